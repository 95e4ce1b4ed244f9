/*
 * Shows RemarkShowData items as RecyclerView rows, highlighting the search key in the subject and
 * remark text. The date reads "Today" when it falls on the current day, and a two-line sender
 * label is shown. Binding a remark that is not marked seen starts UpdateRemarkSeen, a background
 * GET that acknowledges that remark for the child currently selected in ParentDetails. Any
 * exception during binding is shown as a toast rather than thrown. The request's response is read
 * but unused.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.RemarkShowData;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PastRemarksAdapterNew extends RecyclerView.Adapter<PastRemarksAdapterNew.Viewholder> {
    ArrayList<RemarkShowData> remarkShowDatas;
    Context context;
    /**
     * Highlight term passed to TextDecorator for the subject and remark text.
     */
    private String search_key;


    public PastRemarksAdapterNew(Context context, ArrayList<RemarkShowData> dataArgs, String search_key) {
        remarkShowDatas = dataArgs;
        this.context = context;
        this.search_key = search_key;
    }

    @Override
    public PastRemarksAdapterNew.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.past_remarks_layout, parent, false);
        Viewholder viewHolder = new Viewholder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        // The whole bind sits in one try, so a date parse failure or a bad selected-child index
        // ends binding early with a toast carrying the exception message.
        try {

            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.remark_subject.setText(remarkShowDatas.get(position).getRemark_subject());
            // Replaces the plain text set just before with the highlighted version; "" + turns a
            // null subject into "null".
            holder.remark_subject.setText(TextDecorator.getHighlightedText(context, "" + remarkShowDatas.get(position).getRemark_subject(), search_key));
            holder.remark_subject.setTypeface(text_font, Typeface.BOLD);
            holder.remark_title.setText(remarkShowDatas.get(position).getRemarks());

            holder.remark_title.setText(TextDecorator.getHighlightedText(context, "" + remarkShowDatas.get(position).getRemarks(), search_key));
            holder.remark_title.setTypeface(text_font);
            // Compares the parsed remark date and the current date as strings from the same
            // formatter, so only the calendar day matters.
            if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(remarkShowDatas.get(position).getDate(),"-")).equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date())))
            {
                holder.assigned_date.setText("Today");
                holder.assigned_date.setTypeface(text_font, Typeface.ITALIC);
                holder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
            }
            else
            {
                // Other days show the raw date string, in italic with a fixed colour.
                holder.assigned_date.setText(remarkShowDatas.get(position).getDate());
                holder.assigned_date.setTypeface(text_font, Typeface.ITALIC);
                holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
            }
            holder.sender_txt.setText("From " + remarkShowDatas.get(position).getRoleName() + "\n" + remarkShowDatas.get(position).getSenderName());
            holder.sender_txt.setTypeface(text_font);
            // The local seen flag is not changed here, so every bind of the same unseen row starts
            // another request.
            if (!remarkShowDatas.get(position).isSeen()) {
                // URL is the parent API base path followed by two resource strings.
                String url = SchoolHelper.parent_api_path + context.getResources().getString(R.string.api_ptparent_acknowledge) +
                        context.getResources().getString(R.string.post_parent_acknowledge);
                // Arguments in the order UpdateRemarkSeen reads them: URL, the selected child's
                // std_div_roll_id, the remark id as typeMappingId, and "2" as typeId.
                new UpdateRemarkSeen().execute(url, ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id(),
                        remarkShowDatas.get(position).getRemark_id(), "2");
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return remarkShowDatas.size();
    }

    /**
     * Static holder that keeps the looked-up views for one row; remark_lay is looked up here but
     * not used in binding.
     */
    public static class Viewholder extends RecyclerView.ViewHolder {
        public TextView sender_txt;
        public TextView remark_title;
        public TextView remark_subject;
        public TextView assigned_date;
        public CardView remark_lay;

        public Viewholder(View itemView) {
            super(itemView);

            this.sender_txt = (TextView) itemView.findViewById(R.id.sender_data);
            this.remark_title = (TextView) itemView.findViewById(R.id.hw_title);
            this.remark_subject = (TextView) itemView.findViewById(R.id.subject_name);
            this.assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            this.remark_lay = (CardView) itemView.findViewById(R.id.remark_layout);

        }
    }


    //Web Service to Update Seen Remarks
    private class UpdateRemarkSeen extends AsyncTask<String, Void, String> {

        /**
         * Rewrites strings[0] into the full request URL, base plus "?StudDivRollId=" strings[1],
         * "&typeMappingId=" strings[2] and "&typeId=" strings[3], with the values appended as is.
         */
        @Override
        protected String doInBackground(String... strings) {
            // Collects the response body; readLine drops line breaks, so the lines are joined
            // directly.
            StringBuffer chaine = new StringBuffer("");
            HttpClient httpclient = null;
            BufferedReader rd = null;
            try {
                httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();

                //Create URL Query Parameter
                strings[0] = strings[0] + "?StudDivRollId=" + strings[1] + "&typeMappingId=" + strings[2]
                        + "&typeId=" + strings[3];
                Log.e("ack_post", "" + strings[0]);

                //Set url for HttpGet
                httpget.setURI(new URI(strings[0]));
                //Execute the GET request
                HttpResponse response = httpclient.execute(httpget);

                //Get the response value
                rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";


                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }

            } catch (Exception e) {
                // Only the exception's cause is printed; the method still returns whatever body
                // was collected, which may be empty.
                System.out.println(e.getCause());
            } finally {
                // Runs on success and failure alike: it closes the reader quietly even if it was
                // never opened, shuts down the client's connections if one was created, and
                // returns the buffer contents.
                IOUtils.closeQuietly(rd);
                if (httpclient != null) httpclient.getConnectionManager().shutdown();
                return chaine.toString();
            }
        }

        /**
         * The response text is received here but not used.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

}
