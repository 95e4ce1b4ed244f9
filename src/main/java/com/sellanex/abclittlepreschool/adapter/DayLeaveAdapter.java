/*
 * Lists one day's student leave requests and lets a teacher acknowledge each one through an HTTP
 * POST. A tap checks the network, then starts an AsyncTask with the endpoint URL and the leave's
 * id. The task shows a progress dialog, posts {"leaveAppId": id} as JSON, and reads back a
 * one-line reply. On "Success" it marks the leave acknowledged in both lists it shares with its
 * creator, dayLeaveDatas and calendarLeaveDatas, then rebinds so the button hides.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.CalendarLeaveData;
import com.sellanex.abclittlepreschool.dlogic.DayLeaveData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DayLeaveAdapter extends RecyclerView.Adapter<DayLeaveAdapter.ViewHolder> {

    /**
     * Rows shown by this adapter; position indexes into this list.
     */
    ArrayList<DayLeaveData> dayLeaveDatas;
    /**
     * Calendar-wide leave data that is kept in step when a leave is acknowledged, matched by leave
     * application id.
     */
    ArrayList<CalendarLeaveData> calendarLeaveDatas;
    Context context;
    String url;

    public DayLeaveAdapter(Context context, ArrayList<DayLeaveData> leaveDatas, ArrayList<CalendarLeaveData> calendarLeaveDatas) {
        this.dayLeaveDatas = leaveDatas;
        this.context = context;
        this.calendarLeaveDatas = calendarLeaveDatas;
        // The endpoint is built once per adapter from SchoolHelper.teacher_api_path followed by
        // two string resources.
        url = SchoolHelper.teacher_api_path + context.getResources().getString(R.string.api_tch_leave) + context.getResources().getString(R.string.leave_get_change_acknowledge_url);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_calendar_leave_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            holder.roll_no_tv.setText(dayLeaveDatas.get(position).getRoll_no());
            holder.stud_name_tv.setText(dayLeaveDatas.get(position).getFirst_name() + " " +
                    dayLeaveDatas.get(position).getLast_name());
            holder.leave_from_tv.setText(dayLeaveDatas.get(position).getFrom_date());
            // A range appears only when the two dates differ: from A to B shows "A to B", and the
            // same date twice shows just "A".
            if(!dayLeaveDatas.get(position).getFrom_date().equals(dayLeaveDatas.get(position).getTo_date())){
                holder.leave_from_tv.setText(holder.leave_from_tv.getText().toString() + " to " +dayLeaveDatas.get(position).getTo_date());
            }
            holder.reason_tv.setText(dayLeaveDatas.get(position).getLeave_reason());

            // With a static class-teacher count of 0 the acknowledge button is disabled, so taps
            // do not fire the listener below.
            if (Teacher.getClass_teacher_count() == 0) {
                holder.acknowledge_btn.setEnabled(false);
            }

            holder.acknowledge_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Throwing here sends the no-internet message to the catch below, which
                        // shows it as a Toast, so no task starts.
                        if (!NetworkDetails.isNetworkAvailable(context)) {
                            throw new Exception(context.getString(R.string.no_working_internet_msg));
                        }
                        // Here params[0] is the URL and params[1] is the leave id. A fresh task
                        // runs per tap, since an AsyncTask can execute only once, and it keeps
                        // position so onPostExecute updates this same row.
                        new AcknowledgeLeave(position).execute(url,dayLeaveDatas.get(position).getLeave_app_id());
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Visibility is set both ways because recycled holders keep the state of their
            // previous row.
            if(dayLeaveDatas.get(position).isAcknowledged()){
                holder.acknowledge_btn.setVisibility(View.GONE);
            }else{
                holder.acknowledge_btn.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return dayLeaveDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView roll_no_tv,stud_name_tv,leave_from_tv,reason_tv,acknowledge_btn,past_leave_tv;

        public ViewHolder(View itemView) {
            super(itemView);

            roll_no_tv = (TextView) itemView.findViewById(R.id.roll_no_tv);
            stud_name_tv = (TextView) itemView.findViewById(R.id.stud_name_tv);
            leave_from_tv = (TextView) itemView.findViewById(R.id.leave_from_tv);
            reason_tv = (TextView) itemView.findViewById(R.id.reason_tv);
            acknowledge_btn = (TextView) itemView.findViewById(R.id.acknowledge_btn);
        }
    }

    /**
     * Runs one acknowledge request off the main thread. Its result string is "" on any failure and
     * otherwise the first reply line with its outer characters stripped.
     */
    private class AcknowledgeLeave extends AsyncTask<String,Void,String>{

        /**
         * Each task owns its dialog, which is shown before the request and dismissed in
         * onPostExecute.
         */
        final Dialog dialog = new SchoolStuffDialog(context);
        int position;

        public AcknowledgeLeave(int position){
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog early, for example with Back, cancels the task, and a
            // cancelled AsyncTask skips onPostExecute. When onPostExecute dismisses it, the task
            // is already done and the cancel has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Starting from "" makes every failure path return a value that onPostExecute treats
            // as failure.
            String msg ="";
            HttpClient httpclient = null;
            try {
                JSONObject leaveObject = new JSONObject();
                leaveObject.put("leaveAppId",params[1]);

                httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);

                StringEntity se = new StringEntity(leaveObject.toString());
                httppost.setEntity(se);
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse httpResponse = httpclient.execute(httppost);
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                // Only the first line of the body is used. A null line makes the next call throw,
                // so msg becomes "".
                msg = bufferedReader.readLine();
                bufferedReader.close();
                // Drops the first and last characters, so a reply of "Success" wrapped in double
                // quotes becomes Success. A one-character reply throws here and also yields "".
                msg = msg.substring(1,msg.length()-1);

            }catch (Exception e){
                // Toasts cannot be shown from this background thread; onPostExecute reports the failure
                msg = "";
            } finally {
                // Shutting down the connection manager releases the client's connections whether
                // the request succeeded or failed.
                if (httpclient != null) {
                    httpclient.getConnectionManager().shutdown();
                }
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // The match is exact and case-sensitive. Any other reply, including "" from an error,
            // shows the no-internet message.
            if(s.equals("Success")){
                Toast.makeText(context,"Leave acknowledged successfully",Toast.LENGTH_SHORT).show();
                dayLeaveDatas.get(position).setAcknowledged(true);
                // Every calendar entry whose id equals this leave's id, ignoring case, is flagged,
                // so the calendar matches this list.
                for(int i=0;i<calendarLeaveDatas.size();i++){
                    for(int j=0;j<calendarLeaveDatas.get(i).getDayLeaveDatas().size();j++){
                        if(calendarLeaveDatas.get(i).getDayLeaveDatas().get(j).getLeave_app_id().equalsIgnoreCase(dayLeaveDatas.get(position).getLeave_app_id())){
                            calendarLeaveDatas.get(i).getDayLeaveDatas().get(j).setAcknowledged(true);
                        }
                    }
                }
                // A full rebind runs onBindViewHolder again, which now hides the button for the
                // acknowledged row.
                notifyDataSetChanged();
                GoogleAnalytics.sendEvent(context.getResources().getString(R.string.cat_leave), context.getResources().getString(R.string.eve_approved_leave));
            }else{
                Toast.makeText(context,context.getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
