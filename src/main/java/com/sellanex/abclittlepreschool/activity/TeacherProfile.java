/*
 * Shows one teacher's profile. onCreate reads the teacher id and name from the intent extras,
 * hides the section headers and, when the network check passes, starts MyProfile with the account
 * profile endpoint. MyProfile appends the id as tchrId, reads the body behind a progress dialog
 * and passes it to displayData on the main thread. displayData fills the personal fields from the
 * "TeacherProfile" array, loads the photo with Picasso and shows the headers. It then builds
 * numbered lists for class-teacher and subject-teacher assignments, hiding each section that turns
 * out empty.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.controls.RoundedImageView;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherProfile extends Activity {

    private RoundedImageView img;
    /**
     * Value views and their matching *_title_tv header views. The headers start INVISIBLE and are
     * shown only after the profile part of the response has been parsed.
     */
    private TextView teacher_name_tv, birth_date_tv, mobile_no_tv, edu_qua_tv, experience_tv, subject_taught_tv, class_teacher_tv, toolbar_title,
    birth_date_title_tv,mobile_no_title_tv,edu_qua_title_tv,experience_title_tv,subject_taught_title_tv,class_teacher_title_tv;
    private String teacher_id;
    private Button back_btn;
    private String url;
    private String teacher_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_profile);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_profile));

        Bundle b = getIntent().getExtras();
        teacher_id = b.getString("teacher_id");
        teacher_name = b.getString("teacher_name");


        img = (RoundedImageView) findViewById(R.id.imageView_round);
        teacher_name_tv = (TextView) findViewById(R.id.teacher_name_tv);
        birth_date_tv = (TextView) findViewById(R.id.birth_date_tv);
        mobile_no_tv = (TextView) findViewById(R.id.mobile_no_tv);
        edu_qua_tv = (TextView) findViewById(R.id.edu_qua_tv);
        experience_tv = (TextView) findViewById(R.id.experience_tv);
        subject_taught_tv = (TextView) findViewById(R.id.subject_taught_tv);
        class_teacher_tv = (TextView) findViewById(R.id.class_teacher_tv);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        birth_date_title_tv = (TextView) findViewById(R.id.birth_date_title_tv);
        mobile_no_title_tv= (TextView) findViewById(R.id.mobile_no_title_tv);
        edu_qua_title_tv = (TextView) findViewById(R.id.edu_qua_title_tv);
        experience_title_tv = (TextView) findViewById(R.id.experience_title_tv);
        subject_taught_title_tv = (TextView) findViewById(R.id.subject_taught_title_tv);
        class_teacher_title_tv = (TextView) findViewById(R.id.class_teacher_title_tv);

        // INVISIBLE, unlike GONE, keeps the space for the headers, so the layout does not shift
        // when they appear after loading.
        toggleHeaders(false);

        toolbar_title.setText(teacher_name);

        back_btn = (Button) findViewById(R.id.back_btn);
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        back_btn.setTypeface(font);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        try {

            // When offline, the thrown message becomes the toast and no request starts; the
            // toolbar still shows the name from the extras.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_profile_url);

            new MyProfile().execute(url);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Expects a JSON object with the arrays "TeacherProfile", "ClassTeacher" and "SubjectTeacher".
     * A body that is not a JSON object ends in the JSONException branch and shows the no-internet
     * toast. Any other exception shows its message as a long toast.
     */
    public void displayData(String data) {
        try {
            JSONObject jsonRootObject = new JSONObject(data);

            JSONArray jsonArray = jsonRootObject.optJSONArray("TeacherProfile");
            // Each profile entry writes to the same views, so when there are several entries the
            // last one stays on screen.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                teacher_name_tv.setText(jsonObject.optString("TeacherName"));

                // Only the first matching cleanup applies. "null-X" contains "null", so it becomes
                // " -X" and the dash branch is never checked for it; "A-B" becomes "A B".
                if (jsonObject.optString("TeacherName").contains("null")) {
                    String teacher = jsonObject.optString("TeacherName").replaceAll("null", " ");
                    teacher_name_tv.setText(teacher);
                } else if (jsonObject.optString("TeacherName").contains("-")) {
                    String teacher = jsonObject.optString("TeacherName").replaceAll("-", " ");
                    teacher_name_tv.setText(teacher);
                } else{
                    teacher_name_tv.setText(jsonObject.optString("TeacherName"));
                }
                birth_date_tv.setText(jsonObject.optString("BirthDate"));
                mobile_no_tv.setText(jsonObject.optString("MobileNo"));

                // A JSON null comes back from optString as the text "null", so that literal is
                // compared here and "-" is shown in its place.
                if(jsonObject.optString("Qualification").equals("null")){
                    edu_qua_tv.setText("-");
                }else{
                    edu_qua_tv.setText(jsonObject.optString("Qualification"));
                }

                if(jsonObject.optString("Exprience").equals("null")){
                    experience_tv.setText("-");
                }else{
                    // A value of 3 is shown as "3 years".
                    experience_tv.setText(jsonObject.optString("Exprience")+" years");
                }


                // The photo URL joins the backend root, the profile picture path resource and the
                // file name from the response. Picasso shows the user drawable until the image
                // arrives.
                String path = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + jsonObject.optString("ProfilePic");
                Picasso.with(getApplicationContext()).load(path).placeholder(R.drawable.user).into(img);

            }

            // Must run before the class and subject sections below, because those may set their
            // headers GONE, and a later call here would show them again.
            toggleHeaders(true);

            JSONArray jsonArray1 = jsonRootObject.optJSONArray("ClassTeacher");
            String classTeacher = null;

            // Entries are numbered from 1 and joined with newlines, so two entries give "1.
            // <standard> <division>" and "2. <standard> <division>" on separate lines. An empty
            // array hides both the value and its header.
            if (jsonArray1.length()>0){

                for (int i = 0; i<jsonArray1.length();i++){
                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                    if (classTeacher==null){
                        classTeacher = (i+1)+". " + jsonObject.optString("StandardName").toString()+" "+jsonObject.optString("DivisionName").toString();
                    }else
                        {
                        classTeacher += "\n"+(i+1)+". " + jsonObject.optString("StandardName").toString()+" "+jsonObject.optString("DivisionName").toString();
                    }
                }
                class_teacher_tv.setText(classTeacher);
            }else {
                class_teacher_tv.setVisibility(View.GONE);
                class_teacher_title_tv.setVisibility(View.GONE);
            }


            // There is no length check here. An empty array leaves subjectTaught null, and the
            // check after setText hides the section instead.
            jsonArray1 = jsonRootObject.optJSONArray("SubjectTeacher");
            String subjectTaught = null;
            for (int i = 0; i<jsonArray1.length();i++){
                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                if (subjectTaught==null){
                    subjectTaught = (i+1)+". " + jsonObject.optString("SubjectName").toString();
                }else
                {
                    subjectTaught += "\n"+(i+1)+". " + jsonObject.optString("SubjectName").toString();
                }
            }
            subject_taught_tv.setText(subjectTaught);

            if (subjectTaught==null){
                subject_taught_tv.setVisibility(View.GONE);
                subject_taught_title_tv.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Switches only the six header labels between VISIBLE and INVISIBLE; the value views are left
     * as they are.
     */
    private void toggleHeaders(boolean show){
        if (show){
            birth_date_title_tv.setVisibility(View.VISIBLE);
            mobile_no_title_tv.setVisibility(View.VISIBLE);
            edu_qua_title_tv.setVisibility(View.VISIBLE);
            experience_title_tv.setVisibility(View.VISIBLE);
            subject_taught_title_tv.setVisibility(View.VISIBLE);
            class_teacher_title_tv.setVisibility(View.VISIBLE);
        }else {
            birth_date_title_tv.setVisibility(View.INVISIBLE);
            mobile_no_title_tv.setVisibility(View.INVISIBLE);
            edu_qua_title_tv.setVisibility(View.INVISIBLE);
            experience_title_tv.setVisibility(View.INVISIBLE);
            subject_taught_title_tv.setVisibility(View.INVISIBLE);
            class_teacher_title_tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The dialog has no dismiss listener, so dismissing it does not cancel the request, and
     * onPostExecute still runs.
     */
    private class MyProfile extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(TeacherProfile.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // On any failure, the fixed error sentence is appended after whatever was already
            // read. An empty read plus this text is not JSON, so displayData shows its no-internet
            // toast.
            StringBuffer returnString = new StringBuffer("");
            HttpClient httpClient = null;
            BufferedReader br = null;
            try {
                httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Teacher id 7 gives a URL ending in ?tchrId=7. URI.create throws
                // IllegalArgumentException for an invalid URI, and the catch below turns that into
                // the error text.
                urls[0] += "?tchrId=" + teacher_id;
                SchoolStuff.log("profile",""+urls[0]);
                httpGet.setURI(URI.create(urls[0]));
                HttpResponse response = httpClient.execute(httpGet);
                br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String responseData;
                while ((responseData = br.readLine()) != null) {
                    returnString.append(responseData);
                }
                br.close();
            } catch (Exception ex) {
                returnString.append("Some error has occurred..");
            } finally {
                // Closes the reader on the paths where execute or readLine threw before the
                // explicit close, then releases the per-request client's connections.
                IOUtils.closeQuietly(br);
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
            return returnString.toString();
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached, for example after the activity has gone.
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            try{
                displayData(data);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

}
