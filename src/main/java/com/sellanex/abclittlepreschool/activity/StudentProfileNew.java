/*
 * Shows one student's profile and, for a teacher, lets them edit the name parts and roll number.
 * The profile is loaded by an HTTP GET that the StudentProfileLoader task runs in the background.
 * displayData parses the reply, fills the read-only widgets and stores the raw values in the
 * fields first_name, middle_name, last_name, mobile and address. The edit icon copies those fields
 * into a second, editable layout. The update icon posts the edited values as JSON through
 * UpdateProfileData, and checkResult then either reports the server's reply or, on "Success",
 * reloads the profile after one second and returns to view mode.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.controls.RoundedImageView;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity must be started with the extras read in onCreate, and which toolbar icons are shown
 * depends on the stored role name.
 */
public class StudentProfileNew extends Activity {

    private TextView toolbar_title, toolbar_back;
    private RoundedImageView img;
    private LinearLayout view_profile_lay, edit_profile_lay;

    /**
     * Two scroll containers hold the read-only profile and the edit form, and exactly one of them
     * is made visible at a time by the edit icon, the startup code and the success callback.
     */
    ScrollView view_profile, edit_profile;
    private View roll_no_pipe, roll_no_pipe1;
    private TextView class_name_txt, class_name_txt1;
    /**
     * Editable roll number in edit mode; its text, not the displayed one, is what gets sent on
     * update.
     */
    private EditText roll_no_tv1;
    private TextView rollno_header, rollno_header1, roll_no_tv, student_name_txt, student_name_txt1;
    private TextView contact_details_tv, other_details_tv;
    private TextView mobile_header, address_header;
    TextView first_header, middle_header, last_header;
    private TextView mobile_tv, address_tv;
    TextView first_name_txt, middle_name_txt, last_name_txt;
    private TextView mobile_icon, address_icon;
    TextView first_icon, middle_icon, last_icon;
    /**
     * Editable name fields whose current text is sent by getProfileUpdateData as FirstName,
     * MiddleName and LastName.
     */
    EditText first_name_txt1, middle_name_txt1, last_name_txt1;
    TextView first_icon1, middle_icon1, last_icon1;
    private TextView mobile_icon1, address_icon1;
    TextView first_header1, middle_header1, last_header1;
    private TextView mobile_header1, address_header1;
    private TextView mobile_tv1, address_tv1;
    private TextView contact_tv_1, other_details_tv1;
    private View contact_tv_pipe;
    View other_detail_view;
    private View other_details_view, other_details_view1;
    TextView toolbar_edit, toolbar_update;

    String student_reg_id;
    String student_name,student_name_new;
    String class_name;
    String Roll_No;
    /**
     * Sent unchanged to the server as StudMapStdDivId with every update.
     */
    String student_StdDivRollId;
    /**
     * first_name, middle_name and last_name are set by displayData; a missing value is stored as a
     * single space rather than null.
     */
    String first_name;
    String last_name;
    String middle_name;
    /**
     * mobile and address hold the raw optString values from the profile reply, so a JSON null
     * arrives as the text "null".
     */
    String mobile;
    String address;
    /**
     * Reused when the profile is reloaded after a successful update.
     */
    String url;
    private SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_profile_new);

        //get student_details from previous activity
        Bundle b = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the activity relies on
        // always being launched with these keys present.
        student_reg_id  = b.getString("student_reg_id");
        student_name = b.getString("student_name");
        // The key is read exactly as "StadDivRollNoId", so the launching code must use the same
        // spelling.
        student_StdDivRollId = b.getString("StadDivRollNoId");
        Roll_No = b.getString("Roll_No");
        sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);

        toolbar_edit = (TextView) findViewById(R.id.edit_icon);
        toolbar_update = (TextView) findViewById(R.id.update_icon);


        // Only the teacher role keeps the edit and update icons; any other role hides both, so no
        // edit path is reachable.
        if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {

            // A teacher of several classes gets the class name from the extras. Otherwise it is
            // built from the first class-teacher entry as standard, space, division, so "5" and
            // "A" become "5 A". This relies on that list having at least one entry.
            if (Teacher.getClass_teacher_count() > 1) {
                class_name = b.getString("standard_name");
            } else {
                class_name = Teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + Teacher.getClassTeacherClassDatas().get(0).getDiv_name();
            }
        } else {
            class_name = b.getString("standard_name");
            toolbar_edit.setVisibility(View.INVISIBLE);
            toolbar_update.setVisibility(View.INVISIBLE);

        }

        // The second typeface is an icon font, so the toolbar and row icon TextViews render glyphs
        // rather than letters once it is applied.
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_back = (TextView) findViewById(R.id.back_btn);
        toolbar_title.setText("Profile");
        toolbar_title.setTypeface(text_font);
        toolbar_back.setTypeface(font);

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // With no network nothing is requested and the exception message is shown as a toast, so
        // the profile keeps its layout defaults.
        try {
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            } else {
                // The base URL is the teacher API path plus two resource strings; the loader
                // appends the StudentRegId query itself.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_student_profile_url);
                // The task is started before the widgets below are looked up. This still works
                // because onPostExecute and displayData run on the main thread only after onCreate
                // has returned.
                new StudentProfileLoader().execute(url);
            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        student_name_txt = (TextView) findViewById(R.id.student_name);
        rollno_header = (TextView) findViewById(R.id.roll_no_header);
        roll_no_tv = (TextView) findViewById(R.id.roll_no);
        class_name_txt = (TextView) findViewById(R.id.standard_name);
        roll_no_pipe = findViewById(R.id.divider);

        view_profile_lay = (LinearLayout) findViewById(R.id.view_profile);
        // View mode is shown at start and the edit scroll view is hidden further down, so the
        // screen always opens read-only.
        view_profile_lay.setVisibility(View.VISIBLE);
        view_profile = (ScrollView) findViewById(R.id.view_profile_layout);
        view_profile.setVisibility(View.VISIBLE);
        contact_tv_pipe = findViewById(R.id.divider1);
        other_details_view = findViewById(R.id.other_details);
        contact_details_tv = (TextView) findViewById(R.id.contact_tv);
        contact_details_tv.setText("contact");
        contact_details_tv.setTypeface(text_font, Typeface.BOLD);

        other_details_tv = (TextView) findViewById(R.id.other_details);
        other_details_tv.setText("other details");
        other_details_tv.setTypeface(text_font, Typeface.BOLD);

        mobile_icon = (TextView) findViewById(R.id.mobile_icon);
        address_icon = (TextView) findViewById(R.id.address_icon);
        first_icon = (TextView) findViewById(R.id.firstname_icon);
        middle_icon = (TextView) findViewById(R.id.middlename_icon);
        last_icon = (TextView) findViewById(R.id.lastname_icon);

        mobile_header = (TextView) findViewById(R.id.mobile_header);
        address_header = (TextView) findViewById(R.id.address_header);
        first_header = (TextView) findViewById(R.id.first_name_header);
        middle_header = (TextView) findViewById(R.id.middle_name_header);
        last_header = (TextView) findViewById(R.id.last_name_header);

        mobile_tv = (TextView) findViewById(R.id.mobile_txt);
        address_tv = (TextView) findViewById(R.id.address_txt);
        first_name_txt = (TextView) findViewById(R.id.first_name_tv);
        middle_name_txt = (TextView) findViewById(R.id.middle_name_tv);
        last_name_txt = (TextView) findViewById(R.id.last_name_tv);


        mobile_header.setText("Mobile");
        mobile_header.setTypeface(text_font, Typeface.BOLD);
        address_header.setText("Address");
        address_header.setTypeface(text_font, Typeface.BOLD);
        first_header.setText("First Name");
        first_header.setTypeface(text_font, Typeface.BOLD);
        middle_header.setText("Middle Name");
        middle_header.setTypeface(text_font, Typeface.BOLD);
        last_header.setText("Last Name");
        last_header.setTypeface(text_font, Typeface.BOLD);



        edit_profile_lay = (LinearLayout) findViewById(R.id.edit_profile);
        student_name_txt1 = (TextView) findViewById(R.id.student_name1);
        roll_no_pipe1=  findViewById(R.id.divider1);
        class_name_txt1 = (TextView) findViewById(R.id.standard_name1);
        rollno_header1 = (TextView) findViewById(R.id.roll_no_header1);

        roll_no_tv1 = (EditText) findViewById(R.id.roll_no1);


        edit_profile = (ScrollView) findViewById(R.id.edit_profile_layout);
        edit_profile.setVisibility(View.GONE);
        contact_tv_pipe=  findViewById(R.id.divideredit);
        other_details_view = findViewById(R.id.divider_edit1);
        contact_tv_1 = (TextView) findViewById(R.id.contact_tv_new);
        contact_tv_1.setText("contact");
        contact_tv_1.setTypeface(text_font, Typeface.BOLD);

        other_details_tv1 = (TextView) findViewById(R.id.other_details1);
        other_details_tv1.setText("other details");
        other_details_tv1.setTypeface(text_font, Typeface.BOLD);

        mobile_icon1 = (TextView) findViewById(R.id.mobile_icon1);
        address_icon1 = (TextView) findViewById(R.id.address_icon1);
        first_icon1 = (TextView) findViewById(R.id.first_name_icon1);
        middle_icon1 = (TextView) findViewById(R.id.middlename_icon1);
        last_icon1 = (TextView) findViewById(R.id.last_name_icon1);

        mobile_header1 = (TextView) findViewById(R.id.mobile_header1);
        address_header1 = (TextView) findViewById(R.id.address_header1);
        first_header1 = (TextView) findViewById(R.id.first_name_header1);
        middle_header1 = (TextView) findViewById(R.id.middle_name_header1);
        last_header1 = (TextView) findViewById(R.id.last_name_header1);

        mobile_tv1 = (TextView) findViewById(R.id.mobile_txt1);
        address_tv1 = (TextView) findViewById(R.id.address_txt1);
        first_name_txt1 = (EditText) findViewById(R.id.first_edit);
        middle_name_txt1 = (EditText) findViewById(R.id.middle_edit);
        last_name_txt1 = (EditText) findViewById(R.id.last_name_edit);


        mobile_header1.setText("Mobile");
        mobile_header1.setTypeface(text_font, Typeface.BOLD);
        address_header1.setText("Address");
        address_header1.setTypeface(text_font, Typeface.BOLD);
        first_header1.setText("First Name");
        first_header1.setTypeface(text_font, Typeface.BOLD);
        middle_header1.setText("Middle Name");
        middle_header1.setTypeface(text_font, Typeface.BOLD);
        last_header1.setText("Last Name");
        last_header1.setTypeface(text_font, Typeface.BOLD);


        img = (RoundedImageView)findViewById(R.id.imageView_round);
        toolbar_edit.setTypeface(font);
        toolbar_update.setTypeface(font);

        rollno_header.setText("Roll No");
        rollno_header.setTypeface(text_font);

        // String concatenation turns a missing class name into the text "null" instead of
        // throwing.
        class_name_txt.setText("" + class_name);
        class_name_txt.setTypeface(text_font);

        mobile_icon.setTypeface(font);
        address_icon.setTypeface(font);
        first_icon.setTypeface(font);
        middle_icon.setTypeface(font);
        last_icon.setTypeface(font);

        mobile_icon1.setTypeface(font);
        address_icon1.setTypeface(font);
        first_icon1.setTypeface(font);
        middle_icon1.setTypeface(font);
        last_icon1.setTypeface(font);

        // Switches the screen to edit mode and preloads the edit form from the values displayData
        // stored.
        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // address comes from optString, so once displayData has run it is a string,
                // possibly "null" or empty. It stays null only if loading failed before that
                // assignment.
                if (address == null) {
                    return;
                }

                toolbar_edit.setVisibility(View.GONE);
                toolbar_update.setVisibility(View.VISIBLE);
                view_profile_lay.setVisibility(View.GONE);
                edit_profile_lay.setVisibility(View.VISIBLE);

                view_profile.setVisibility(View.GONE);
                edit_profile.setVisibility(View.VISIBLE);

                class_name_txt1.setText("" + class_name);
                class_name_txt1.setTypeface(text_font);

                student_name_txt1.setText("" + student_name);
                student_name_txt1.setTypeface(text_font);

                roll_no_pipe1.setVisibility(View.VISIBLE);

                // The roll number is copied from the displayed view text, not from a field. The
                // cursor is then placed after the last character of that copied text.
                roll_no_tv1.setText("" + roll_no_tv.getText().toString());
                roll_no_tv1.setTypeface(text_font);

                roll_no_tv1.setSelection(roll_no_tv.getText().length());
                rollno_header1.setText("Roll No");
                rollno_header1.setTypeface(text_font);


                // mobile, address, first_name, middle_name and last_name are set by displayData,
                // and the early return above skips edit mode until the profile has loaded.
                if (mobile.contains("null")) {
                    mobile_tv1.setText("not provided");
                    mobile_tv1.setTypeface(text_font, Typeface.BOLD);
                    mobile_tv1.setTextColor(Color.parseColor("#FF0000"));
                } else if (mobile.trim().isEmpty()) {
                    mobile_tv1.setText("not provided");
                    mobile_tv1.setTypeface(text_font, Typeface.BOLD);
                    mobile_tv1.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    mobile_tv1.setText("" + mobile);
                    mobile_tv1.setTypeface(text_font);
                }


                // The same rule as for mobile applies: a value containing "null", or one that is
                // blank after trimming, is shown in red as not provided.
                if (address.contains("null")) {
                    address_tv1.setText("not provided");
                    address_tv1.setTypeface(text_font, Typeface.BOLD);
                    address_tv1.setTextColor(Color.parseColor("#FF0000"));
                } else if (address.trim().isEmpty()) {
                    address_tv1.setText("not provided");
                    address_tv1.setTypeface(text_font, Typeface.BOLD);
                    address_tv1.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    address_tv1.setText("" + address);
                    address_tv1.setTypeface(text_font);
                }

                // A missing first name is stored as " ", and trimming it leaves the edit field
                // empty, so the update click will refuse to send until a first name is typed.
                first_name_txt1.setText("" + first_name.trim());
                first_name_txt1.setTypeface(text_font);


                // A missing middle name was stored as " " by displayData, so this branch leaves
                // the text unset and shows a red hint instead; any real value is put into the
                // field for editing.
                if (middle_name.equalsIgnoreCase("null")) {
                    middle_name_txt1.setHint("not provided");
                    middle_name_txt1.setTypeface(text_font, Typeface.BOLD);
                    middle_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));
                } else if (middle_name.equalsIgnoreCase(" ")) {
                    middle_name_txt1.setHint("not provided");
                    middle_name_txt1.setTypeface(text_font, Typeface.BOLD);
                    middle_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));
                } else {
                    middle_name_txt1.setText("" + middle_name);
                    middle_name_txt1.setTypeface(text_font);
                }

                // Last name follows the same rule, with one difference: an empty LastName was kept
                // as "" by displayData, so it reaches the else branch and the field is simply set
                // empty.
                if (last_name.equalsIgnoreCase("null")) {
                    last_name_txt1.setHint("not provided");
                    last_name_txt1.setTypeface(text_font, Typeface.BOLD);
                    last_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));
                } else if (last_name.equalsIgnoreCase(" ")) {
                    last_name_txt1.setHint("not provided");
                    last_name_txt1.setTypeface(text_font, Typeface.BOLD);
                    last_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));
                } else {

                    last_name_txt1.setText("" + last_name);
                    last_name_txt1.setTypeface(text_font);
                }

            }


        });

        // Validates the edit form and, when both required fields have text and a network is
        // present, starts the update task.
        toolbar_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // These two checks only warn and do not stop the click. The length test
                    // further down is what actually blocks the request.
                    if (first_name_txt1.getText().toString().isEmpty()) {

                        Toast.makeText(StudentProfileNew.this, "Please Provide First Name", Toast.LENGTH_SHORT).show();

                    }
                    if (roll_no_tv1.getText().toString().isEmpty()) {

                        Toast.makeText(StudentProfileNew.this, "Please Provide Roll No", Toast.LENGTH_SHORT).show();

                    }
                    // Without a network the thrown message is caught below and shown as a toast,
                    // and nothing is sent.
                    if (!NetworkDetails.isNetworkAvailable(StudentProfileNew.this)) {
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    } else {
                        // An empty first name or roll number leaves this branch empty, so the
                        // click ends after the warning toasts.
                        if (first_name_txt1.getText().toString().length() == 0 || roll_no_tv1.getText().toString().length() == 0) {


                        } else {

                            String posturl = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_change_update_studentinfo_pic);
                            new UpdateProfileData().execute(posturl);
                            // Returns right after starting the task; the result is handled later
                            // by checkResult on the main thread.
                            return;


                        }
                    }

                } catch (Exception e) {
                    Toast.makeText(StudentProfileNew.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Expects a JSON array whose first element is the profile object. The loader's fallback text
     * "Some error has occurred.." is not JSON, so it lands in the JSONException handler and shows
     * the no-internet message.
     */
    public void displayData(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);

            // An empty array makes this throw JSONException, which also ends in the no-internet
            // toast, and the fields stay unset.
            JSONObject c = jsonArray.getJSONObject(0);

            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            // The header name and student_name_new come from StudentName, not from the three name
            // parts.
            student_name_txt.setText(c.optString("StudentName"));
            student_name_new = c.optString("StudentName");
            // This displayed roll number is what the edit form later copies into its editable
            // field.
            roll_no_tv.setText(""+c.optString("RollNo"));
            roll_no_tv.setTypeface(text_font);


            // FirstName equal to "null" (including a JSON null read through optString) or empty is
            // stored as " " and shown in red as not provided. Any other value is shown in the
            // normal colour.
            if (c.optString("FirstName").equalsIgnoreCase("null")) {
                first_name = " ";
                first_name_txt.setText("not provided");
                first_name_txt.setTypeface(text_font, Typeface.BOLD);
                first_name_txt.setTextColor(Color.parseColor("#FF0000"));
            } else if (c.optString("FirstName").equalsIgnoreCase("")) {

                first_name = " ";
                first_name_txt.setText("not provided");
                first_name_txt.setTypeface(text_font, Typeface.BOLD);
                first_name_txt.setTextColor(Color.parseColor("#FF0000"));
            } else {
                first_name = c.optString("FirstName");
                first_name_txt.setText("" + first_name);
                first_name_txt.setTypeface(text_font);
                first_name_txt.setTextColor(Color.parseColor("#585858"));
            }


            // MiddleName has three absent cases, "null", a single space and empty text, and all
            // three are stored as " " so the edit form can recognise them.
            if (c.optString("MiddleName").equalsIgnoreCase("null")) {
                middle_name = " ";
                middle_name_txt.setText("not provided");
                middle_name_txt.setTypeface(text_font, Typeface.BOLD);
                middle_name_txt.setTextColor(Color.parseColor("#FF0000"));
            } else if (c.optString("MiddleName").equalsIgnoreCase(" ")) {
                middle_name = " ";
                middle_name_txt.setText("not provided");
                middle_name_txt.setTypeface(text_font, Typeface.BOLD);
                middle_name_txt.setTextColor(Color.parseColor("#FF0000"));
            } else if (c.optString("MiddleName").equalsIgnoreCase("")) {

                middle_name = " ";
                middle_name_txt.setText("not provided");
                middle_name_txt.setTypeface(text_font, Typeface.BOLD);
                middle_name_txt.setTextColor(Color.parseColor("#FF0000"));
            } else {
                middle_name = c.optString("MiddleName");
                middle_name_txt.setText("" + middle_name);
                middle_name_txt.setTypeface(text_font);
                middle_name_txt.setTextColor(Color.parseColor("#585858"));
            }


            // LastName treats only "null" and a single space as absent, so an empty value falls
            // through to the else branch and is stored as "".
            if (c.optString("LastName").equalsIgnoreCase("null")) {
                last_name = " ";
                last_name_txt.setText("not provided");
                last_name_txt.setTypeface(text_font, Typeface.BOLD);
                last_name_txt.setTextColor(Color.parseColor("#FF0000"));
            } else if (c.optString("LastName").equalsIgnoreCase(" ")) {
                last_name = " ";
                last_name_txt.setText("not provided");
                last_name_txt.setTypeface(text_font, Typeface.BOLD);
                last_name_txt.setTextColor(Color.parseColor("#FF0000"));
            } else {
                last_name = c.optString("LastName");
                last_name_txt.setText("" + last_name);
                last_name_txt.setTypeface(text_font);
                last_name_txt.setTextColor(Color.parseColor("#585858"));
            }

            // The raw value is stored before the checks, so mobile may be "null" or "-" even when
            // the view shows not provided. The edit form applies its own tests to it.
            mobile = c.optString("FatherMobileNo");

            // isNull is true both for a missing key and for a JSON null, and "-" is also shown as
            // not provided; any other text is displayed unchanged.
            if (c.isNull("FatherMobileNo")) {
                mobile_tv.setText("not provided");
                mobile_tv.setTypeface(text_font, Typeface.BOLD);
                mobile_tv.setTextColor(Color.parseColor("#FF0000"));

            } else {
                if (c.optString("FatherMobileNo").equalsIgnoreCase("-")) {
                    mobile_tv.setText("not provided");
                    mobile_tv.setTypeface(text_font, Typeface.BOLD);
                    mobile_tv.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    mobile_tv.setText(c.optString("FatherMobileNo"));
                    mobile_tv.setTypeface(text_font);
                }


            }

            // address is stored raw in the same way, and the edit icon relies on it being non-null
            // to allow edit mode.
            address = c.optString("Address");

            if (c.isNull("Address")) {
                address_tv.setText("not provided");
                address_tv.setTypeface(text_font, Typeface.BOLD);
                address_tv.setTextColor(Color.parseColor("#FF0000"));

            } else {
                if (c.optString("Address").equalsIgnoreCase("-")) {
                    address_tv.setText("not provided");
                    address_tv.setTypeface(text_font, Typeface.BOLD);
                    address_tv.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    address_tv.setText(c.optString("Address"));
                    address_tv.setTypeface(text_font);
                }
            }



            // The image URL is the backend path, a resource path segment and ProfilePic. Only
            // spaces are then encoded, so "my pic.jpg" becomes "my%20pic.jpg".
            String path = SchoolHelper.backend_path+getResources().getString(R.string.profilepic_path)+c.optString("ProfilePic").toString();

            String path2 = path.replace(" ", "%20");

            // The user drawable is shown until the image loads; an empty ProfilePic still produces
            // a request for the bare folder path.
            Picasso.with(getApplicationContext()).load(path2).placeholder(R.drawable.user).into(img);

        } catch (JSONException e) {



            // Any parse failure, including the loader's error text, is reported with the
            // no-internet message rather than the parse error.
            Toast.makeText(getApplicationContext(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();

        }catch (Exception e){
            // Other failures show the exception's message in a long toast.
            Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Runs the profile GET off the main thread and hands the whole response body to displayData.
     */
    private class StudentProfileLoader extends AsyncTask<String, Void, String> {
        /**
         * Each task instance owns its own progress dialog, so a reload after an update shows a
         * fresh one.
         */
        private Dialog dialog =  new SchoolStuffDialog(StudentProfileNew.this);

        @Override
        protected void onPreExecute() {

            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A user dismissing the dialog, for example with back, cancels the task. A
                    // cancelled AsyncTask gets onCancelled instead of onPostExecute, so
                    // displayData is not called.
                    StudentProfileLoader.this.cancel(true);

                }
            });


        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            BufferedReader br;
            HttpGet get;
            HttpResponse response;
            try {

                HttpClient client = new DefaultHttpClient();
                get = new HttpGet();
                // The query parameter is appended to the argument array in place, and the
                // registration id is inserted without URL encoding.
                urls[0] = urls[0]+"?StudentRegId="+student_reg_id;
                SchoolStuff.log("student_profile", " " + urls[0]);
                Log.e("Student_profile_teacher", "" + urls[0]);

                get.setURI(URI.create(urls[0]));
                response = client.execute(get);

                // All lines are concatenated without separators, so a multi-line reply reaches
                // displayData as one line.
                br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String responseData = "";
                try {
                    while ((responseData = br.readLine()) != null) {
                        sb.append(responseData);
                    }
                } finally {
                    br.close();
                }

            } catch (Exception e) {
                // Any network or read failure appends this text, possibly after part of a reply,
                // and the result then fails JSON parsing in displayData.
                sb.append("Some error has occurred..");
            }

            return sb.toString();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before the data is shown.
            dialog.dismiss();
            displayData(s);
        }

    }
    /**
     * Posts the edited profile as JSON and returns the stripped reply text, or "Failed".
     */
    private class UpdateProfileData extends AsyncTask<String, String, String> {
        private Dialog dialog = new SchoolStuffDialog(StudentProfileNew.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog cancels the task, so checkResult is then skipped.
                    UpdateProfileData.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            String res;
            try {
                // The network is checked again here because the state may change between the click
                // and the background run.
                if (!NetworkDetails.isNetworkAvailable(StudentProfileNew.this)) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                HttpClient httpclient = new DefaultHttpClient();

                SchoolStuff.log("post", " " + params[0]);
                HttpPost httppost = new HttpPost(params[0]);
                // The JSON is built from the edit fields at the moment the task runs, not when the
                // button was pressed.
                JSONObject jsonobject = getProfileUpdateData();

                SchoolStuff.log("postdata", " " + jsonobject.toString());
                Log.e("post_data", "" + jsonobject);
                Log.e("url_profile", " " + params[0]);
                httppost.setEntity(new StringEntity(jsonobject.toString()));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    // Only the first line of the reply is read.
                    res = in.readLine();
                } finally {
                    in.close();
                }
                // Drops the first and last characters, so a quoted reply such as "\"Success\""
                // becomes Success. An empty body (null) or a one-character reply throws here and
                // becomes "Failed".
                res = res.substring(1, res.length() - 1);

            } catch (Exception e) {
                res = "Failed";
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // The dialog is closed first, then the stripped reply decides between success handling
            // and an error toast.
            checkResult(s);
        }
    }
    /**
     * Only the exact text "Success" counts as success, compared case-sensitively; every other
     * reply is shown to the user as is.
     */
    private void checkResult(String result) {
        if (result.equals("Success")) {
            SchoolStuff.log("op", "" + result);
            // The edit fields are cleared at once, while the layout switch waits for the delayed
            // runnable below.
            first_name_txt1.setText("");
            middle_name_txt1.setText("");
            last_name_txt1.setText("");
            roll_no_tv1.setText("");
            Toast.makeText(StudentProfileNew.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread here, so the runnable also runs there and
            // can touch views.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {


                    // The reload repeats the onCreate request so the view widgets show the
                    // server's stored values; a missing network is silently ignored here.
                    try {
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                        } else {
                            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_student_profile_url);
                            new StudentProfileLoader().execute(url);
                        }

                    } catch (Exception e) {

                    }

                    // The switch back to view mode happens whether or not the reload was started.
                    toolbar_update.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.VISIBLE);
                    edit_profile_lay.setVisibility(View.GONE);
                    view_profile_lay.setVisibility(View.VISIBLE);

                    view_profile.setVisibility(View.VISIBLE);
                    edit_profile.setVisibility(View.GONE);


                }
            };
            // The one-second delay lets the success toast appear before the profile reloads and
            // view mode returns.
            handler.postDelayed(r, 1000);

        } else {
            // For example a network or parse failure in UpdateProfileData arrives here as "Failed"
            // and is shown as that word.
            Toast.makeText(StudentProfileNew.this, result.toString(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds the update body from the edit form as typed. Empty middle and last names are sent as
     * empty strings, and the roll number is sent as text.
     */
    private JSONObject getProfileUpdateData() {

        JSONObject profile = new JSONObject();

        try {

            if (!middle_name_txt1.getText().toString().equalsIgnoreCase("")) {
                String middle_name = middle_name_txt1.getText().toString();
            }

            profile.put("FirstName", first_name_txt1.getText().toString());
            profile.put("MiddleName", middle_name_txt1.getText().toString());
            profile.put("LastName", last_name_txt1.getText().toString());
            profile.put("RollNo", roll_no_tv1.getText().toString());
            // The value from the StadDivRollNoId extra identifies the student's class mapping for
            // the server.
            profile.put("StudMapStdDivId", student_StdDivRollId);


        } catch (Exception e) {
            // If building fails, the cause is shown and logged, and whatever keys were already
            // added are still returned and posted.
            Toast.makeText(StudentProfileNew.this, "" + e.getCause(), Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(e));
        }


        return profile;
    }

}
