/*
 * Binds each NoticeData to a row of date, subject, description and sender, and a tap hands the
 * whole item to Notice_Circulars_Details. The role stored in the app's private preferences decides
 * which of two acknowledgement paths runs. The parent path reads the selected child from
 * ParentDetails, and the teacher path reads the id from Teacher, both static state that must be
 * filled before a bind. Each task does its network work on the AsyncTask worker thread, catches
 * every error and discards the reply.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Notice_Circulars_Details;
import com.sellanex.abclittlepreschool.dlogic.NoticeData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Lists notices and opens Notice_Circulars_Details with the tapped item. Binding an unseen notice sends a seen
 * acknowledgement on a background task chosen by the stored role.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<NoticeData> noticeDatas;
    /**
     * Opened under R.string.spref_name; its role_name entry is read at each bind and read again
     * inside each task.
     */
    private SharedPreferences sPref;

    public NoticeAdapter(Activity mActivity, ArrayList<NoticeData> noticeDatas) {
        activity = mActivity;
        this.noticeDatas = noticeDatas;
        sPref = mActivity.getSharedPreferences(activity.getResources().getString(R.string.spref_name),Context.MODE_PRIVATE);
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView noticedate;
        TextView noticedesc;
        TextView notice_title;
        TextView sender_tv;
        public ViewHolder(View v) {
            super(v);

            noticedesc = (TextView)v.findViewById(R.id.noticedesc) ;
            noticedate = (TextView)v.findViewById(R.id.noticedate);
            notice_title = (TextView)v.findViewById(R.id.notice_title);
            sender_tv = (TextView)v.findViewById(R.id.sender_tv);
        }
    }

    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// create a new view
        View v = activity.getLayoutInflater()
                .inflate(R.layout.fragment_notice_items, parent, false);

        NoticeAdapter.ViewHolder vh = new NoticeAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(NoticeAdapter.ViewHolder holder,final int position) {

        holder.noticedate.setText(noticeDatas.get(position).getNoticeDate());
        holder.notice_title.setText(noticeDatas.get(position).getNoticeSubject());
        holder.noticedesc.setText( noticeDatas.get(position).getNoticeDescription());

        // Role and sender sit on separate lines, so role "Principal" with sender "Head Office"
        // shows "From Principal" above "Head Office".
        holder.sender_tv.setText( "From "+ noticeDatas.get(position).getRoleName() +"\n"+noticeDatas.get(position).getSenderName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(activity, Notice_Circulars_Details.class);
                // The item goes as a Serializable extra under "notices_data", the key
                // Notice_Circulars_Details reads. The cast throws ClassCastException if NoticeData
                // is not Serializable.
                i.putExtra("notices_data", (Serializable)noticeDatas.get(position));
                activity.startActivity(i);
            }
        });

        // Nothing in this adapter changes the seen flag, so every bind of a still-unseen notice,
        // including a rebind after scrolling, starts another request.
        if(!noticeDatas.get(position).isSeen()) {
            // The comparison ignores case; a missing role_name reads as "" and so falls through to
            // the teacher task.
            if (sPref.getString("role_name", "").equalsIgnoreCase(activity.getResources().getString(R.string.role_parents))) {
                new UpdateNoticeSeen().execute(noticeDatas.get(position).getNoticeId());
            } else {
                new UpdateTCHNoticeSeen().execute(noticeDatas.get(position).getNoticeId());
            }
        }
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return noticeDatas.size();
    }

    /**
     * Posts a JSON body holding the notice id under School_NoticeBoardId, plus
     * Teacher_RegistrationId when the stored role matches R.string.role_teacher. The URL is
     * teacher_api_path followed by two string resources; for any other role posturl stays empty.
     */
    private class UpdateTCHNoticeSeen extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params) {

            String responseString = "";
            HttpClient httpclient = null;
            try {
                JSONObject leaveObject = new JSONObject();
                leaveObject.put("School_NoticeBoardId",params[0]);

                String posturl = "";

                if(sPref.getString("role_name","").equalsIgnoreCase(activity.getResources().getString(R.string.role_teacher)))
                {
                    posturl = SchoolHelper.teacher_api_path+activity.getResources().getString(R.string.api_tch_principalmessage)
                            +activity.getResources().getString(R.string.notice_teacher_acknowledge_notice_url);
                    leaveObject.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                }

                // A fresh client is made per call, and the finally block shuts its connection
                // manager down whether the request succeeds or throws.
                httpclient = new DefaultHttpClient();

                // Prepare a request object
                HttpPost httppost = new HttpPost(posturl);
                httppost.setEntity(new StringEntity(leaveObject.toString()));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");

                // Execute the request
                HttpResponse response;
                response = httpclient.execute(httppost);

                // Get hold of the response entity
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                //Read the content stream
                responseString = in.readLine();
                // Only the first line of the body is kept, and the substring below drops its first
                // and last characters, so a reply of "\"1\"" becomes 1. An empty body makes
                // readLine return null, substring then throws, and the task returns null.
                in.close();
                // Strip the surrounding quotes of the response
                responseString = responseString.substring(1, responseString.length() - 1);
            } catch (Exception e) {
                // Only the cause is printed, which can itself be null. The method then returns
                // whatever responseString held when the error hit.
                System.out.println(e.getCause());
            } catch (Throwable e) {
                // Other errors are ignored
            } finally {
                if (httpclient != null) httpclient.getConnectionManager().shutdown();
            }
            return responseString;
        }
        /**
         * The base call is all that runs here, so the server's reply is never read.
         */
        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
        }
    }

    /**
     * Sends a GET to parent_api_path plus two string resources, with the selected child's
     * StudDivRollId, the notice id as typeMappingId and a fixed typeId of 3 as query parameters.
     */
    private class UpdateNoticeSeen extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params) {

            StringBuffer result = new StringBuffer("");
            HttpClient httpclient = null;
            try {
                String posturl = "";

                if(sPref.getString("role_name","").equalsIgnoreCase(activity.getResources().getString(R.string.role_parents)))
                {
                    posturl = SchoolHelper.parent_api_path+activity.getResources().getString(R.string.api_ptparent_acknowledge)
                            +activity.getResources().getString(R.string.post_parent_acknowledge);
                }

                httpclient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Prepare a request object
                posturl = posturl+"?StudDivRollId="+ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id()+""+ "&typeMappingId=" +params[0]+"&typeId=3";
                // Logs the full request URL at error level on every acknowledgement.
                Log.e("post",""+ posturl);
                httpGet.setURI(new URI(posturl));
                // Execute the request

                HttpResponse response =  httpclient.execute(httpGet);

                // Get hold of the response entity
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                //Read the content stream
                String str = "";
                // Unlike the teacher task, every line is appended with no separator and nothing is
                // stripped.
                while ((str = in.readLine()) != null) {
                    result.append(str);
                }
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } catch (Throwable e) {
                // Other errors are ignored
            } finally {
                if (httpclient != null) httpclient.getConnectionManager().shutdown();
            }
            // An empty string comes back if the failure happened before any line was read, since
            // result starts empty.
            return result.toString();
        }
        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
        }
    }
}
