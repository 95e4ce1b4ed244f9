/*
 * Lets a teacher pick students of one class division and send them all the same text remark. On
 * creation it reads the division, subject and class from the intent extras, then ResponseHandler
 * fetches the students in the background and displayData turns the JSON into RemarkStudentData
 * rows shown by an AssignRemarksAdapter. The search listener rebuilds the adapter from a filtered
 * copy of remarksDatas, while the select-all and send buttons work on the adapter class's static
 * remarksDatas list, marking each row's status "Y" or "N". Sending copies the typed remark onto
 * every row, and PostRemarks serialises the "Y" rows with prepareRemarksList, posts them, then
 * closes the screen. Remarks can be chosen from a favourites list kept through DbHandler, and each
 * sent remark is added to it.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.AssignRemarksAdapter;
import com.sellanex.abclittlepreschool.adapter.FavRemarksAdapterNew;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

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

public class Assign_Teacher_Remark extends Activity {

    private TextView remark_txt, subject_name, close_btn, roll_no, student_name_tv,select_all_tv;
    private RecyclerView remarks_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SearchView search;
    /**
     * std_div_id picks the class division whose students are loaded; subject_id is "0" for a
     * class-teacher remark and otherwise comes from the extras.
     */
    private String std_div_id, subject_id;
    String subject_name_txt;
    private Button add_btn,send_btn;
    /**
     * Full student list built by displayData; search filters copy from it, and a successful post
     * resets every row in it.
     */
    private ArrayList<RemarkStudentData> remarksDatas;
    private EditText remark_edt;
    private View view_lines;
    /**
     * Select-all toggle state; the first tap marks every adapter row "Y" and the next marks them
     * all "N".
     */
    boolean select_all=false;
    /**
     * Set by PostRemarks to the post endpoint just before the request is built.
     */
    String url;
    /**
     * True when the "class_teacher_remark" extra is "true" (case ignored); it selects subject id
     * "0" and leaves LectureNumbersId out of the posted JSON.
     */
    boolean class_remark_flag=false;
    String standard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.assign_remarks);
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_assign_remark));
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

            remark_txt = (TextView) findViewById(R.id.remark_details_txt);
            subject_name = (TextView) findViewById(R.id.toolbar_title_new);
            close_btn = (TextView) findViewById(R.id.back_btn);
            view_lines = (View) findViewById(R.id.view_line);
            roll_no = (TextView) findViewById(R.id.sr_no);
            student_name_tv = (TextView) findViewById(R.id.student_name);
            select_all_tv = (TextView) findViewById(R.id.select_all_tv);
            remarks_rcv = (RecyclerView) findViewById(R.id.remarks_rcv);
            add_btn = (Button) findViewById(R.id.defRemark_btn);
            send_btn = (Button) findViewById(R.id.send_btn);
            remark_edt = (EditText) findViewById(R.id.remarks_et);
            search = (SearchView) findViewById(R.id.search_view);
            // The listener field is assigned in the field initialiser, so it already exists when
            // onCreate wires it here.
            search.setOnQueryTextListener(listener);

            Bundle bundle = getIntent().getExtras();

            // getString returns null when the extra is absent, so the equalsIgnoreCase call would
            // throw and the outer catch would show the message as a toast, leaving the screen half
            // set up.
            class_remark_flag=(bundle.getString("class_teacher_remark")).equalsIgnoreCase("true")?true:false;
            // The two branches differ only in subject_id: a class-teacher remark is stored against
            // subject "0".
            if(class_remark_flag)
            {
                std_div_id = bundle.getString("std_div_id");
                subject_id="0";
                subject_name_txt = bundle.getString("subject_name");
                standard=bundle.getString("my_class");
                Helper.setSubject_id(subject_id);
            }
            else
            {
                std_div_id = bundle.getString("std_div_id");
                subject_id =bundle.getString("subject_id");
                subject_name_txt = bundle.getString("subject_name");
                standard=bundle.getString("my_class");
                Helper.setSubject_id(subject_id);
            }

            remark_txt.setText("Assign Remark");
            remark_txt.setTypeface(text_font);

            // The toolbar title shows the class passed as "my_class", not the subject name.
            subject_name.setText(standard);
            subject_name.setTypeface(text_font);

            close_btn.setTypeface(font);

            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            roll_no.setText("Roll No.");
            roll_no.setTypeface(text_font, Typeface.BOLD);

            student_name_tv.setText("Name");
            student_name_tv.setTypeface(text_font, Typeface.BOLD);

            remark_edt.setTypeface(text_font);

            remarksDatas = new ArrayList<>();
            // This assigns the activity's own field; the search listener keeps a separate list of
            // the same name.
            filtered_remarks_datas = new ArrayList<>();

            remarks_rcv.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            remarks_rcv.setLayoutManager(layoutManager);

            add_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a bottom sheet of saved favourite remarks; tapping one copies it into
                    // the remark box.
                    final BottomSheetDialog dialog = new BottomSheetDialog(Assign_Teacher_Remark.this);

                    final Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.remarks_default_dialog_new);

                    TextView title = (TextView) dialog.findViewById(R.id.fav_title);
                    title.setText("Favourite Remark");
                    title.setTypeface(text_font);

                    ListView remarks_lv = (ListView) dialog.findViewById(R.id.remarks_lv);

                    // Favourites are read from the local database each time the sheet opens, so
                    // remarks saved by earlier posts show up here.
                    final ArrayList<String> favRemarks = new DbHandler(getApplicationContext()).getFavRemarks();

                    final FavRemarksAdapterNew remarks_adapter = new FavRemarksAdapterNew(Assign_Teacher_Remark.this, 0,favRemarks);
                    remarks_lv.setAdapter(remarks_adapter);
                    remarks_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try{
                                remark_edt.setText(favRemarks.get(position));
                                // Moves the cursor to the end of the inserted text so the teacher
                                // can keep typing after it.
                                remark_edt.setSelection(remark_edt.getText().toString().length());
                                dialog.dismiss();
                            }catch(Exception e){
                                Toast.makeText(Assign_Teacher_Remark.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    dialog.setCancelable(true);
                    dialog.show();

                    // Applied after show() so that the sheet fills the screen width and is only as
                    // tall as its list.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });

            select_all_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until displayData has created the adapter, so a tap before the
                    // students arrive is ignored.
                    if(remarksDatas!=null && adapter!=null){
                        if (!select_all) {
                            // Works on the adapter class's static list, which is the list the send
                            // button later checks and posts.
                            if (AssignRemarksAdapter.remarksDatas != null) {
                                for(int i=0;i<AssignRemarksAdapter.remarksDatas.size();i++){
                                    AssignRemarksAdapter.remarksDatas.get(i).setStatus("Y");
                                }
                            }
                            select_all=true;
                            // The checked state is drawn as a Font Awesome check glyph, so the
                            // icon font must be set along with the glyph text.
                            select_all_tv.setTextSize(20);
                            select_all_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                            select_all_tv.setText(R.string.fa_check);
                            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                            select_all_tv.setTypeface(font);
                        } else {
                            if (AssignRemarksAdapter.remarksDatas != null) {
                                for(int i=0;i<AssignRemarksAdapter.remarksDatas.size();i++){
                                    AssignRemarksAdapter.remarksDatas.get(i).setStatus("N");
                                }
                            }
                            select_all=false;
                            // Clearing the text removes the check glyph; the font and colour set
                            // when checking stay in place.
                            select_all_tv.setText("");

                        }
                        // Redraws the rows so each one's checkbox follows the new status values.
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            send_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns true as soon as any row in the adapter's list has status "Y"; with no
                    // adapter list it stays false.
                    boolean flag = false;
                    try {
                        if (AssignRemarksAdapter.remarksDatas != null) {
                            for (RemarkStudentData data : AssignRemarksAdapter.remarksDatas) {
                                if (data.getStatus().equals("Y")) {
                                    flag = true;
                                }
                            }
                        }
                        // Each check throws with its own message, and the shared catch shows that
                        // message as a toast, so no post starts unless a student is selected, the
                        // remark is non-empty and the network is up.
                        if (!flag) {
                            throw new Exception("No student selected.");
                        } else {
                            if (remark_edt.getText().toString().equals("")) {
                                throw new Exception("No remark assigned.");
                            } else {
                                // The remark is copied onto every row, selected or not;
                                // prepareRemarksList later keeps only the "Y" rows.
                                for (RemarkStudentData rData : AssignRemarksAdapter.remarksDatas) {
                                    rData.setRemarks(remark_edt.getText().toString());
                                }
                                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                    new PostRemarks().execute(AssignRemarksAdapter.remarksDatas);
                                } else {
                                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                }
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(Assign_Teacher_Remark.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Loads the division's students as soon as the screen opens; offline, only the toast
            // appears and the list stays empty.
            try{
                if(NetworkDetails.isNetworkAvailable(getApplicationContext()))
                {
                    // The endpoint is the teacher API base path followed by two string resources;
                    // ResponseHandler adds the stddivid query parameter.
                    String url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_student) + getResources().getString(R.string.student_get_student_url);
                    new ResponseHandler().execute(url);
                }else
                {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
            }catch(Exception e)
            {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Filters students by name or roll number as the query changes and swaps in a new adapter for
     * the result.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        ArrayList<RemarkStudentData> filtered_remarks_datas;

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens on every keystroke.
            return false;
        }
        @Override
        public boolean onQueryTextChange(String query) {

            // Skipped until students have loaded, so typing before then changes nothing.
            if(remarksDatas.size()>0){
                try {
                    filtered_remarks_datas = new ArrayList<>();
                    String text;
                    String roll_no;
                    // Matching ignores case and uses substring tests: query "ra" matches the name
                    // "Rahul Shah" and also a roll number containing "ra". An empty query matches
                    // every row, so clearing the search restores the full list.
                    String s = query.toLowerCase();
                    for (int i = 0; i < remarksDatas.size(); i++) {
                        text = remarksDatas.get(i).getStudName().toLowerCase();
                        roll_no=remarksDatas.get(i).getRollNo().toLowerCase();
                        if (text.contains(s) || roll_no.contains(s)) {
                            filtered_remarks_datas.add(remarksDatas.get(i));
                        }
                    }

                    // A new adapter is built each time with the lowercased query, so the list
                    // shown is always the filtered copy, not remarksDatas.
                    adapter = new AssignRemarksAdapter(Assign_Teacher_Remark.this, filtered_remarks_datas, standard, s);
                    remarks_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
            // Returns true even when no filtering happened, marking the change as handled.
            return true;
        }
    };

    ArrayList<RemarkStudentData> filtered_remarks_datas;
    @Override
    public void onBackPressed() {
        // Any fragment on the back stack is popped first; only with an empty stack does Back close
        // the activity.
        if (getFragmentManager().getBackStackEntryCount()>0){
            getFragmentManager().popBackStack();
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * Fetches the division's student list as a raw string in the background and hands it to
     * displayData on the UI thread.
     */
    private class ResponseHandler extends AsyncTask<java.lang.String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(Assign_Teacher_Remark.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the progress dialog cancels the task; AsyncTask then skips onPostExecute,
            // so displayData does not run.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            BufferedReader in = null;
            StringBuffer sb = new StringBuffer("");
            String line = "";

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // The division id is added as the stddivid query parameter, e.g. a base URL plus
                // "?stddivid=12".
                params[0]=params[0]+"?stddivid=" + std_div_id ;
                request.setURI(new URI(params[0]));
                Log.e("Students", " " + params[0]);
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
                in.close();

            } catch (Exception e) {
                // On any failure the text read so far is still returned, often an empty string,
                // which displayData fails to parse as a JSON array.
                System.out.println(e.getCause());
            } finally {
                // Closes the reader even when reading failed partway through.
                IOUtils.closeQuietly(in);
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            displayData(result);
        }
    }

    /**
     * Builds the JSON array posted for the selected rows only: teacher id, the row's division roll
     * id, subject id, the URL-encoded remark and today's date from DateUtility. With no "Y" rows
     * the array is empty.
     */
    private JSONArray prepareRemarksList(ArrayList<RemarkStudentData> remarksDatas){
        JSONObject remark_object;
        JSONArray remarksArray=null;
        String encodedRemark;
        try{
            remarksArray=new JSONArray();
            for (int i = 0; i < remarksDatas.size(); i++) {
                remark_object = new JSONObject();
                // Every row gets a fresh JSONObject, but only rows with status "Y" are filled and
                // added to the array.
                if(remarksDatas.get(i).getStatus().equals("Y")) {
                    remark_object.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                    remark_object.put("Student_Mapping_StandardDivisionRollNoId", remarksDatas.get(i).getStd_div_roll_id());
                    remark_object.put("SubjectId", subject_id);
                    // The remark is URL-encoded as UTF-8 before going into the JSON, so "Good
                    // work" is sent as "Good+work".
                    encodedRemark = URLEncoder.encode(remarksDatas.get(i).getRemarks(), "UTF-8");
                    remark_object.put("Remaks", encodedRemark);
                    // Both branches add the same date; only the subject remark branch also adds
                    // LectureNumbersId "1".
                    if(class_remark_flag==true) {
                        Date remark_date = new Date();
                        String date = DateUtility.getDateForSQL(DateUtility.getDateStringMMDDYYYY(remark_date), "/");
                        remark_object.put("AssignRemarksDate", date);
                    }
                    else
                    {
                        Date remark_date = new Date();
                        String date = DateUtility.getDateForSQL(DateUtility.getDateStringMMDDYYYY(remark_date), "/");
                        remark_object.put("AssignRemarksDate", date);
                        remark_object.put("LectureNumbersId", "1");
                    }
                    remark_object.put("School_RemarksTypeId", "1");
                    remarksArray.put(remark_object);
                }
            }

            // The typed remark is saved as a favourite whenever the array is built, which makes it
            // appear in the favourites sheet later.
            new DbHandler(getApplicationContext()).addFavRemark(remark_edt.getText().toString());
        }catch(Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        // Still null if an exception occurred before the array was created.
        return remarksArray;
    }

    /**
     * Posts the selected rows' remarks and reports the server's one-line reply.
     */
    private class PostRemarks extends AsyncTask<ArrayList<RemarkStudentData>, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(Assign_Teacher_Remark.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(ArrayList<RemarkStudentData>... remarksData) {
            String msg;
            BufferedReader in = null;
            try {
                // prepareRemarksList runs here on the background thread, so the JSON is built from
                // the rows as they were when send was tapped.
                JSONArray array_student_attendance=prepareRemarksList(remarksData[0]);
                url=SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_remark) + getResources().getString(R.string.remarks_post_list_remark_url);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                // The array is sent as the raw request body, with the JSON content type set in the
                // header below.
                httppost.setEntity(new StringEntity(array_student_attendance.toString()));
                SchoolStuff.log("remarks",""+array_student_attendance.toString());
                Log.e("remarks_list", " " + array_student_attendance);
                httppost.addHeader("content-type", "application/json;charset=UTF-8");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line of the reply is read; a JSON string reply like "Success" in
                // quotes becomes Success after the trimming below.
                msg = in.readLine();
                // Strip the surrounding quotes of the JSON string response
                msg = msg.substring(1, msg.length() - 1);

            } catch (Exception e) {
                // Any failure, including a null first line, replaces the reply with the exception
                // message, which then fails the "Success" check.
                msg = e.getMessage();
            } finally {
                IOUtils.closeQuietly(in);
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            SchoolStuff.log("response",""+result);
            // Only the exact reply Success counts as sent; any other reply or error shows the
            // no-internet message instead.
            if ("Success".equals(result)) {
                Toast.makeText(getApplicationContext(), "Remark assigned successfully.", Toast.LENGTH_SHORT).show();
                // Clears the remark and selection on every row and empties the remark box before
                // the screen closes.
                for(int i=0;i<remarksDatas.size();i++){
                    remarksDatas.get(i).setRemarks("");
                    remarksDatas.get(i).setStatus("N");
                }
                remark_edt.setText("");
                GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_remark),getResources().getString(R.string.eve_remark_assigned));
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
            // The activity closes after every reply, successful or not.
            finish();
        }
    }

    /**
     * Parses the student JSON array into rows, each unselected at first, and shows them in a new
     * adapter. A blank or non-array reply throws JSONException, which is reported with the
     * no-internet message.
     */
    private void displayData(String result){
        try{
            JSONArray jsonArray=new JSONArray(result);
            JSONObject jsonObject;
            RemarkStudentData remark_data;
            for(int i=0; i < jsonArray.length(); i++)
            {
                remark_data=new RemarkStudentData();
                jsonObject=jsonArray.getJSONObject(i);


                // Hyphens in the first name or surname become spaces, so "Anna-Maria" and "Lee"
                // give "Anna Maria Lee". Names without hyphens are joined unchanged by the else
                // branch.
                if(jsonObject.optString("StudentName").contains("-") || jsonObject.optString("Surname").contains("-")){
                    String student=jsonObject.optString("StudentName"),surname=jsonObject.optString("Surname");
                    student=student.replaceAll("-"," ");
                    surname=surname.replaceAll("-"," ");
                    remark_data.setStudName(student+" "+surname);
                }
                else{
                    remark_data.setStudName(jsonObject.optString("StudentName")+" "+jsonObject.optString("Surname"));
                }

                remark_data.setRollNo(jsonObject.optString("RollNo").toString());
                // Every loaded student starts unselected, so the send check fails until one is
                // ticked.
                remark_data.setStatus("N");
                // This roll id is what prepareRemarksList sends as
                // Student_Mapping_StandardDivisionRollNoId.
                remark_data.setStd_div_roll_id(jsonObject.optString("StadDivRollNoId").toString());
                remarksDatas.add(remark_data);
            }

            // The adapter starts with an empty query, so it shows the full list without filtering.
            adapter = new AssignRemarksAdapter(this, remarksDatas, standard, "");
            remarks_rcv.setAdapter(adapter);
        }catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


}
