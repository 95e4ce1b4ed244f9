/*
 * Shows one teacher's profile screen. onCreate takes the teacher id and name from the launching
 * intent and styles the fixed labels, then starts MyProfile with the profile endpoint URL if a
 * network is available. MyProfile shows a progress dialog and fetches the URL, with the teacher id
 * added as the tchrId query parameter, on a background thread. It then hands the raw response text
 * to displayData on the UI thread. displayData parses the JSON and fills the birth date, mobile,
 * qualification, experience, photo, class-teacher and subject fields, hiding the class-teacher and
 * subject sections when their lists are empty; missing or blank values show as "not provided" in
 * bold red.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherProfileNew extends Activity {
    private RoundedImageView img;
    private TextView toolbar_back, class_teacher_of_tv, toolbar_title, mobile_icon, mobile_header_tv, mobile_data_txt, birth_data_txt, birth_date_icon, birth_date_header, qualification_icon, qualification_data_txt,
            qualification_header, experience_icon, experience_data_txt, experience_header,
            class_teacher_txt, contact_details_tv, teacher_name_txt, subject_data_txt, subjects_taught_icon, subject_header, other_details_tv;
    /**
     * Built in onCreate without the query string; doInBackground only reassigns its varargs slot
     * when adding the id, so this field keeps the bare path.
     */
    private String url;
    private View contact_view_line, other_view_line;
    private RelativeLayout class_teacher_lay;
    private LinearLayout subject_teacher_lay;
    /**
     * teacher_id is set in onCreate before the task starts and is read by doInBackground on the
     * worker thread; date_of_birth and mobile_number are filled in by displayData from the
     * response.
     */
    String exp,teacher_id,date_of_birth,teacher_name_tv,mobile_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_profile_new);

        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_profile));

        // The intent must carry extras with "teacher_id" and "teacher_name"; a null name is
        // concatenated into the name field as the text "null".
        Bundle b = getIntent().getExtras();
        teacher_id = b.getString("teacher_id");
        teacher_name_tv = b.getString("teacher_name");

        // Two typefaces come from assets: the regular text face for labels and values, and an icon
        // font set on the back control and the icon TextViews.
        Typeface text_font = Typeface.createFromAsset(TeacherProfileNew.this.getAssets(), "OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset(TeacherProfileNew.this.getAssets(), "fontawesome-webfont.ttf");

        img = (RoundedImageView) findViewById(R.id.imageView_round);

        // Toolbar IDs
        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_title.setText("Profile");
        toolbar_title.setTypeface(text_font);
        toolbar_back = (TextView) findViewById(R.id.back_btn);
        toolbar_back.setTypeface(font);

        //TextView IDS
        teacher_name_txt = (TextView) findViewById(R.id.teacher_name);
        class_teacher_of_tv = (TextView) findViewById(R.id.class_teacher_title);
        class_teacher_txt = (TextView) findViewById(R.id.roll_no);
        class_teacher_lay = (RelativeLayout) findViewById(R.id.class_teacher_layout);
        subject_teacher_lay = (LinearLayout) findViewById(R.id.subject_taught_layout);
        contact_details_tv = (TextView) findViewById(R.id.contact_tv);
        other_details_tv = (TextView) findViewById(R.id.other_details);
        mobile_icon = (TextView) findViewById(R.id.mobile_icon);
        birth_date_icon = (TextView) findViewById(R.id.birthdate_icon);
        experience_icon = (TextView) findViewById(R.id.experience_icon);
        qualification_icon = (TextView) findViewById(R.id.qualification_icon);
        subjects_taught_icon = (TextView) findViewById(R.id.subject_taught_icon);

        mobile_header_tv = (TextView) findViewById(R.id.mobile_header);
        birth_date_header = (TextView) findViewById(R.id.birthdate_header);
        qualification_header = (TextView) findViewById(R.id.qualification_header);
        experience_header = (TextView) findViewById(R.id.experience_header);
        subject_header = (TextView) findViewById(R.id.subject_taught_header);

        mobile_data_txt = (TextView) findViewById(R.id.mobile_txt);
        qualification_data_txt = (TextView) findViewById(R.id.qualification_txt);
        experience_data_txt = (TextView) findViewById(R.id.experience_txt);
        birth_data_txt = (TextView) findViewById(R.id.birth_txt);
        subject_data_txt = (TextView) findViewById(R.id.subject_taught_txt);

        // View IDs
        contact_view_line = (View) findViewById(R.id.dividernew);
        other_view_line = (View) findViewById(R.id.dividernew1);

        mobile_icon.setTypeface(font);
        birth_date_icon.setTypeface(font);
        qualification_icon.setTypeface(font);
        experience_icon.setTypeface(font);
        subjects_taught_icon.setTypeface(font);

        teacher_name_txt.setText("" + teacher_name_tv);
        teacher_name_txt.setTypeface(text_font);

        contact_details_tv.setText("Contact");
        contact_details_tv.setTypeface(text_font, Typeface.BOLD);
        other_details_tv.setText("other details");
        other_details_tv.setTypeface(text_font, Typeface.BOLD);
        class_teacher_of_tv.setText("Class Teacher Of");
        class_teacher_of_tv.setTypeface(text_font);

        mobile_header_tv.setText("Mobile Number");
        mobile_header_tv.setTypeface(text_font, Typeface.BOLD);
        subject_header.setText("Subject(s) Taught");
        subject_header.setTypeface(text_font, Typeface.BOLD);
        birth_date_header.setText("Birth Date");
        birth_date_header.setTypeface(text_font, Typeface.BOLD);
        qualification_header.setText("Qualification");
        qualification_header.setTypeface(text_font, Typeface.BOLD);
        experience_header.setText("Experience");
        experience_header.setTypeface(text_font, Typeface.BOLD);

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try{
            // With no network, the thrown exception carries the no-internet message to the catch
            // below, which toasts it; no request is made and the value fields keep what the layout
            // defines.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

            // The endpoint is the teacher API base path joined with two string resources; the
            // teacher id is added later in doInBackground.
            url = SchoolHelper.teacher_api_path +
                    getResources().getString(R.string.api_tch_account) +
                    getResources().getString(R.string.account_get_profile_url);
            new MyProfile().execute(url);
        }
        catch (Exception e){
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * the String that doInBackground returns becomes the parameter of onPostExecute.
     */
    private class MyProfile extends AsyncTask<String, Void, String> {
        /**
         * Created when the task object is constructed in onCreate, on the UI thread, so the dialog
         * belongs to this activity.
         */
        private Dialog dialog = new SchoolStuffDialog(TeacherProfileNew.this);
        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog before the request finishes, for example with the back key,
            // cancels the task; a cancelled AsyncTask does not call onPostExecute, so displayData
            // never runs and the fields stay unfilled.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            // Collects the response body, or the error text appended in the catch; the returned
            // string is never null.
            StringBuffer sb = new StringBuffer("");
            HttpClient client = new DefaultHttpClient();
            try {
                HttpGet get = new HttpGet();
                // Example: a base URL U and teacher_id "12" become "U?tchrId=12"; the id is
                // appended without URL encoding.
                urls[0] = urls[0] + "?tchrId=" + teacher_id;
                SchoolStuff.log("profile", "" + urls[0]);
                Log.e("Profile_teacher",""+urls[0]);

                get.setURI(URI.create(urls[0]));
                HttpResponse response = client.execute(get);
                BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Lines are joined without separators, which keeps a JSON body parseable because
                // line breaks between JSON tokens are only whitespace.
                while (true) {
                    String responseData = br.readLine();
                    if (responseData == null)
                        break;
                    sb.append(responseData);
                }
                br.close();
            } catch (Exception e) {
                // Any exception during the request or the read appends this text, possibly after
                // part of the body, so the result no longer parses as JSON and displayData ends in
                // its JSONException branch.
                sb.append("Some error has occurred..");
            } finally {
                // Releases the client's connections whether the request succeeded or failed; a new
                // client is made for each call.
                client.getConnectionManager().shutdown();
            }

            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing here fires the dismiss listener, which calls cancel(true); the background
            // work is already finished, so this does not stop displayData on the next line.
            dialog.dismiss();
            displayData(s);
        }
    }

    /**
     * Expects the body as a JSON object with "TeacherProfile", "ClassTeacher" and "SubjectTeacher"
     * arrays at its root.
     */
    public void displayData(String response) {
        Typeface text_font = Typeface.createFromAsset(TeacherProfileNew.this.getAssets(), "OpenSans-Regular.ttf");
        try {

            String class_teacher_str = null;
            JSONObject jsonRootObject = new JSONObject(response);

            JSONArray jsonArray = jsonRootObject.optJSONArray("TeacherProfile");
            // Each entry writes to the same views, so when several profiles come back, the last
            // one is what stays on screen.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                class_teacher_str = null;
                // The class list is read from the root object, not from the profile entry, so
                // every iteration builds the same text; the reset above keeps it from growing
                // across iterations.
                JSONArray jsonArrayclass = jsonRootObject.optJSONArray("ClassTeacher");

                if (jsonArrayclass.length() > 0) {
                    for (int j = 0; j < jsonArrayclass.length(); j++) {
                        JSONObject jsonObject1 = jsonArrayclass.getJSONObject(j);

                        if (class_teacher_str == null) {
                            // Entries are numbered from 1 and joined by newlines with no space
                            // after the dot; for example, "KG"/"A" then "KG"/"B" gives "1.KG A"
                            // and "2.KG B" on two lines.
                            class_teacher_str = (j + 1) + "." + jsonObject1.optString("StandardName").toString() + " " + jsonObject1.optString("DivisionName").toString();
                        } else {
                            class_teacher_str = class_teacher_str + "\n" + (j + 1) +"." + jsonObject1.optString("StandardName").toString() + " " + jsonObject1.optString("DivisionName").toString();
                        }
                    }
                    class_teacher_lay.setVisibility(View.VISIBLE);
                    class_teacher_txt.setText(class_teacher_str);
                    class_teacher_txt.setTypeface(text_font);
                } else {
                    class_teacher_lay.setVisibility(View.GONE);
                }
                date_of_birth = jsonObject.optString("BirthDate");
                // optString gives the text "null" for a JSON null and "" for a missing key, so
                // both end in the bold red "not provided"; this test is not trimmed, so a value of
                // only spaces is shown as is.
                if (jsonObject.optString("BirthDate").equalsIgnoreCase("null")){
                    birth_data_txt.setText("not provided");
                    birth_data_txt.setTypeface(text_font,Typeface.BOLD);
                    birth_data_txt.setTextColor(Color.parseColor("#FF0000"));
                }
                else if (jsonObject.optString("BirthDate").equalsIgnoreCase(""))
                {
                    birth_data_txt.setText("not provided");
                    birth_data_txt.setTypeface(text_font,Typeface.BOLD);
                    birth_data_txt.setTextColor(Color.parseColor("#FF0000"));
                }
                else {
                    date_of_birth = jsonObject.optString("BirthDate");
                    birth_data_txt.setText("" + date_of_birth);
                    birth_data_txt.setTypeface(text_font);
                }
                String mobile_no = jsonObject.optString("MobileNo");
                // Unlike BirthDate, the empty test here trims first, so a MobileNo of only spaces
                // also shows "not provided".
                if (jsonObject.optString("MobileNo").equalsIgnoreCase("null")){
                    mobile_data_txt.setText("not provided");
                    mobile_data_txt.setTypeface(text_font,Typeface.BOLD);
                    mobile_data_txt.setTextColor(Color.parseColor("#FF0000"));
                }
                else if (jsonObject.optString("MobileNo").trim().equalsIgnoreCase(""))
                {
                    mobile_data_txt.setText("not provided");
                    mobile_data_txt.setTypeface(text_font,Typeface.BOLD);
                    mobile_data_txt.setTextColor(Color.parseColor("#FF0000"));
                }
                else {
                    mobile_number = jsonObject.optString("MobileNo");
                    mobile_data_txt.setText("" + mobile_number);
                    mobile_data_txt.setTypeface(text_font);
                }
                String qualification = jsonObject.optString("Qualification");
                // Same rule as BirthDate: a JSON null or an exactly empty string gives "not
                // provided", but spaces are not treated as empty.
                if (jsonObject.optString("Qualification").equalsIgnoreCase("null")){
                 qualification_data_txt.setText("not provided");
                    qualification_data_txt.setTypeface(text_font,Typeface.BOLD);
                    qualification_data_txt.setTextColor(Color.parseColor("#FF0000"));
                }
                else if (jsonObject.optString("Qualification").equalsIgnoreCase(""))
                {
                    qualification_data_txt.setText("not provided");
                    qualification_data_txt.setTypeface(text_font,Typeface.BOLD);
                    qualification_data_txt.setTextColor(Color.parseColor("#FF0000"));
                }
                else {
                    qualification_data_txt.setText("" + qualification);
                    qualification_data_txt.setTypeface(text_font);
                }
                String Exp = jsonObject.optString("Exprience");
                // A JSON null, an empty value or an all-space value gives "not provided", because
                // the second test trims as for MobileNo.
                if (jsonObject.optString("Exprience").equalsIgnoreCase("null")){
                    experience_data_txt.setText("not provided");
                    experience_data_txt.setTypeface(text_font,Typeface.BOLD);
                    experience_data_txt.setTextColor(Color.parseColor("#FF0000"));
                }
                else if (jsonObject.optString("Exprience").trim().equalsIgnoreCase(""))
                {
                    experience_data_txt.setText("not provided");
                    experience_data_txt.setTypeface(text_font,Typeface.BOLD);
                    experience_data_txt.setTextColor(Color.parseColor("#FF0000"));
                }
                else {
                    // A value such as "5" is shown as "5 years"; the unit is added here, not taken
                    // from the response.
                    experience_data_txt.setText("" + Exp + " years");
                    experience_data_txt.setTypeface(text_font);
                }
                // The photo URL joins the backend base path, the profile-picture folder resource
                // and the ProfilePic file name as they are, with no encoding.
                String path = SchoolHelper.backend_path +
                        getResources().getString(R.string.profilepic_path) +
                        jsonObject.optString("ProfilePic");
                // Picasso loads the image off the UI thread and shows the user drawable in the
                // meantime.
                Picasso.with(getApplicationContext()).load(path).placeholder(R.drawable.user).into(img);

            }
            JSONArray jsonArraysubject = jsonRootObject.optJSONArray("SubjectTeacher");
            // Stays null when SubjectTeacher is empty; that null is the signal used below to hide
            // the section.
            String subject_teacher_str = null;
            for (int i = 0; i < jsonArraysubject.length(); i++) {
                JSONObject jsonObject = jsonArraysubject.getJSONObject(i);
                if (subject_teacher_str == null) {
                    // Numbered like the class list but with a space after the dot, for example "1.
                    // English" then "2. Maths".
                    subject_teacher_str = (i + 1) +". " + jsonObject.optString("SubjectName").toString();
                } else
                    subject_teacher_str = subject_teacher_str + "\n" +(i+1)+". "+ jsonObject.optString("SubjectName").toString();
            }
            // The section is shown first and hidden again when no subject was found, so an empty
            // list leaves it GONE.
            subject_teacher_lay.setVisibility(View.VISIBLE);
            subject_data_txt.setText(subject_teacher_str);
            subject_data_txt.setTypeface(text_font);
            if(subject_teacher_str == null)
            {
                subject_teacher_lay.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // Reached when the body is not valid JSON, including the error text appended by
            // doInBackground, so a failed request shows the no-internet message.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }

    }

}
