/*
 * Shows a principal's attendance summary for today, with one row per class division giving its
 * present, absent, late and half-day counts. onCreateView sets up the toolbar title, the column
 * headers and the list. If the network is up, it then builds the statistics URL and starts
 * ResponseHandler. The task shows a progress dialog and fetches the body with a GET on a
 * background thread. Back on the main thread it dismisses the dialog and passes the body to
 * displayData, which parses it into rows and attaches the adapter.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.PrAttendance_Adapter_New;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttendanceMonthData;
import com.sellanex.abclittlepreschool.dlogic.PrAttendanceData;
import com.sellanex.abclittlepreschool.dlogic.PrStatsData;
import com.sellanex.abclittlepreschool.dlogic.PrincipalData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_PrAttendance extends Fragment
{
    /**
     * Header cells of the table; initToolbar fills them with the column labels, and nothing
     * changes them after that.
     */
    TextView student_name,present_txt,absent_txt,late_txt,half_day_txt,roll_no_tv;
    Date date;
    /**
     * Today's date as year-month-day, set in onCreateView before the task starts and read by
     * doInBackground for the query string.
     */
    String d1;
    private String url;
    private RecyclerView attendance_rcv;
    /**
     * Rows built by displayData; a new list is made on each parse, so old rows never mix with new
     * ones.
     */
    private ArrayList<PrAttendanceData> prAttendanceDatas;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_pr_attendance, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_attendance_stats));
            // initToolbar runs before the network check, so the headers and list layout are in
            // place even when the request is skipped.
            initToolbar(view);
            // When offline, this exception skips the request. The catch below shows its message
            // as a toast, and the view is still returned.
            if(!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            // The URL is the principal API base joined with two string resources; doInBackground
            // adds the query parameters later.
            url= SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_attendance)
                    + getResources().getString(R.string.pr_attendance_get_attendance_stats_url);

            // Date.getYear counts from 1900 and getMonth from zero, hence the +1900 and +1. No
            // field is zero-padded, so the ninth of March gives year-3-9 rather than year-03-09.
            d1=(new Date().getYear()+1900)+"-"+(new Date().getMonth()+1)+"-"+(new Date().getDate());
            new ResponseHandler().execute(url,d1);
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }


        return view;
    }
    private void initToolbar(View view)
    {
        try {
            Typeface text_font = Typeface.createFromAsset(this.getActivity().getAssets(),"OpenSans-Regular.ttf");
            // The title view is looked up in the host activity, not in this fragment's view, so
            // the activity's layout must contain it. Any failure in this method skips the rest of
            // the setup and shows its message.
            TextView toolbar_title = (TextView) this.getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Attendance");
            toolbar_title.setTypeface(text_font);

            roll_no_tv=(TextView)view.findViewById(R.id.sr_no);
            student_name=(TextView)view.findViewById(R.id.subject_name);
            present_txt=(TextView)view.findViewById(R.id.present_tv);
            absent_txt=(TextView)view.findViewById(R.id.absent_tv);
            late_txt=(TextView) view.findViewById(R.id.late_tv);
            half_day_txt=(TextView)view.findViewById(R.id.halfday_tv);

            // The labels P, A, L and H head the columns for the counts that displayData reads from
            // the JSON keys P, A, L and HD.
            student_name.setText("Class");
            student_name.setTypeface(text_font, Typeface.BOLD);

            present_txt.setText("P");
            present_txt.setTypeface(text_font, Typeface.BOLD);

            absent_txt.setText("A");
            absent_txt.setTypeface(text_font, Typeface.BOLD);

            late_txt.setText("L");
            late_txt.setTypeface(text_font, Typeface.BOLD);

            half_day_txt.setText("H");
            half_day_txt.setTypeface(text_font, Typeface.BOLD);


            attendance_rcv = (RecyclerView) view.findViewById(R.id.attendance_month_rcv);
            // A fixed size lets the list skip measuring itself again when its items change, since
            // its bounds do not depend on them.
            attendance_rcv.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
            attendance_rcv.setLayoutManager(layoutManager);
        } catch (Exception e) {

            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs one GET request off the main thread behind a progress dialog; like any AsyncTask, each
     * instance can be executed only once.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String>
    {
        /**
         * Built when the task object is created, so the fragment must already be attached for
         * getContext to return a context.
         */
        private Dialog dialog=new SchoolStuffDialog(getContext());
        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                  // Dismissing the dialog cancels the task, and cancel(true) also interrupts the
                  // background thread. A cancelled task calls onCancelled instead of
                  // onPostExecute, so no data is shown.
                  cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // readLine drops line terminators, so the lines are joined with nothing between them.
            // JSON still parses, because newlines between tokens are only whitespace.
            StringBuffer response = new StringBuffer("");
            HttpClient client = new DefaultHttpClient();
            BufferedReader reader = null;
            try
            {
                HttpGet get = new HttpGet();

                // The query uses the field d1 and the principal id, appended without URL encoding.
                // A character the URI parser rejects throws here, which leaves the body empty.
                params[0]=params[0]+"?todayDate="+d1;
                params[0]=params[0]+"&staffId="+ PrincipalData.getPrincipal_id();
                SchoolStuff.log("atten",""+params[0]);
                Log.e("Attendance"," "+params[0]);
                get.setURI(new URI(params[0]));

                // The status code is not checked, so any body the server sends, including an error
                // page, goes on to displayData.
                HttpResponse responseGet = client.execute(get);
                reader = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                System.out.println(response.toString());
                reader.close();
            }
            catch(Exception e){
                // On any failure the partial or empty body read so far is returned, and
                // displayData then fails to parse it and shows the no-internet message.
                System.out.println(e.getCause());
            }
            finally {
                Log.e("data",""+response.toString());
                if (reader != null) {
                    try { reader.close(); } catch (IOException ignored) { }
                }
                // Shutting down the connection manager releases the connection whether or not the
                // read succeeded.
                client.getConnectionManager().shutdown();
            }
            return response.toString();

        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing here also fires the listener set in onPreExecute, but displayData still
            // runs next, in this same call.
            dialog.dismiss();
            displayData(s);
        }
    }
    /**
     * Expects a JSON array of flat objects, one per class division. optString yields "" for a
     * missing key, so absent fields show as blanks instead of failing. An empty array leaves the
     * list without an adapter and shows nothing; an unparsable body shows the no-internet toast.
     */
    private void displayData(String s) {
        try {
            JSONArray mainArray=new JSONArray(s);
            prAttendanceDatas=new ArrayList<PrAttendanceData>();
            if(mainArray.length()>0)
            {
                for (int i = 0; i < mainArray.length(); i++)
                {
                    JSONObject ob = mainArray.getJSONObject(i);

                    PrAttendanceData prAttendanceData =new PrAttendanceData();

                    // The class identity goes into a nested PrStatsData, the same type that the
                    // homework and remarks screens use for their rows.
                    PrStatsData prStatsData=new PrStatsData();
                    prStatsData.setStd_id(ob.optString("StandardId"));
                    prStatsData.setStd_name(ob.optString("StandardName"));
                    prStatsData.setDiv_id(ob.optString("DivisionId"));
                    prStatsData.setDiv_name(ob.optString("DivisionName"));
                    prStatsData.setStd_div_id(ob.optString("StandardDivId"));

                    prAttendanceData.setPrStatsData(prStatsData);

                    prAttendanceData.setTotalStudents(ob.optString("NoOfStudent").toString());

                    AttendanceMonthData attendanceMonthData=new AttendanceMonthData();
                    attendanceMonthData.setPresent(ob.optString("P").toString());
                    attendanceMonthData.setAbsent(ob.optString("A").toString());
                    attendanceMonthData.setLate(ob.optString("L").toString());
                    attendanceMonthData.setHalfDay(ob.optString("HD").toString());
                    prAttendanceData.setAttendanceMonthData(attendanceMonthData);

                    prAttendanceDatas.add(prAttendanceData);
                }
                // The adapter is rebuilt with the new list rather than updated, so each parse
                // replaces everything the list shows.
                adapter = new PrAttendance_Adapter_New(getContext(), prAttendanceDatas);
                attendance_rcv.setAdapter(adapter);

            }

        } catch (JSONException e) {
            Toast.makeText(getContext(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {

        }
    }
}
