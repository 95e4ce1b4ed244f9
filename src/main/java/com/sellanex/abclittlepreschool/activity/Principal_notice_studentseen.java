/*
 * Shows, for one notice and one class division, which students' parents have seen it. onCreate
 * checks connectivity, reads the notice id, division id and class name from the launching intent,
 * titles the toolbar with the class name and starts ViewMessageCount with the endpoint base URL.
 * That task appends the two ids as a query, downloads the reply off the UI thread and hands it to
 * loadMessageCount. loadMessageCount rebuilds the shared principalMsgCounts list and attaches a
 * new SelectViews adapter over it. A progress dialog covers the request, and dismissing it early
 * cancels the task so nothing is loaded.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.PrincipalMsgCount;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Principal_notice_studentseen extends Activity {
    private ListView studentseen_lv;
    private Button back_btn;
    private ArrayList<PrincipalMsgCount> principalMsgCounts;
    /**
     * Intent extras "ptid", "standivid" and "classname"; the first two become the nid and stddivid
     * query values of the request.
     */
    private String ptid,standivid,classname;
    private TextView toolbar_title;
    private String tch,pt,ptgroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal_studentseen_layout);
        try {
            // Without a network, the catch below toasts the thrown message and no request is
            // started, so the list stays empty.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            Bundle b = getIntent().getExtras();
            ptid = b.getString("ptid");
            standivid= b.getString("standivid");
            classname= b.getString("classname");
            principalMsgCounts = new ArrayList<PrincipalMsgCount>();
            // The URL ends in "?" because doInBackground appends the query string to it.
            String url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_notice) +
                    "/GetNoticeParentViewsByPrincipal?";
            studentseen_lv = (ListView) findViewById(R.id.studentseen_lv);
            back_btn = (Button) findViewById(R.id.back_btn);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText(classname.toString());
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            new ViewMessageCount().execute(url);
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Adapter that draws one row per entry: the student name plus a seen or unseen marker. It
     * holds the same list object the activity fills, not a separate one.
     */
    class SelectViews extends BaseAdapter {
        public LayoutInflater layoutInflater = null;
        Context context;
        ArrayList<PrincipalMsgCount> principalMsgCounts;
        public SelectViews(Context context, ArrayList<PrincipalMsgCount> principalMsgCounts) {
            this.context = context;
            this.principalMsgCounts = principalMsgCounts;
            layoutInflater = LayoutInflater.from(this.context);
        }
        @Override
        public int getCount() {
            return principalMsgCounts.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the entry, so callers must index
            // principalMsgCounts to get the data.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            View view1 = layoutInflater.inflate(R.layout.ptc_student_detail, null);
            TextView stud_name = (TextView) view1.findViewById(R.id.studentname_item);
            TextView stud_ack = (TextView) view1.findViewById(R.id.student_ack);
            stud_name.setText(principalMsgCounts.get(position).getStudentName());
            // Only the exact lowercase string "true" counts as seen; "True", "1" or any other
            // value shows the unseen marker.
            if (principalMsgCounts.get(position).getAcknowledge().equals("true")){
                stud_ack.setBackgroundResource(R.drawable.seen);
            } else {
                stud_ack.setBackgroundResource(R.drawable.unseen);
            }
            return view1;
        }
    }

    private void loadMessageCount(String response)
    {
        try
        {
            // Cleared first so a repeated load replaces the rows instead of appending to them.
            principalMsgCounts.clear();
            // An empty or non-array reply, such as the empty string returned after a failed
            // request, throws here and is shown as a toast, leaving the list without an adapter.
            JSONArray jsonArray=new JSONArray(response);
            PrincipalMsgCount principalMsgCount;
            JSONObject jsonObject;
            for (int i=0;i<jsonArray.length();i++)
            {
                principalMsgCount=new PrincipalMsgCount();
                jsonObject=jsonArray.getJSONObject(i);
                // getString throws if an object lacks "StudentName" or "Ack"; the loop stops there
                // and no adapter is set, though earlier entries stay in the list.
                principalMsgCount.setStudentName(jsonObject.getString("StudentName"));
                principalMsgCount.setAcknowledge(jsonObject.getString("Ack"));
                principalMsgCounts.add(principalMsgCount);
            }
            studentseen_lv.setAdapter(new SelectViews(Principal_notice_studentseen.this,principalMsgCounts));
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    private class ViewMessageCount extends AsyncTask<String,Void,String>
    {
        /**
         * Created along with the task, so the task must be constructed on the UI thread, as
         * onCreate does.
         */
        private Dialog dialog=new SchoolStuffDialog(Principal_notice_studentseen.this);
        @Override
        protected void onPreExecute()
        {
            dialog.show();
            // Cancelling makes AsyncTask skip onPostExecute, so if the user dismisses the dialog
            // the result is discarded.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ViewMessageCount.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer response=new StringBuffer("");
            HttpClient client=null;
            BufferedReader bufferedReader=null;

            try
            {
                client=new DefaultHttpClient();
                HttpGet httpGet=new HttpGet();
                // Appends to the passed URL; for example, ptid "12" and standivid "5" give
                // "...GetNoticeParentViewsByPrincipal?nid=12&stddivid=5". The ids are not
                // URL-encoded, so characters that URI rejects throw into the catch.
                params[0]+="nid="+ptid+"&stddivid="+standivid;
                httpGet.setURI(new URI(params[0]));
                Log.e("pt",""+params[0]);
                HttpResponse httpResponse=client.execute(httpGet);

                bufferedReader=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line="";
                while ((line=bufferedReader.readLine())!=null)
                {
                    response.append(line);
                }
                bufferedReader.close();
            }
            catch (Exception e)
            {
                // On failure only the cause is printed, and whatever was read so far, often "", is
                // returned.
                System.out.println(e.getCause());
            }
            finally {
                if (bufferedReader!=null) {
                    try { bufferedReader.close(); } catch (Exception ignored) { }
                }
                if (client!=null) {
                    client.getConnectionManager().shutdown();
                }
                // Returning inside finally means the method always hands back a string and never
                // throws.
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissing here also fires the dismiss listener, but cancelling a task that has
            // already finished has no effect.
            dialog.dismiss();
            loadMessageCount(s);
        }


    }

}
