/*
 * Shows one class: its teacher's profile, student counts, and a list that switches between the
 * class's students and its teachers. onCreate binds the views, shows the empty student tab, checks
 * connectivity, then starts ClassDetailsLoader. The loader fetches JSON with a division id query
 * parameter while a progress dialog is up, and hands the text to displayData. displayData fills
 * the header views and the two lists studentDatas and teachersDatas. The tab listeners flip
 * tab_flag, restyle the tabs through toggleTabs and set a new ClassDetailsAdapter over the
 * matching list; most failures end as a short toast.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ClassDetailsAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.ExamResultsData;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassDetail extends Activity {

    private TextView teacher_name;
    private TextView qualification_tv;
    private TextView experience_tv;
    private TextView qualification;
    private TextView experience;
    private TextView student_count_tv;
    private TextView student_male_count_tv;
    private TextView student_female_count_tv;
    private TextView received_btn;
    private TextView sent_btn;
    private TextView back_btn;
    private TextView roll_no;
    private TextView name;
    private RelativeLayout received_lay;
    private RelativeLayout sent_lay;
    private ImageView teacher_img;
    private TextView toolbar_title;
    private RecyclerView students_rcv;
    /**
     * Replaced with a new ClassDetailsAdapter on each tab switch and once more after the data
     * loads, rather than being updated in place.
     */
    private RecyclerView.Adapter adapter;
    /**
     * True selects the student tab and false the teacher tab; toggleTabs reads it for styling and
     * each ClassDetailsAdapter receives it.
     */
    public boolean tab_flag = true;

    private TextView view_students_btn;
    private TextView view_teachers_btn;

    private TextView class_name;
    private TextView total_student_tv;
    private View student_bar;
    private View teachers_bar;
    /**
     * Both lists are created empty in onCreate and filled by displayData; the tab listeners only
     * wrap them in adapters, so a tab opened before the load ends shows an empty list.
     */
    private ArrayList<ExamResultsData> studentDatas;
    private ArrayList<ExamResultsData> teachersDatas;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        // One try block covers the whole setup, so any exception skips the remaining steps,
        // including the network request, and shows its message as a toast.
        try {
            findComponents();
            setText();
            studentDatas = new ArrayList<>();
            teachersDatas = new ArrayList<>();

            // tab_flag is initialised to true, so this branch runs on every create and shows the
            // still-empty student list until the response arrives.
            if(tab_flag) {
                toggleTabs();
                 adapter = new ClassDetailsAdapter(ClassDetail.this, studentDatas,tab_flag);
                students_rcv.setAdapter(adapter);
            }

            // The check comes after the view setup, so without a connection the screen still shows
            // its static labels and only the loader is skipped; the thrown message becomes the
            // toast text.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

            // The endpoint is the principal API base path followed by two string resources;
            // doInBackground appends the query string.
            String url = SchoolHelper.principal_api_path + this.getResources().getString(R.string.api_pr_myschool) + this.getResources().getString(R.string.my_school_get_class_details);
            ClassDetailsLoader classDetailsLoader = new ClassDetailsLoader();
            classDetailsLoader.execute(url);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void findComponents() {
        try {
            received_btn = (TextView) this.findViewById(R.id.received);
            sent_btn = (TextView) this.findViewById(R.id.sent);
            back_btn = (TextView) this.findViewById(R.id.back_btn);
            received_lay = (RelativeLayout) this.findViewById(R.id.assign_lay);
            sent_lay = (RelativeLayout) this.findViewById(R.id.view_lay);
            class_name = (TextView) this.findViewById(R.id.remark_details_txt);
            total_student_tv = (TextView) this.findViewById(R.id.total_students_text);
            // Loaded from assets: the icon font is used only for the back button, and the text
            // font for the tabs and column headers.
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            final Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            back_btn.setTypeface(font);
            received_btn.setTypeface(text_font);

            sent_btn.setTypeface(text_font);

            roll_no = (TextView) this.findViewById(R.id.roll_no);
            name = (TextView) this.findViewById(R.id.name);
            roll_no.setText("Roll No");
            roll_no.setTypeface(text_font,Typeface.BOLD);
            name.setText("Student Name");
            name.setTypeface(text_font,Typeface.BOLD);
            // The class label comes from Helper's stored class, not from the network response, so
            // it is set before the data loads.
            class_name.setText("Class - " + Helper.getMy_Class());
            class_name.setTypeface(text_font);



            teacher_img = (ImageView) findViewById(R.id.teacher_img);
            teacher_name = (TextView) this.findViewById(R.id.teacher_name);
            qualification_tv = (TextView) this.findViewById(R.id.qualification_tv);
            experience_tv = (TextView) this.findViewById(R.id.experience_tv);
            qualification = (TextView) this.findViewById(R.id.qualification_data);
            experience = (TextView) this.findViewById(R.id.experience_data);
            student_count_tv = (TextView) this.findViewById(R.id.student_count_tv);
            student_male_count_tv = (TextView) this.findViewById(R.id.student_male_count_tv);
            student_female_count_tv = (TextView) this.findViewById(R.id.student_female_count_tv);
            students_rcv = (RecyclerView) this.findViewById(R.id.students_rcv);
            // A vertical, non-reversed linear layout; the same RecyclerView serves both tabs, and
            // only its adapter changes.
            students_rcv.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            students_rcv.setLayoutManager(layoutManager);



            // Student tab: sets the flag before toggleTabs, because toggleTabs chooses its styling
            // from the flag, then relabels the columns as roll number and name and shows
            // studentDatas.
            received_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tab_flag = true;
                        toggleTabs();
                        roll_no.setText("Roll No.");
                        roll_no.setTypeface(text_font,Typeface.BOLD);
                        name.setText("Student Name");
                        name.setTypeface(text_font,Typeface.BOLD);
                        adapter = new ClassDetailsAdapter(ClassDetail.this,studentDatas,tab_flag);
                        students_rcv.setAdapter(adapter);

                    } catch (Exception e) {
                        Toast.makeText(ClassDetail.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Teacher tab: the first column shows the subject, because displayData stores each
            // teacher's SubjectName in the roll-number field of ExamResultsData.
            sent_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        tab_flag = false;
                        toggleTabs();
                        roll_no.setText("Subject");
                        roll_no.setTypeface(text_font,Typeface.BOLD);
                        name.setText("Teacher Name");
                        roll_no.setTypeface(text_font,Typeface.BOLD);
                        adapter = new ClassDetailsAdapter(ClassDetail.this,teachersDatas,tab_flag);
                        students_rcv.setAdapter(adapter);

                    } catch (Exception e) {
                        Toast.makeText(ClassDetail.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                    }

                }
            });




        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setText() {
        try {
            // The back control only closes the activity; nothing is saved and no result is
            // returned.
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With tab_flag true, received_btn and received_lay get the enabled colours and drawables and
     * the sent side gets the disabled ones; with false the roles swap, using different drawables
     * for each state.
     */
    public void toggleTabs(){
        if(tab_flag){

            received_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            received_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            received_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));
            sent_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            sent_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            sent_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));

        }
        else {

            sent_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            sent_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            sent_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));
            received_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            received_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            received_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }

    /**
     * The response is parsed into the header views first, then the student and teacher lists. Any
     * JSONException, including the one from an empty string when the request failed, shows the
     * no-internet message. Other exceptions show their own message.
     */
    private void displayData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            final Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");


            // optString returns an empty string when Message is missing, so only a non-empty
            // Message counts as an error and stops the parse before any view changes.
            if (!jsonObject.optString("Message").equalsIgnoreCase("")) {
                throw new Exception("School details not available");
            }
            teacher_name.setText(jsonObject.getString("TeacherName"));
            teacher_name.setTypeface(text_font);

            // The profile picture name is appended to the backend path; spaces are encoded by
            // hand, so "my pic.jpg" becomes "my%20pic.jpg". Picasso shows the user drawable while
            // the image loads.
            String url = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + jsonObject.getString("ProfilePic");
            url = url.replace(" ","%20");

            Picasso.with(this).load(url).placeholder(R.drawable.user).into(teacher_img);

            // optString yields the text "null" for a JSON null, and the comparison ignores case;
            // such a value shows "-" instead of the word.
            if(jsonObject.optString("Qualification").equalsIgnoreCase("null")) {
                qualification.setText("-");
                qualification.setTypeface(text_font);
            }else{
                qualification.setText(""+jsonObject.getString("Qualification"));
                qualification.setTypeface(text_font);
            }

            // A numeric value gets " years" appended, so 5 becomes "5 years"; a null shows "-"
            // like the qualification.
            if(jsonObject.optString("YearOfExperience").equalsIgnoreCase("null")){
                experience.setText("-");
                experience.setTypeface(text_font);
            }
            else{
                experience.setText(jsonObject.getString("YearOfExperience") + " years");
                experience.setTypeface(text_font);
            }
            total_student_tv.setText("Total Students");
            total_student_tv.setTypeface(text_font,Typeface.BOLD);
            // The three counts use getString, so a missing key throws JSONException and skips the
            // rest, including both lists.
            student_count_tv.setText(jsonObject.getString("Studentcount"));
            student_count_tv.setTypeface(text_font);
            student_male_count_tv.setText(jsonObject.getString("StudentMalecount"));
            student_male_count_tv.setTypeface(text_font);
            student_female_count_tv.setText(jsonObject.getString("StudentFemalecount"));
            student_female_count_tv.setTypeface(text_font);



            // Each student entry replaces every hyphen in its name with a space, so "Ann-Marie"
            // becomes "Ann Marie". Missing keys read as empty strings because optString is used
            // throughout.
            JSONArray jsonArrayStudents = jsonObject.getJSONArray("StudentsP");
            for (int i = 0; i < jsonArrayStudents.length(); i++) {
                JSONObject jsonObjectStudent = jsonArrayStudents.getJSONObject(i);

                ExamResultsData studentData = new ExamResultsData();
                if (jsonObjectStudent.optString("StudentName").contains("-")) {
                    String studentname = jsonObjectStudent.optString("StudentName");
                    studentname = studentname.replaceAll("-"," ");
                    studentData.setStudName(studentname);
                } else {
                    studentData.setStudName(jsonObjectStudent.optString("StudentName"));
                }
                studentData.setRollNo(jsonObjectStudent.optString("RollNo"));
                studentData.setStd_div_roll_id( jsonObjectStudent.optString("StudentRegId"));
                studentData.setProfilePercentage(jsonObjectStudent.optString("ProfilePercentage"));

                // Entries are appended to the list created in onCreate; displayData runs once per
                // loader, so the list is not cleared first.
                studentDatas.add(studentData);
            }


            // Teachers reuse ExamResultsData: the name goes in the student-name field and the
            // subject in the roll-number field. SubjectName uses getString, so a teacher without
            // it aborts the parse, keeping only the entries added before it.
            JSONArray jsonArrayTeachers = jsonObject.getJSONArray("Teachers");
            for (int i = 0; i < jsonArrayTeachers.length(); i++) {
                JSONObject jsonObjectTeacher = jsonArrayTeachers.getJSONObject(i);

                ExamResultsData teacherData = new ExamResultsData();
                if (jsonObjectTeacher.optString("TeacherName").contains("-")) {
                    String teachername = jsonObjectTeacher.optString("TeacherName");
                    teachername = teachername.replaceAll("-"," ");
                    teacherData.setStudName(teachername);
                } else {
                    teacherData.setStudName(jsonObjectTeacher.optString("TeacherName"));
                }
                teacherData.setRollNo(jsonObjectTeacher.getString("SubjectName"));
                teacherData.setStd_div_roll_id( jsonObjectTeacher.optString("Teacher_RegistrationId"));


                teachersDatas.add(teacherData);
            }

            // The list is shown by building a fresh adapter, not by notifying the one set in
            // onCreate.
            adapter = new ClassDetailsAdapter(ClassDetail.this, studentDatas,tab_flag);
            students_rcv.setAdapter(adapter);

        } catch (JSONException e4) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One-shot GET on a background thread, with a blocking progress dialog from preExecute until
     * postExecute.
     */
    private class ClassDetailsLoader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(ClassDetail.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task; by AsyncTask's contract a cancelled task
            // calls onCancelled instead of onPostExecute, so displayData does not run.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ClassDetailsLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {

            HttpResponse response;
            StringBuffer sb = new StringBuffer("");
            BufferedReader in = null;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet request = new HttpGet();
                // The division id from Helper goes into uri[0] itself, so the argument array
                // passed to execute is changed.
                uri[0] = uri[0] + "?standivid=" + Helper.getStd_Map_Div_Id(); //params
                request.setURI(new URI(uri[0]));
                Log.e("testdetails", "" + uri[0]);
                response = httpclient.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // Lines are concatenated without separators, which keeps JSON valid because line
                // breaks outside string values carry no meaning.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                IOUtils.closeQuietly(in);
                httpclient.getConnectionManager().shutdown();
            }

            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the parse, so the progress indicator disappears even
            // if displayData then shows an error toast.
            dialog.dismiss();
            displayData(result);
        }
    }

}
