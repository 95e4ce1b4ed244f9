/*
 * Signs a user into the school app through a chain of background requests, and every path starts
 * by looking up the school code. Both the login button and the forgot button run
 * SchoolCodeValidator. Its reply goes to validateSchoolCode for a login or to changePwd for a
 * password reset. A login picks the role from the username prefix; parents first fetch the
 * academic year through GetAcademicYear and loadAcademics. LoginService then sends the credentials
 * and hands the reply to processAuthenticationResult, which clears and refills the local database
 * and opens the role's main screen. The steps share one progress dialog, the preferences editor
 * and fields such as rolename, tch_login, pr_login and academic_yearid, so each step depends on
 * earlier steps having set them.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.ChildData;
import com.sellanex.abclittlepreschool.dlogic.ClassTeacherClassData;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.fcm.RegistrationIntentService;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.FileUploader;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.widgets.WidgetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {
    private ImageView logo,ibition_logo;
    private Button btnLogin;
    private Button forgotBtn;
    /**
     * Filled during a teacher login with one entry per class-teacher class; each entry is also
     * written to the local database as it is built.
     */
    ArrayList<ClassTeacherClassData> ctcd;
    /**
     * Created once in onCreate from sPref and used for every preference write here; each group of
     * puts is followed by commit so later steps and other screens read the new values.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sPref;
    private TextView txtUsername, txtPassword, school_code;
    String username;
    private String changepwd_url;
    /**
     * rolename is set in validateSchoolCode or loadAcademics before LoginService runs, and
     * processAuthenticationResult reads it back to choose the teacher, parent or principal branch;
     * login_url_pt keeps the parents API base so loadAcademics can build the login URL once the
     * academic-year request returns.
     */
    private String rolename, login_ur_tch, login_url, login_url_pr, login_url_pt;
    /**
     * tch_login and pr_login hold the first three and first two characters of the username;
     * LoginService reads them in its background thread to decide whether the academic-year
     * parameter is added.
     */
    String tch_login, tch_trim, pr_trim, pr_login;
    private String schoolcode_url;
    private DbHandler dbHandler;

    /**
     * One progress dialog shared by the whole chain: SchoolCodeValidator shows it, and whichever
     * step ends the chain dismisses it; dismissing also cancels the latest SchoolCodeValidator
     * through its dismiss listener.
     */
    Dialog dialog;
    /**
     * academic_yearid is loaded from preferences in loadAcademics and sent by LoginService only on
     * the parent path.
     */
    int Academic_year_id,academic_yearid;
    String Academic_year_name,url_academics;

    String url;
    /**
     * Counts taps on the logo for the hidden route to PushNotificationSender.
     */
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        GoogleAnalytics.initGoogleAnalytics(this);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_login));
        sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
        editor = sPref.edit();

        dialog = new SchoolStuffDialog(this);
        school_code = (TextView) findViewById(R.id.school_code);
        btnLogin = (Button) findViewById(R.id.login_btn);
        forgotBtn = (Button) findViewById(R.id.forgot_btn);
        txtUsername = (TextView) findViewById(R.id.username);
        txtPassword = (TextView) findViewById(R.id.password);
        ibition_logo=(ImageView) findViewById(R.id.ibition_logo);
       logo = (ImageView) findViewById(R.id.logo);
      logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps one to fifteen raise counter from 0 to 15; the sixteenth tap finds 15,
                // resets it and opens the push notification sender, so the screen opens on every
                // sixteenth tap.
                if (counter == 15) {
                    counter = 0;
                    Intent i1 = new Intent(Login.this, PushNotificationSender.class);
                    startActivity(i1);
                } else {
                    counter++;
                }
            }
        });
        // Prefills the last saved username; the school code falls back to "1080" when none has
        // been saved yet.
        txtUsername.setText(sPref.getString("user_name", ""));
        school_code.setText(sPref.getString("school_code", "1080"));
        dbHandler = new DbHandler(getApplicationContext());

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The checks run in order and the first one that fails throws; its message
                    // becomes the toast in the catch. For example, a filled username with an empty
                    // password shows "Please provide the password." and sends no request.
                    if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                    if (school_code.getText().toString().equals(""))
                        throw new Exception("Please provide the school code");

                    if (txtUsername.getText().toString().equals(""))
                        throw new Exception("Please provide the username.");
                    if (txtPassword.getText().toString().equals(""))
                        throw new Exception("Please provide the password.");

                    if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                    // Lookup URL assembled from three resource strings; SchoolCodeValidator
                    // appends the encoded code as the SC query parameter.
                    schoolcode_url = getResources().getString(R.string.api_main_url)
                            + getResources().getString(R.string.api_school_url)
                            + getResources().getString(R.string.school_code_url);
                    // true sends the lookup reply to validateSchoolCode, which continues into the
                    // login.
                    new SchoolCodeValidator(true).execute(schoolcode_url, school_code.getText().toString());

                } catch (Exception e) {
                    Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // opens the company website
        ibition_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = getResources().getString(R.string.company_website);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        forgotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The forgot flow needs only a username, but it still looks up the school code
                    // because changePwd takes the API base from that reply.
                    if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    if (txtUsername.getText().toString().equals(""))
                        throw new Exception("Please provide the username.");

                    schoolcode_url = getResources().getString(R.string.api_main_url)
                            + getResources().getString(R.string.api_school_url)
                            + getResources().getString(R.string.school_code_url);
                    // false sends the lookup reply to changePwd instead of the login path.
                    new SchoolCodeValidator(false).execute(schoolcode_url, school_code.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Receives the raw body from SchoolCodeValidator. A body that is not a JSON object, including
     * the empty string the validator returns after a network error, throws JSONException and shows
     * the no-internet toast. Any other failure shows its own message. Both catch paths dismiss the
     * dialog and clear the password, which ends the chain.
     */
    private void validateSchoolCode(String result) {
        try {
            JSONObject resObj = new JSONObject(result);
            //check if the school code exists or not
            if (!resObj.optString("Message").equalsIgnoreCase(""))
                throw new Exception("Invalid School Code");

            //if exists make entry in local db and carry on
            new DbHandler(getApplicationContext()).insertSchoolDetails(
                    resObj.optString("Backend"),
                    resObj.optString("TeacherApi"),
                    resObj.optString("ParentsApi"),
                    resObj.optString("PrincipalApi")
            );

            // Only the first HostDetails entry is read; its host name, user name and password go
            // to the ftp_ preference keys.
            JSONObject hostdetails = resObj.optJSONArray("HostDetails").getJSONObject(0);

            //save stuff to shared pref
            editor.putString("school_code", school_code.getText().toString());
            editor.putString("ftp_host_name", hostdetails.optString("HostName"));
            editor.putString("ftp_username", hostdetails.optString("UserName"));
            editor.putString("ftp_password", hostdetails.optString("Password"));

            editor.putString("channel_name", resObj.optString("GCM_ChannelName"));

            editor.putString("school_name", resObj.optString("SchoolName"));
            editor.putString("school_logo", resObj.optString("Logo"));
            editor.putString("principal_name", resObj.optString("Principle"));
            editor.putString("address", resObj.optString("Addrress"));
            editor.putString("emailid", resObj.optString("EmailID"));
            editor.putString("phone_no", resObj.optString("PhoneNo"));
            editor.putString("website", resObj.optString("WebSite"));

            // This single commit stores all school details before the username is checked, so they
            // stay saved even when the role check below rejects the username.
            editor.commit();

            if (!NetworkDetails.isNetworkAvailable(Login.this))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            // the username prefix decides the role
            CharSequence tch = txtUsername.getText();
            tch_trim = tch.toString();
            // A username shorter than three characters stops here, which also keeps the two- and
            // three-character substring calls below within bounds.
            if (tch_trim.length() < 3)
                throw new Exception("Please enter valid username");
            tch_login = tch_trim.substring(0, 3);
            CharSequence pt = txtUsername.getText();
            String pt_login = pt.toString().substring(0, 2);

            CharSequence pr = txtUsername.getText();
            pr_trim = pr.toString();
            pr_login = pr_trim.substring(0, 2);
            // Prefixes are compared case-insensitively in this order: "tch", then "pt", then "pr".
            // For example "TCH12" gives Teacher, "pt7x" gives Parents, "pr01" gives Principal, and
            // "abc" throws the invalid-username message.
            if (tch_login.equalsIgnoreCase("tch")) {
                rolename = "Teacher";
                login_ur_tch = resObj.optString("TeacherApi");
                login_url = resObj.optString("TeacherApi") + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_new_login_url);
                // Teachers and principals go straight to LoginService; parents first fetch the
                // academic year, and loadAcademics starts LoginService afterwards.
                new LoginService().execute(login_url, txtUsername.getText().toString(), txtPassword.getText().toString());
            } else if (pt_login.equalsIgnoreCase("pt")) {
                rolename = "Parents";
                login_url_pt = resObj.optString("ParentsApi");
                url_academics = resObj.optString("ParentsApi") + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_get_academics);
                new GetAcademicYear().execute(url_academics);
            } else if (pr_login.equalsIgnoreCase("pr")) {
                rolename = "Principal";
                login_url_pr = resObj.optString("PrincipalApi");
                login_url = resObj.optString("PrincipalApi") + getResources().getString(R.string.api_pr_account) + getResources().getString(R.string.account_get_new_login_url);
                new LoginService().execute(login_url, txtUsername.getText().toString(), txtPassword.getText().toString());
            } else {
                throw new Exception("Please enter valid username");
            }
            // These commits finish before any task started above delivers its result, because
            // onPostExecute is posted to this same UI thread and runs only after this method
            // returns.
            editor.putString("role_name", rolename);
            editor.commit();

            username = String.valueOf(txtUsername.getText());
            editor.putString("user_name", username);
            editor.commit();
        } catch (JSONException e) {
            dialog.dismiss();
            txtPassword.setText("");
            Toast.makeText(Login.this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            dialog.dismiss();
            txtPassword.setText("");
            Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the lookup reply for the forgot flow and builds the forgot-password URL from the
     * TeacherApi base, whatever the username prefix. An empty or non-JSON reply gives the
     * no-internet toast. Any other exception, including the failed network check below, shows
     * "Invalid school code". On success the dialog stays open until ForgotPassword finishes.
     */
    private void changePwd(String result) {
        try {
            changepwd_url = new JSONObject(result).optString("TeacherApi") + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_forgot_password_url);

            //save stuff to shared pref
            editor.putString("school_code", school_code.getText().toString());
            editor.commit();
            if (!NetworkDetails.isNetworkAvailable(Login.this))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            new ForgotPassword().execute(changepwd_url, txtUsername.getText().toString());
        } catch (JSONException e) {
            dialog.dismiss();
            Toast.makeText(Login.this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            dialog.dismiss();
            Toast.makeText(Login.this, "Invalid school code", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Receives the LoginService body. The literal replies "Invalid user" and "null" count as a
     * wrong login. Otherwise it saves the login state, clears the local tables and refills them
     * from the role's reply: a teacher object with Loginvm, ClassTeacher and Timetable, a parent
     * object with ChildVm, or a principal array. Any exception, JSON parsing included, gives the
     * same invalid-login toast, clears the password and writes isLogin as false.
     */
    protected void processAuthenticationResult(String result) {
        try {
            Log.e("response on teacher", " " + result);
            if (result.equalsIgnoreCase("Invalid user") || result.equalsIgnoreCase("null"))
                throw new Exception("Invalid username or password");

            // Token registration has its own try, so a failure here, such as a lost connection, is
            // ignored and the login carries on.
            try {
                sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                sPref.getBoolean("sentTokenToServer", false);
                // start the service to get the token id
                editor.putString("user_name", txtUsername.getText().toString()).commit();
                Intent intent = new Intent(getApplicationContext(), RegistrationIntentService.class);
                startService(intent);
            } catch (Exception e) {
            }

            // isLogin and password are committed before the role reply is parsed; if parsing later
            // throws, the catch blocks set isLogin back to false.
            editor.putString("isLogin", getResources().getString(R.string.bool_true));
            editor.putString("password", txtPassword.getText().toString());
            editor.commit();

            // **** to clear old data first ****
            dbHandler.removeAllUsers();
            // All earlier login data is removed before any new rows are added, so a previous
            // account's rows are not mixed with the new one's.
            dbHandler.deleteTimeTables();
            dbHandler.deleteChildrens();
            dbHandler.clearMarks();
            dbHandler.clearAttendance();
            dbHandler.clearAllClass();
            dbHandler.clearAllNotes();
            dbHandler.clearAllRemarks();
            dbHandler.clearAllHomeworks();
            dbHandler.clearAllStats();
            // **** ends here ***

            if (rolename.equalsIgnoreCase("Teacher")) {
                String Teachername;
                JSONObject responseobj = new JSONObject(result);
                JSONObject login_obj = responseobj.getJSONObject("Loginvm");
                editor.putString("user_name", txtUsername.getText().toString());
                // Only the first matching rule applies: "A-B" is stored as "A B"; a name with no
                // hyphen has any "null" text replaced by a space; a name containing both keeps the
                // "null" text.
                if (login_obj.optString("TeacherName").contains("-")) {
                    Teachername = login_obj.optString("TeacherName");
                    Teachername = Teachername.replaceAll("-", " ");
                    editor.putString("teacher_name", Teachername);
                } else if (login_obj.optString("TeacherName").contains("null")) {
                    Teachername = login_obj.optString("TeacherName");
                    Teachername = Teachername.replaceAll("null", " ");
                    editor.putString("teacher_name", Teachername);
                } else {
                    editor.putString("teacher_name", login_obj.optString("TeacherName"));
                }
                editor.putString("teacher_id", login_obj.optString("TeacherId"));
                editor.putString("image_path", login_obj.optString("ProfilePic"));
                editor.putString("class_teacher_count", login_obj.optString("ClassTeacherCount"));
                editor.commit();

                // The database row gets the unaltered TeacherName, while the preference gets the
                // cleaned name.
                dbHandler.addUser(txtUsername.getText().toString(), login_obj.optString("TeacherName"), rolename);

                //add class array
                JSONArray class_array = responseobj.getJSONArray("ClassTeacher");
                ctcd = new ArrayList<ClassTeacherClassData>();
                // Each class is stored in the database; the ClsTchr preference keys are
                // overwritten on every pass, so they end up holding the last class in the array,
                // and they keep earlier values when the array is empty.
                for (int j = 0; j < class_array.length(); j++) {
                    JSONObject class_object = class_array.getJSONObject(j);
                    ClassTeacherClassData classTeacherClassData = new ClassTeacherClassData();
                    classTeacherClassData.setStd_id(class_object.optString("ClsTchrStadId"));
                    classTeacherClassData.setStd_name(class_object.optString("ClsTchrStandard"));
                    classTeacherClassData.setDiv_id(class_object.optString("ClsTchrDivId"));
                    classTeacherClassData.setDiv_name(class_object.optString("ClsTchrDivision"));
                    classTeacherClassData.setStd_div_id(class_object.optString("ClsTchrStadDivId"));


                    dbHandler.addClass(classTeacherClassData);
                    editor.putString("ClsTchrStadDivId", class_object.optString("ClsTchrStadDivId"));
                    editor.putString("ClsTchrStandard", class_object.optString("ClsTchrStandard"));
                    editor.putString("ClsTchrDivision", class_object.optString("ClsTchrDivision"));
                    editor.commit();
                }

                JSONObject timetableobj = responseobj.getJSONObject("Timetable");
                TimeTableData timeTable;
                JSONArray timetable;
                JSONObject lectObj;

                // The day names in R.array.tab_bar are the keys of the Timetable object. The loop
                // stops one short of the array's end, so its last entry is not read as a day. A
                // listed day missing from the reply throws JSONException and fails the whole
                // login.
                String[] weekdays = getResources().getStringArray(R.array.tab_bar);
                for (int i = 0; i < weekdays.length - 1; i++) {
                    //get all time tables
                    timetable = timetableobj.getJSONArray(weekdays[i]);
                    //save them in db
                    for (int j = 0; j < timetable.length(); j++) {
                        timeTable = new TimeTableData();
                        lectObj = timetable.getJSONObject(j);
                        timeTable.setWeekdayName(weekdays[i]);
                        timeTable.setLecture_no(lectObj.optString("LectureNoId"));
                        timeTable.setTeacherId(lectObj.optString("TeacherId"));
                        timeTable.setStandardName(lectObj.optString("StandardName"));
                        timeTable.setStandardDiv(lectObj.optString("DivisionName"));
                        timeTable.setSubjectName(lectObj.optString("SubjectName"));
                        timeTable.setStartTime(lectObj.optString("StartTime"));
                        timeTable.setEndTime(lectObj.optString("EndTime"));
                        timeTable.setStdDivId(lectObj.optString("StadDivId"));
                        timeTable.setSubjectId(lectObj.optString("SubjectId"));
                        // When SubjectId is the text "null", the lecture is still stored with its
                        // weekday, lecture number and times, but with the teacher, class and
                        // subject fields blanked.
                        String std_div_name = lectObj.optString("SubjectId");
                        if (std_div_name.equalsIgnoreCase("null")) {
                            timeTable.setTeacherId("");
                            timeTable.setStandardName("");
                            timeTable.setStandardDiv("");
                            timeTable.setStdDivId("");
                            timeTable.setSubjectId("");
                        }
                        dbHandler.addTimeTable(timeTable);
                    }
                }
                WidgetManager.updateWidget(getApplicationContext());
                // FileUploader creates a directory named after the saved username only while
                // folder_created is still false, which is the default when the key is unset.
                String chkLogin = sPref.getString("folder_created", getResources().getString(R.string.bool_false));
                if (chkLogin.equals(getResources().getString(R.string.bool_false))) {
                    new FileUploader(Login.this).createDirectory(sPref.getString("user_name", ""));
                }
                dbHandler = null;
                // finish runs before the main screen starts, so pressing back there does not
                // return to this login screen.
                finish();
                Intent i = new Intent(getApplicationContext(), MainActivityTeacher.class);
                i.putExtra("reminder_flag", getResources().getString(R.string.bool_false));
                startActivity(i);
                GoogleAnalytics.sendEvent(
                        getResources().getString(R.string.cat_login),
                        getResources().getString(R.string.eve_teacher_login)
                );
            } else if (rolename.equalsIgnoreCase("Parents")) {
                // This inner try handles JSON errors in the parent reply by itself, with the same
                // failure toast and isLogin reset as the outer catch.
                JSONArray childArray;
                editor.putString("user_name", txtUsername.getText().toString());
                editor.commit();
                try {
                    JSONObject responseobj = new JSONObject(result);
                    childArray = responseobj.getJSONArray("ChildVm");
                    dbHandler.addUser(txtUsername.getText().toString(), "parent", rolename);

                    // Each child goes to the database; the contact and class preference keys are
                    // rewritten on every pass, so after the loop they hold the last child's
                    // values.
                    for (int j = 0; j < childArray.length(); j++) {
                        JSONObject childObject = childArray.getJSONObject(j);
                        ChildData childData = new ChildData();
                        childData.setStd_div_roll_id(childObject.optString("StandardDivisionRollNoId"));
                        childData.setStd_div_id(childObject.optString("StandardDivId"));
                        childData.setStd_id(childObject.optString("StandardId"));
                        childData.setStd_div_name(childObject.optString("StandardName") + " " + childObject.optString("DivisionName"));
                        childData.setRoll_no(childObject.optString("RollNo"));
                        childData.setStudent_name(childObject.optString("Name"));
                        childData.setProfile_pic_path(childObject.optString("ProfilePicPath"));
                        childData.setProfile_pic(childObject.optString("ProfilePic"));
                        childData.setStudent_id(childObject.optString("StudentId"));
                        childData.setFather_name(childObject.optString("FatherName"));
                        childData.setMother_name(childObject.optString("MotherName"));
                        childData.setGender(childObject.optString("Gender"));
                        childData.setDob(childObject.optString("DOB"));
                        childData.setMobile_no(childObject.optString("MobileNo"));

                        //saving child cell to shared pref
                        editor.putString("parent_cell", childObject.optString("MobileNo"));
                        editor.putString("standardid", childData.getStd_id());
                        editor.putString("Student_Name", childObject.optString("Name"));
                        editor.putString("Standard_name", childObject.optString("StandardName"));
                        editor.putString("Division_name", childObject.optString("DivisionName"));
                        editor.commit();

                        //if blood group exists get it
                        childData.setBlood_group(childObject.optString("BloodGroup"));
                        // The address comes from the first element of the child's Add array; a
                        // missing or empty array throws and fails the whole parent login.
                        JSONObject addressObj = childObject.getJSONArray("Add").getJSONObject(0);

                        childData.setResidential_address(addressObj.optString("ResidentialAddress"));
                        childData.setCity_name(addressObj.optString("CityName"));
                        childData.setState_name(addressObj.optString("StateName"));
                        childData.setCountry_name(addressObj.optString("CountryName"));
                        childData.setNationality(addressObj.optString("Nationality"));

                        dbHandler.addChild(childData);
                    }
                    finish();
                    Intent i = new Intent(getApplicationContext(), MainActivity_Parent.class);
                    i.putExtra("reminder_flag", getResources().getString(R.string.bool_false));
                    startActivity(i);
                    GoogleAnalytics.sendEvent(
                            getResources().getString(R.string.cat_login),
                            getResources().getString(R.string.eve_parent_login)
                    );
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Invalid username or password", Toast.LENGTH_SHORT).show();
                    txtPassword.setText("");
                    editor.putString("isLogin", getResources().getString(R.string.bool_false));
                    editor.commit();
                    GoogleAnalytics.sendEvent(
                            getResources().getString(R.string.cat_login),
                            getResources().getString(R.string.eve_login_failed)
                    );
                }

            } else if (rolename.equalsIgnoreCase("Principal")) {
                editor.putString("user_name", txtUsername.getText().toString());
                editor.commit();
                // The principal reply is a JSON array, and only its first element is read; hyphens
                // in the name become spaces, as in the teacher branch.
                JSONArray array = new JSONArray(result);
                JSONObject principal_obj = array.getJSONObject(0);
                String principalname;
                if (principal_obj.optString("PrincipleName").contains("-")) {
                    principalname = principal_obj.optString("PrincipleName");
                    principalname = principalname.replaceAll("-", " ");
                    editor.putString("teacher_name", principalname);
                } else {
                    editor.putString("teacher_name", principal_obj.optString("PrincipleName"));
                }
                editor.putString("teacher_id", principal_obj.optString("PrincipleId"));
                editor.putString("image_path", principal_obj.optString("ProfilePic"));
                editor.commit();
                String chkLogin = sPref.getString("folder_created", getResources().getString(R.string.bool_false));
                if (chkLogin.equals(getResources().getString(R.string.bool_false))) {
                    new FileUploader(Login.this).createDirectory(sPref.getString("user_name", ""));
                }
                finish();
                Intent i = new Intent(getApplicationContext(), MainActivityPrincipal.class);
                startActivity(i);
                GoogleAnalytics.sendEvent(
                        getResources().getString(R.string.cat_login),
                        getResources().getString(R.string.eve_principal_login)
                );
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Invalid username or password", Toast.LENGTH_SHORT).show();
            txtPassword.setText("");
            editor.putString("isLogin", getResources().getString(R.string.bool_false));
            editor.commit();
            GoogleAnalytics.sendEvent(
                    getResources().getString(R.string.cat_login),
                    getResources().getString(R.string.eve_login_failed)
            );
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Invalid username or password", Toast.LENGTH_SHORT).show();
            txtPassword.setText("");
            editor.putString("isLogin", getResources().getString(R.string.bool_false));
            editor.commit();
            GoogleAnalytics.sendEvent(
                    getResources().getString(R.string.cat_login),
                    getResources().getString(R.string.eve_login_failed)
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The password field is cleared every time the screen returns to the foreground, so a
        // saved password is never shown again here.
        txtPassword.setText("");
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, the activity finishes and System.exit ends the whole
        // process.
        super.onBackPressed();
        finish();
        System.exit(0);
    }

    /**
     * Sends the login request as a GET with the credentials in the query string. execute expects
     * the endpoint URL, the username and the password in that order. failed records any exception
     * so that onPostExecute can tell an error apart from a real reply.
     */
    private class LoginService extends AsyncTask<String, Void, String> {
        private boolean failed;

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            BufferedReader in = null;
            try {
                // create the http client
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                String ip_address = NetworkDetails.getLocalIpAddress();
                // Both values are URL-encoded in place, so urls[2] afterwards holds the encoded
                // password, which the log masking below relies on.
                urls[1] = URLEncoder.encode(urls[1], "UTF-8");
                urls[2] = URLEncoder.encode(urls[2], "UTF-8");
                // Teachers and principals get the same query; the third branch, reached from
                // loadAcademics, adds Academic_yearid. For example, username "pt9" gives tch_login
                // "pt9" and pr_login "pt", so it takes the third branch.
                if (tch_login.equalsIgnoreCase("tch")) {
                    urls[0] = urls[0] + "?username=" + urls[1] + "&password=" + urls[2] + "&udid=" + ip_address;

                } else if (pr_login.equalsIgnoreCase("pr")) {
                    urls[0] = urls[0] + "?username=" + urls[1] + "&password=" + urls[2] + "&udid=" + ip_address;

                } else {
                    urls[0] = urls[0] + "?username=" + urls[1] + "&password=" + urls[2] + "&udid=" + ip_address+"&Academic_yearid="+academic_yearid;
                }

                // the password is masked before the url is logged
                String safeUrl = urls[0].replace("&password=" + urls[2] + "&", "&password=****&");
                SchoolStuff.log("testlogin",""+safeUrl);
                Log.e("Login", " " + safeUrl);
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            } catch (Exception e) {
                failed = true;
            } finally {
                // any error is reported in onPostExecute
                IOUtils.closeQuietly(in);
                // The return in finally hands back whatever was read before a failure; failed
                // tells onPostExecute to ignore that text.
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissing ends the progress shown since the school code lookup; the dismiss
            // listener then cancels that validator, which has already finished, so the cancel has
            // no effect.
            dialog.dismiss();
            if (failed) {
                txtPassword.setText("");
                Toast.makeText(Login.this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            processAuthenticationResult(result);
        }
    }

    /**
     * Parses the academic-year array from GetAcademicYear. An entry with StatusId 0, or with no
     * StatusId at all since optInt then returns 0, is saved; when several match, the last one
     * wins. If none match, academic_yearid takes the previously saved value, or 0 when nothing was
     * saved.
     */
    private void loadAcademics(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            Log.e("Academic_Array"," "+jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int Status_Id = jsonObject.optInt("StatusId");
                if (Status_Id == 0) {
                    // getInt and getString throw when a matching entry lacks these keys; the catch
                    // then shows the no-internet toast and dismisses the dialog.
                    Academic_year_id = jsonObject.getInt("Academic_YearId");
                    Academic_year_name = jsonObject.getString("Academic_YearName");
                    editor.putString("Academic_year_name", jsonObject.optString("Academic_YearName"));
                    editor.putInt("Academic_year_id", Academic_year_id);
                    editor.commit();
                }

            }
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            CharSequence pt = txtUsername.getText();
            // The username has at least three characters here because validateSchoolCode checked
            // it before starting this path.
            String pt_login = pt.toString().substring(0, 2);
            if (pt_login.equalsIgnoreCase("pt")) {
                rolename = "Parents";
                // login_url_pt was stored by validateSchoolCode when it chose the parent role.
                login_url = login_url_pt + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_get_new_login_url_with_academic_year);
                new LoginService().execute(login_url, txtUsername.getText().toString(), txtPassword.getText().toString());
            } else {
                Toast.makeText(this, "Please enter valid username", Toast.LENGTH_SHORT).show();
            }
            editor.putString("role_name", rolename);
            editor.commit();

            username = String.valueOf(txtUsername.getText());
            editor.putString("user_name", username);
            editor.commit();
        } catch (Exception e) {
            // The empty body that GetAcademicYear returns after a network error fails JSON parsing
            // and ends up here.
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the school code in the background; login chooses whether the reply goes to
     * validateSchoolCode or changePwd.
     */
    private class SchoolCodeValidator extends AsyncTask<String, Void, String> {
        boolean login;

        public SchoolCodeValidator(boolean loggingIn) {
            this.login = loggingIn;
            // Each new validator replaces the shared dialog's dismiss listener. If the dialog is
            // dismissed before the task finishes, the task is cancelled, onPostExecute is not
            // called, and the chain stops.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // The school code is URL-encoded and sent as the SC query parameter.
                urls[0] = urls[0] + "?SC=" + URLEncoder.encode(urls[1], "UTF-8");
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    // The reader is closed even when reading fails partway.
                    in.close();
                }
            } catch (Exception e) {
                // The error is only logged; the caller gets the text read so far, usually an empty
                // string, which then fails JSON parsing.
                Log.e("school_code", " " + e.getMessage(), e);
            } finally {
                // returning here also discards any error thrown above
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (login) {
                validateSchoolCode(result);
            } else {
                changePwd(result);
            }
        }
    }

    /**
     * Builds a demo child from fixed values and copies only the mobile number and the address
     * fields from childDataOld, then stores it through the shared dbHandler.
     */
    private void addDemoChild(ChildData childDataOld) {

        ChildData childData = new ChildData();
        childData.setStd_div_roll_id("51");
        childData.setStd_div_id("4");
        childData.setStd_id("4");
        childData.setStd_div_name("2 B");
        childData.setRoll_no("1");
        childData.setStudent_name("Demo Student");
        childData.setProfile_pic_path("");
        childData.setProfile_pic("null");
        childData.setStudent_id("51");
        childData.setGender("Male");
        childData.setMobile_no(childDataOld.getMobile_no());
        childData.setBlood_group("A+");

        //get address of other child to add each new child
        childData.setResidential_address(childDataOld.getResidential_address());
        childData.setCity_name(childDataOld.getCity_name());
        childData.setState_name(childDataOld.getState_name());
        childData.setCountry_name(childDataOld.getCountry_name());
        childData.setNationality(childDataOld.getNationality());

        dbHandler.addChild(childData);
    }

    /**
     * Plain GET of the given URL; the reply lines are joined without newlines, and an empty string
     * comes back on error, and both go to loadAcademics.
     */
    private class GetAcademicYear extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {
                // create the http client
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                SchoolStuff.log("academics", " " + params[0]);
                Log.e("academics", " " + params[0]);
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.e("academics", " " + e.getMessage(), e);
            } finally {
                // returning here also discards any error thrown above
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadAcademics(result);
        }
    }

    /**
     * Requests a password reset for the encoded username and reports the outcome with a toast.
     */
    private class ForgotPassword extends AsyncTask<String, Void, String> {
        private boolean failed;

        @Override
        protected String doInBackground(String... urls) {
            String msg = "";
            BufferedReader in = null;
            try {
                // create the http client
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                urls[0] = urls[0] + "?UserName=" + URLEncoder.encode(urls[1], "UTF-8");
                request.setURI(new URI(urls[0]));
                Log.e("Forgot password", " " + urls[0]);
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line is read, and its first and last characters are dropped; for
                // example a body of "Success" in quotes becomes Success. An empty body makes
                // readLine return null, the substring call throws, and failed is set.
                msg = in.readLine();
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                failed = true;
            } finally {
                // any error is reported in onPostExecute
                IOUtils.closeQuietly(in);
                return msg;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // "Success" is matched case-insensitively and checked first; after a failure the
            // result is "", so the failed branch decides the message; any other reply counts as an
            // unknown username.
            if ("Success".equalsIgnoreCase(result)) {
                Toast.makeText(Login.this, "Your password has been sent to your registered mobile number", Toast.LENGTH_SHORT).show();
                GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_login), getResources().getString(R.string.eve_pwd_forgot));
            } else if (failed) {
                Toast.makeText(Login.this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Login.this, "Invalid username", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
