/*
 * Shows one class's marks summary for one exam type and lets the teacher submit it to the admin.
 * onCreate takes the exam type id from the intent, the division id from the static
 * ExamMarksheetData.std_div_id, wires the views, and, if the network is up, starts
 * ResponseHandler. ResponseHandler GETs the marks JSON with both ids as query parameters and
 * passes the body to displayData. displayData turns each student into an ExamMarksheetData row for
 * ExamMarksheetAdapter and reveals the submit bar only when the marks are not yet submitted. The
 * submit button sends the same two ids as a JSON POST through SubmitToAdmin, which treats the
 * reply "Success" or "Failed" specially. Both tasks show a SchoolStuffDialog while they run.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ExamMarksheetAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.ExamMarksheetData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamMarksheet extends Activity {
    private TextView examType_title;
    /**
     * std_div_id and exam_type_id are the two keys sent by both the GET and the POST.
     */
    private String std_div_id, exam_type_id,exam_type_name;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Parsed rows; the submit button refuses to run while this is null or empty.
     */
    private ArrayList<ExamMarksheetData> examMarksheetDatas;
    private TextView class_title, toolbar_title;
    /**
     * submitted mirrors the server's SubmitToAdmin flag and decides whether the submit bar is
     * shown.
     */
    private Button submit_btn, back_btn;private boolean submitted;
    /**
     * url is the marks fetch address; ResponseHandler adds the query string.
     */
    private boolean published; private LinearLayout submit_ll; private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.exam_marksheet);
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_submit_to_admin));

            Bundle b = getIntent().getExtras();
            exam_type_id = b.getString("exam_type_id");
            exam_type_name = b.getString("exam_type_name");
            // The division id comes from a static field set elsewhere, not from the intent.
            std_div_id =  ExamMarksheetData.std_div_id;

            // Views must be found before SetText and before any listener uses them; this also
            // hides the submit bar.
            FindComponents();

            SetText();

            submit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // A tap before any rows have loaded ends here with "No Records to Submit".
                        if(examMarksheetDatas==null)
                        {
                            throw new Exception("No Records to Submit");
                        }else if(examMarksheetDatas.size()==0)
                        {
                            throw new Exception("No Records to Submit");
                        }
                        if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        String u = SchoolHelper.teacher_api_path
                                +getResources().getString(R.string.api_submit_marks_url)
                                +getResources().getString(R.string.submit_marks_submit_to_admin_url);
                        // The URL reaches doInBackground as strings[0].
                        new SubmitToAdmin().execute(new String[]{u});
                    }catch(Exception e){
                        Toast.makeText(ExamMarksheet.this,e.getMessage() ,Toast.LENGTH_SHORT).show();
                    }
                }
            });
            url = SchoolHelper.teacher_api_path
                    +getResources().getString(R.string.api_tch_exams)
                    + getResources().getString(R.string.exam_get_std_marks_new_url);

            Typeface font = Typeface.createFromAsset( this . getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(font);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same Helper title is set by both back paths before leaving.
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_submit_marks));
                    finish();

                }
            });
            // Created empty before the fetch so displayData can append to it.
            examMarksheetDatas = new ArrayList<>();
            recyclerView.setHasFixedSize(true);
            layoutManager=new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);

            try {
                // Without a network the fetch is skipped, the list stays empty and the submit bar
                // stays hidden.
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                new ResponseHandler().execute(new String[]{url});
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void FindComponents() {
        try {
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            class_title = (TextView) findViewById(R.id.class_title);
            examType_title = (TextView) findViewById(R.id.examType_title);
            submit_btn= (Button) findViewById(R.id.submit_btn);
            recyclerView=(RecyclerView)findViewById(R.id.exam_results_rcv);
            back_btn =(Button)findViewById(R.id.back_btn);
            submit_ll = (LinearLayout)findViewById(R.id.submit_ll);
            // Hidden until displayData sees SubmitToAdmin equal to 0.
            submit_ll.setVisibility(View.GONE);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    public void SetText() {
        try {
            toolbar_title.setText(getResources().getString(R.string.toolbar_title_exam_results));
            // The class and exam type labels come from Helper's static values, not from the
            // intent.
            class_title.setText(Helper.getMy_Class());
            examType_title.setText(Helper.getExam_Type());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which finishes the activity.
        Helper.setPri_title(getResources().getString(R.string.toolbar_title_submit_marks));
    }

    private void displayData(String s) {
        try {
            //converting response to json object
            JSONObject marksObj = new JSONObject(s);
            // 0 means not submitted and any other int means submitted, so {"SubmitToAdmin":0}
            // shows the submit bar. A missing key throws JSONException and reaches the catch
            // below.
            submitted = (marksObj.getInt("SubmitToAdmin") == 0) ? false : true;
            if(!submitted){
                submit_ll.setVisibility(View.VISIBLE);
            }
            // getInt on "Publised" also throws if that key is missing.
            published = (marksObj.getInt("Publised") == 0) ? false : true;
            JSONArray jsonArray = marksObj.getJSONArray("StudentLists");
            // An empty StudentLists array means nothing to show: toast and close the screen.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ExamMarksheetData examResults_data = new ExamMarksheetData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    examResults_data.setStudName(jsonObject.optString("StudentName"));
                    examResults_data.setRollNo(jsonObject.optString("RollNo"));
                    // Shown as rounded obtained marks, a slash, then the total, e.g. a TotalMarks
                    // of "50" ends in "/50". optString gives "" for missing keys.
                    examResults_data.setTotal_marks(DateUtility.getRoundedValue(jsonObject.optString("MarksObtain"))+"/"+jsonObject.optString("TotalMarks"));
                    examResults_data.setStd_div_roll_id(jsonObject.optString("RollNoId"));
                    examResults_data.setPerncetage(jsonObject.optString("Percentage"));
                    examResults_data.setResult_status(jsonObject.optString("grade"));
                    examMarksheetDatas.add(examResults_data);
                }
                // The adapter is built once, after every row is added.
                adapter = new ExamMarksheetAdapter(this,examMarksheetDatas);
                recyclerView.setAdapter(adapter);

            } else {
                Toast.makeText(this, "Marks are not yet submitted by subject teachers.", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (JSONException e) {
            // Any parse failure, including the empty string ResponseHandler returns after a failed
            // request, shows the no-internet message.
            Toast.makeText(this,getString(R.string.no_working_internet_msg) , Toast.LENGTH_SHORT).show();
        }
    }

    private class SubmitToAdmin extends AsyncTask<String, Void, String> {
        /**
         * One dialog per task instance, shown before the request and dismissed in onPostExecute.
         */
        final Dialog dialog = new SchoolStuffDialog(ExamMarksheet.this);

        protected void onPreExecute()
        {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String msg = "";
            BufferedReader in = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Request body keys expected by the submit endpoint, with the same ids used for
                // the fetch.
                jsonObject.put("Standard_Mapping_DivisionId", std_div_id);
                jsonObject.put("Exam_TypeId", exam_type_id);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[0]);
                Log.e("submit", "" + strings[0]);
                httppost.setEntity(new StringEntity(jsonObject.toString()));

                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line of the response is read.
                msg = in.readLine();
                // the response is a quoted string; strip the surrounding quotes
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                // shown by onPostExecute on the UI thread
                msg = e.getMessage() != null ? e.getMessage() : "";
            } finally {
                // closeQuietly also accepts the null reader left when the request fails before
                // reading.
                IOUtils.closeQuietly(in);
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // "Success" must match exactly, while "Failed" matches case-insensitively. Any other
            // text, such as an exception message, is shown as is.
            if(s.equals("Success")){
                Toast.makeText(ExamMarksheet.this,"Marks submitted to admin", Toast.LENGTH_SHORT).show();
                // After a successful submit the bar is hidden, so it cannot be submitted twice
                // from this screen.
                submit_ll.setVisibility(View.GONE);
                GoogleAnalytics.sendEvent(
                        getResources().getString(R.string.cat_submitmarks),
                        getResources().getString(R.string.eve_marks_submitted_to_admin));
            }
            else if(s.equalsIgnoreCase("Failed")){
                Toast.makeText(ExamMarksheet.this,"Please make sure that all subjects marks are provided.",Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(ExamMarksheet.this,s,Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class ResponseHandler  extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(ExamMarksheet.this);
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, e.g. with the back key, cancels the task with interruption.
            // AsyncTask then calls onCancelled instead of onPostExecute, so displayData does not
            // run.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            BufferedReader in = null;
            StringBuffer sb = new StringBuffer("");
            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // The ids are appended without encoding, e.g. url + "?stadDivId=12&examtypeId=3",
                // and params[0] is overwritten with the full address.
                params[0] = params[0]+"?stadDivId="+std_div_id+ "&examtypeId="+exam_type_id;
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                in = new BufferedReader
                        (new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // Lines are joined with no separator, which JSON parsing tolerates.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println (sb.toString());
                in.close();

            } catch(Exception e){
                // On failure the buffer keeps whatever was read, often nothing, and the return in
                // finally still hands it on.
                System.out.println(e.getCause());
            }finally{
                IOUtils.closeQuietly(in);
                return sb.toString();
            }
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // displayData runs on the UI thread, so it can touch the views.
            displayData(s);
        }
    }
}
