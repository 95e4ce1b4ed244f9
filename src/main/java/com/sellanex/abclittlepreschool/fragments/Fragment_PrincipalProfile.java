/*
 * Shows the profile of the principal identified by PrincipalData, lets the principal edit mobile
 * number, email, qualification, experience and birth date, and replaces the profile picture.
 * onCreateView binds the views through findcomponents and starts MyProfile, whose GET reply
 * displayData parses into the read-only layout. The toolbar pencil swaps to the edit layout, where
 * Show_data copies the shown values into editors; the check button validates them and runs
 * UpdateProfileData, whose reply checkResult handles by reloading the profile after a second.
 * Picture changes run from selectImage through onActivityResult and a square crop to
 * ProfilePicUploader, and a "reload_profile" broadcast redraws the picture. Show_data reads
 * mobile_number and exp, which only displayData sets, so the profile should load before editing
 * starts.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.controls.RoundedImageView;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.PrincipalData;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.network.FileUploader;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_PrincipalProfile extends Fragment {
    private Context context;
    private TextView student_name_tv, standard_tv, roll_no_tv, roll_no_header, contact_tv, emergency_tv, toolbar_title;
    private TextView mobile_header, emergency_header, email_header, address_header, birthday_header, aadhar_header;
    private TextView blood_header, blood_header_n, blood_icon, blood_icon_n, blood_tv, blood_tv_n;
    private TextView mobile_tv, other_tv, experience_tv, email_tv, address_tv, birthday_tv, toolbar_edit, aadhar_tv;
    private View view_divider_profile, view_divider_contact;
    private ScrollView view_profile_layout, edit_profile_layout;
    private ImageView imageView_round;
    private DatePickerDialog datePickerDialog;
    private RoundedImageView img;
    private FileUploader fileUploader;
    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult; the camera code covers two permissions, CAMERA first and
     * WRITE_EXTERNAL_STORAGE second.
     */
    private final int CAMERA_PERMISSION=1;
    private final int ATTACH_FILE_PERMISSION=2;
    /**
     * Receiver for the "reload_profile" action; it is created in onCreateView, unregistered in
     * onPause and registered again in onResume.
     */
    private BroadcastReceiver mMessageReceiver;
    /**
     * mobile_number and exp are written by displayData from the server reply and read by
     * Show_data, so the editors get the raw values without the display decorations; url holds the
     * profile GET address and is rebuilt by checkResult before each reload.
     */
    String date_of_birth,qualifications,experience,mobile_number,Mobile_no,exp, url;
    String subject_list;
    private EditText mobile_edt, email_edt, emergency_edt,address_dt;
    private EditText aadhar_edt, qualification_edt, experience_edt;
    private View view_divider_others;
    /**
     * editor is used by ProfilePicUploader to store the new picture file name under "image_path"
     * in the preferences file named by R.string.spref_name.
     */
    SharedPreferences sPref;
    SharedPreferences.Editor editor;
    /**
     * Last birth date accepted from the picker; only dates not after the current moment are stored
     * here.
     */
    private Date date;
    String dob,email_data,email_id;
    private TextView contact_tv_n, other_tv_n, mobile_header_n, email_header_n, address_header_n, emergency_header_n;
    private TextView birthday_header_n, aadhar_header_n, mobile_icon_n, email_icon_n, addr_icon_n, emergency_icon_n;
    private TextView birthday_icon_n, aadhar_icon_n, toolbar_update, mobile_icon, email_icon, addr_icon, emergency_icon, birthday_icon, aadhar_icon;
    private TextView dob_tv_n;
 private View view_divider_contact_new,view_divider_others_new;
    private TextView experience_header,qualification_icon_n,experience_icon_n,experience_icon,qualifiaction_icon,qualification_header,qualification_header_n,update_icon,edit_icon,qualification_tv,experience_header_n;
    /**
     * Inflates the layout and binds the views, then starts the profile load if a network is
     * reachable. The broadcast receiver is registered here and again by onResume, which
     * unregisters it first so the two registrations don't stack.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_principalprofile, container, false);
        findcomponents(view);
        // Opened before any picture upload can start, because ProfilePicUploader writes through
        // editor.
        sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor = sPref.edit();
        try {
            // When offline, the catch shows the message. The screen keeps its
            // placeholder texts, and the receiver below is still registered.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            // The address is the principal API base plus two path segments from string resources;
            // MyProfile appends the principalId query parameter before sending.
            url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_account) + getResources().getString(R.string.account_get_profile_url);
            MyProfile myProfile = new MyProfile();
            myProfile.execute(url);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Reloads the profile picture when another screen broadcasts a change
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Spaces in the stored file name become %20 so the URL stays valid for Picasso,
                // e.g. "my pic.jpg" becomes "my%20pic.jpg". PrincipalData must already hold the
                // new path when the broadcast arrives.
                String path = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + PrincipalData.getProfile_path()).replace(" ", "%20");
                Picasso.with(context).load(path).placeholder(R.drawable.user).into(img);
            }
        };
        // Registered on the fragment's context; onPause removes it, so after a pause only the
        // registration made in onResume is live.
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
        return view;
    }

    /**
     * Looks up the toolbar views in the host activity rather than in this fragment's layout, so
     * the activity layout must contain toolbar_title, toolbar_edit, toolbar_filter and
     * imageView_round; every other view comes from the inflated view. It also sets the fixed
     * header texts and fonts and installs the picture, edit and update click handlers.
     */
    private void findcomponents(final View view) {
        context = getContext();
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        toolbar_update = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        // There are two picture views: this one lives in the host activity, img in the fragment
        // layout; a finished crop updates both.
        imageView_round = (RoundedImageView) getActivity().findViewById(R.id.imageView_round);
        img = (RoundedImageView) view.findViewById(R.id.imageView_round);
        String path = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + PrincipalData.getProfile_path();
        // The user drawable shows until Picasso has loaded the picture from the backend path.
        Picasso.with(getContext()).load(path).placeholder(R.drawable.user).into(img);
        view_profile_layout = (ScrollView) view.findViewById(R.id.view_profile_lay);
        edit_profile_layout = (ScrollView) view.findViewById(R.id.edit_profile_lay);
        // The icon font draws glyphs whose code points come from string resources such as
        // fa_pencil_square_o, so the icon text views show symbols rather than letters.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // Tapping the picture opens the photo source dialog; any exception thrown while building
        // it is shown as a toast.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectImage();
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        student_name_tv = (TextView) view.findViewById(R.id.student_name);
        standard_tv = (TextView) view.findViewById(R.id.standard_name);
        roll_no_tv = (TextView) view.findViewById(R.id.roll_no);
        view_divider_profile = (View) view.findViewById(R.id.divider);
        contact_tv = (TextView) view.findViewById(R.id.contact_tv);
        view_divider_contact = (View) view.findViewById(R.id.dividernew);
        mobile_header = (TextView) view.findViewById(R.id.mobile_header);
        emergency_header = (TextView) view.findViewById(R.id.emergency_header);
        email_header = (TextView) view.findViewById(R.id.email_header);
        address_header = (TextView) view.findViewById(R.id.address_header);
        mobile_tv = (TextView) view.findViewById(R.id.mobile_txt);
        emergency_tv = (TextView) view.findViewById(R.id.emergency_txt);
        email_tv = (TextView) view.findViewById(R.id.email_txt);
        qualification_tv = (TextView) view.findViewById(R.id.qualification_txt);
        experience_tv=(TextView) view.findViewById(R.id.experience_txt);
        roll_no_header=(TextView) view.findViewById(R.id.roll_no_header);
        address_tv = (TextView) view.findViewById(R.id.address_txt);
        // The shared toolbar text views are restyled here: the pencil opens editing, and
        // toolbar_filter is reused as the check-mark update button, kept hidden until editing
        // starts.
        toolbar_edit.setText(getContext().getResources().getString(R.string.fa_pencil_square_o));
        toolbar_edit.setTypeface(font);
        toolbar_edit.setTextColor(Color.parseColor("#ffffff"));
        toolbar_edit.setVisibility(View.VISIBLE);
        toolbar_update.setText(getContext().getResources().getString(R.string.fa_check));
        toolbar_update.setTypeface(font);
        toolbar_update.setTextColor(Color.parseColor("#ffffff"));
        toolbar_update.setVisibility(View.GONE);
        other_tv = (TextView) view.findViewById(R.id.other_details);
        view_divider_others = (View) view.findViewById(R.id.dividernew1);
        birthday_header = (TextView) view.findViewById(R.id.birthday_header);
        aadhar_header = (TextView) view.findViewById(R.id.aadhar_header);
        blood_header=(TextView)view.findViewById(R.id.blood_grp_header);
        qualification_header=(TextView) view.findViewById(R.id.qualification_header);
        experience_header=(TextView)view.findViewById(R.id.experience_header);
        birthday_tv = (TextView) view.findViewById(R.id.birthday_txt);
        aadhar_tv = (TextView) view.findViewById(R.id.aadhar_txt);
        blood_tv = (TextView) view.findViewById(R.id.blood_grp_txt);
        mobile_icon = (TextView) view.findViewById(R.id.mobile_icon);
        emergency_icon = (TextView) view.findViewById(R.id.emergency_icon);
        email_icon = (TextView) view.findViewById(R.id.email_icon);
        addr_icon = (TextView) view.findViewById(R.id.address_icon);
        birthday_icon = (TextView) view.findViewById(R.id.birthday_icon);
        aadhar_icon = (TextView) view.findViewById(R.id.aadhar_icon);
        blood_icon = (TextView) view.findViewById(R.id.blood_grp_icon);
        experience_icon=(TextView) view.findViewById(R.id.experience_icon);
        qualifiaction_icon=(TextView) view.findViewById(R.id.qualification_icon);
        view_divider_contact_new = (View) view.findViewById(R.id.divider1);
        view_divider_others_new =  (View) view.findViewById(R.id.divider_edit1);
        mobile_icon_n = (TextView) view.findViewById(R.id.mobile_icon1);
        email_icon_n = (TextView) view.findViewById(R.id.email_icon1);
        addr_icon_n = (TextView) view.findViewById(R.id.address_icon1);
        emergency_icon_n = (TextView) view.findViewById(R.id.emergency_icon1);
        birthday_icon_n = (TextView) view.findViewById(R.id.birthdate_icon);
        aadhar_icon_n = (TextView) view.findViewById(R.id.aadhar_icon1);
        qualification_icon_n=(TextView)view.findViewById(R.id.qualification_icon_new);
        experience_icon_n=(TextView) view.findViewById(R.id.experience_icon_new);
        contact_tv_n = (TextView) view.findViewById(R.id.contact_tv_new);
        other_tv_n = (TextView) view.findViewById(R.id.other_details1);
        mobile_header_n = (TextView) view.findViewById(R.id.mobile_header1);
        email_header_n = (TextView) view.findViewById(R.id.email_header1);
        address_header_n = (TextView) view.findViewById(R.id.address_header1);
        emergency_header_n = (TextView) view.findViewById(R.id.emergency_header1);
        blood_header_n = (TextView) view.findViewById(R.id.blood_grp_header1);
        birthday_header_n = (TextView) view.findViewById(R.id.birthdate_header);
        aadhar_header_n = (TextView) view.findViewById(R.id.aadhar_header1);
        experience_header_n=(TextView) view.findViewById(R.id.experience_header_new);
        qualification_header_n=(TextView) view.findViewById(R.id.qualificaton_header_new);
        mobile_edt = (EditText) view.findViewById(R.id.mobile_txt1);
        email_edt = (EditText) view.findViewById(R.id.email_txt1);
        address_dt = (EditText) view.findViewById(R.id.address_tv1);
        emergency_edt = (EditText) view.findViewById(R.id.emergency_txt1);
        aadhar_edt = (EditText) view.findViewById(R.id.aadhar_tv);
        qualification_edt=(EditText) view.findViewById(R.id.qualification_edt);
        experience_edt=(EditText) view.findViewById(R.id.experience_edt);
        blood_tv_n = (TextView) view.findViewById(R.id.bloodgrp_tv);
        dob_tv_n = (TextView) view.findViewById(R.id.birth_txt);
        mobile_icon_n.setTypeface(font);
        email_icon_n.setTypeface(font);
        birthday_icon_n.setTypeface(font);
        experience_icon_n.setTypeface(font);
        qualification_icon_n.setTypeface(font);
        // The views ending in _n belong to the edit layout; their headers get texts and fonts
        // here, the view layout's headers just below.
        contact_tv_n.setText("Contact");
        contact_tv_n.setTypeface(text_font, Typeface.BOLD);
        other_tv_n.setText("Others");
        other_tv_n.setTypeface(text_font, Typeface.BOLD);
        mobile_header_n.setText("Mobile Number");
        mobile_header_n.setTypeface(text_font, Typeface.BOLD);
        email_header_n.setText("Email-ID");       email_header_n.setTypeface(text_font, Typeface.BOLD);
        experience_header_n.setText("Experience");
        experience_header_n.setTypeface(text_font, Typeface.BOLD);
        qualification_header_n.setText("Qualification");
        qualification_header_n.setTypeface(text_font, Typeface.BOLD);
        birthday_header_n.setText("BirthDate");      birthday_header_n.setTypeface(text_font, Typeface.BOLD);
        mobile_icon.setTypeface(font);
        email_icon.setTypeface(font);
        birthday_icon.setTypeface(font);
        experience_icon.setTypeface(font);
        qualifiaction_icon.setTypeface(font);
        toolbar_title.setText("Profile");
        toolbar_title.setTypeface(text_font);
        toolbar_title.setGravity(Gravity.CENTER);
        // Initial text shown before the profile reply arrives; displayData overwrites it with the
        // name from the server.
        student_name_tv.setText("Jordan Lee");   student_name_tv.setTypeface(text_font, Typeface.BOLD);
        view_divider_contact.setVisibility(view.VISIBLE);
        contact_tv.setText("Contact"); contact_tv.setTypeface(text_font, Typeface.BOLD);
        mobile_header.setText("Mobile Number"); mobile_header.setTypeface(text_font, Typeface.BOLD);
        email_header.setText("Email-ID"); email_header.setTypeface(text_font, Typeface.BOLD);
        other_tv.setText("Other Details"); other_tv.setTypeface(text_font, Typeface.BOLD);
        birthday_header.setText("BirthDate"); birthday_header.setTypeface(text_font, Typeface.BOLD);
        experience_header.setText("Experience");     experience_header.setTypeface(text_font, Typeface.BOLD);
        qualification_header.setText("Qualification");       qualification_header.setTypeface(text_font, Typeface.BOLD);
        // Switches from the view layout to the edit layout and swaps the pencil for the check
        // mark; Show_data then fills the editors from what the view layout currently shows.
        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_profile_layout.setVisibility(View.VISIBLE);
                view_profile_layout.setVisibility(View.GONE);
                toolbar_update.setVisibility(View.VISIBLE);
                toolbar_edit.setVisibility(View.GONE);
                Show_data();
            }
        });
        // Each failed check shows its own toast, so one tap can queue several toasts; whether a
        // request is sent depends only on the combined condition further down.
        toolbar_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String email = email_edt.getText().toString().trim();
                    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
                    if(!email_edt.getText().toString().isEmpty() && !email.matches(emailPattern)) {
                        Toast.makeText(getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();
                    }
                    if(email.isEmpty())
                    {Toast.makeText(getActivity(), "Please Provide Email-ID", Toast.LENGTH_SHORT).show();}
                    if(qualification_edt.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Please Provide Qualification",Toast.LENGTH_SHORT).show();}
                    if(experience_edt.getText().toString().isEmpty())
                    {Toast.makeText(getActivity(),"Please Provide Experience",Toast.LENGTH_SHORT).show();}
                    if(mobile_edt.getText().toString().isEmpty())
                    {Toast.makeText(getActivity(),"Please Provide Mobile No",Toast.LENGTH_SHORT).show();}
                    if(!mobile_edt.getText().toString().isEmpty() && mobile_edt.getText().toString().length()<10)
                    {Toast.makeText(getActivity(),"Not Valid Mobile Number",Toast.LENGTH_SHORT).show();}
                    if(dob_tv_n.getText().toString().isEmpty())
                    {Toast.makeText(getActivity(),"Please Provide Birth Date",Toast.LENGTH_SHORT).show();}
                    // The offline check runs after the field toasts; the thrown message is caught
                    // below and shown as a toast, and no request is sent.
                    if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    }
                    // Sends only when qualification, experience, email, mobile and birth date are
                    // all non-empty, the trimmed email matches the pattern and the mobile text is
                    // exactly 10 characters long, e.g. "9876543210".
                    if(qualification_edt.getText().toString().length()!=0 && !experience_edt.getText().toString().isEmpty() &&email_edt.getText().toString().length()!=0 && email.matches(emailPattern) && mobile_edt.getText().toString().length()!=0 && mobile_edt.getText().toString().length()==10 && dob_tv_n.getText().toString().length()!=0) {
                        // The update endpoint; UpdateProfileData posts the JSON from
                        // getProfileUpdateData to it, and checkResult handles the reply.
                        String posturl = SchoolHelper.principal_api_path + (getResources().getString(R.string.api_pr_account)) + (getResources().getString(R.string.account_change_update_profile_pic));
                        UpdateProfileData updateProfileData = new UpdateProfileData();
                        updateProfileData.execute(posturl);
                    }
                }
                catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();}
            }
        });
        }

    /**
     * Fills the read-only views from the GET reply. The outer loop runs once per top-level key and
     * re-reads the same "PrincipalProfile" array on each pass, and every array element writes to
     * the same views, so the last element decides what is shown. A reply that isn't JSON, such as
     * MyProfile's error text, or one without that array, throws JSONException, which is printed
     * and leaves the views as they were.
     */
    public void displayData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            for (int i = 0; i < jsonObject.length(); i++) {
                Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
               JSONArray principal_array=jsonObject.getJSONArray("PrincipalProfile");
                for(int j=0;j<principal_array.length();j++) {
                    Log.e("Principal_array"," "+principal_array);
                JSONObject principal_obj=principal_array.getJSONObject(j);
                // Hyphens in the name become spaces, e.g. "First-Last" is shown as "First Last".
                if (principal_obj.optString("PrincipalName").contains("-"))
                {
                    String teacher = (principal_obj.optString("PrincipalName")).replaceAll("-"," ");
                    student_name_tv.setText(teacher);
                    student_name_tv.setTypeface(text_font, Typeface.BOLD);
                }
                else {
                    student_name_tv.setText(principal_obj.optString("PrincipalName").toString());
                    student_name_tv.setTypeface(text_font, Typeface.BOLD);
                }
                // optString yields the text "null" for a JSON null, which this contains test
                // catches; in that case mobile_number keeps whatever value it had before.
                if(principal_obj.optString("MobileNo").contains("null"))
                {
                    mobile_tv.setText("not provided");
                    mobile_tv.setTypeface(text_font, Typeface.BOLD);
                    mobile_tv.setTextColor(Color.parseColor("#FF0000"));
                }
                else{mobile_number=principal_obj.optString("MobileNo");
                    // The leading space is for display only; Show_data fills the editor from
                    // mobile_number, not from this text.
                    mobile_tv.setText(" "+mobile_number); mobile_tv.setTypeface(text_font);}
                email_data=principal_obj.optString("EmailId");
                // A null and an empty email both show a red "not provided"; the last branch sets
                // the colour back to grey, because a red colour from an earlier load would
                // otherwise remain after a reload.
                if(principal_obj.optString("EmailId").equalsIgnoreCase("null"))
                {email_tv.setText("not provided");
                    email_tv.setTypeface(text_font, Typeface.BOLD);
                    email_tv.setTextColor(Color.parseColor("#FF0000"));}
               else if(principal_obj.optString("EmailId").equalsIgnoreCase(""))
                {email_tv.setText("not provided");
                    email_tv.setTypeface(text_font, Typeface.BOLD);
                    email_tv.setTextColor(Color.parseColor("#FF0000"));}
                else { email_id=principal_obj.optString("EmailId");
                    email_tv.setText(""+principal_obj.optString("EmailId"));
                        email_tv.setTypeface(text_font);
                        email_tv.setTextColor(Color.parseColor("#585858"));}
                // Shown exactly as received; the edit path sends yyyy-MM-dd text back, so after an
                // update the server's stored form of that value appears here.
                date_of_birth=principal_obj.optString("BirthDate");
                if(date_of_birth.equalsIgnoreCase("null"))
                {birthday_tv.setText("not provided");
                    birthday_tv.setTypeface(text_font, Typeface.BOLD);
                    birthday_tv.setTextColor(Color.parseColor("#FF0000"));}
                else if(date_of_birth.equalsIgnoreCase(""))
                {
                    birthday_tv.setText("not provided");
                    birthday_tv.setTypeface(text_font, Typeface.BOLD);
                    birthday_tv.setTextColor(Color.parseColor("#FF0000"));
                }
                else{ birthday_tv.setText(""+date_of_birth);
                    birthday_tv.setTypeface(text_font); }
                // Both "null" and "-" count as no qualification.
                if(principal_obj.optString("Qualification").equalsIgnoreCase("null"))
                { qualification_tv.setText("not provided");
                    qualification_tv.setTypeface(text_font, Typeface.BOLD);
                    qualification_tv.setTextColor(Color.parseColor("#FF0000"));}
               else if(principal_obj.optString("Qualification").equalsIgnoreCase("-"))
                { qualification_tv.setText("not provided");
                    qualification_tv.setTypeface(text_font, Typeface.BOLD);
                    qualification_tv.setTextColor(Color.parseColor("#FF0000"));}
               else{ qualification_tv.setText(principal_obj.optString("Qualification").toString());
                    qualification_tv.setTypeface(text_font);}
                // exp is stored even when it is "null", so Show_data can test exp itself to choose
                // between hint and text.
                if(principal_obj.optString("Exprience").equalsIgnoreCase("null"))
                {exp=principal_obj.optString("Exprience").toString();
                    experience_tv.setText("not provided");
                    experience_tv.setTypeface(text_font, Typeface.BOLD);
                    experience_tv.setTextColor(Color.parseColor("#FF0000"));
                    }
                else {    exp=principal_obj.optString("Exprience").toString();
                // The suffix is for display only, e.g. "5" is shown as "5 years" while exp stays
                // "5" for the editor.
                experience_tv.setText(""+exp+" years");
                experience_tv.setTypeface(text_font);}
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the view layout into the edit layout. Mobile, email, qualification and birth date are
     * chosen by whether the displayed text contains "not provided", while experience is chosen
     * from exp. Missing editor values become red hints; a missing birth date is written as red
     * text instead, since dob_tv_n is a TextView, not an editor.
     */
    private void Show_data() {
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Mobile_no = mobile_tv.getText().toString();
        experience = experience_tv.getText().toString();
        qualifications = qualification_tv.getText().toString();
        dob = birthday_tv.getText().toString();
        if (mobile_tv.getText().toString().contains("not provided")) {
            mobile_edt.setHint("not provided");
            mobile_edt.setTypeface(text_font, Typeface.BOLD);
            mobile_edt.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            // Uses mobile_number, so the display's leading space doesn't reach the editor; the
            // cursor is then placed after the last character.
            mobile_edt.setText("" + mobile_number);
            mobile_edt.setTypeface(text_font);
            mobile_edt.setSelection(mobile_edt.getText().length());
        }
        // This local copy is read from the displayed text, which for a known address is the
        // address itself.
        String email_data = email_tv.getText().toString();
        if (email_data.contains("not provided"))
        {
            email_edt.setHint("not provided");
            email_edt.setSelection(email_edt.getText().length());
            email_edt.setTypeface(text_font, Typeface.BOLD); email_edt.setHintTextColor(Color.parseColor("#FF0000"));
        }
        else {
            email_edt.setText("" + email_data);
            email_edt.setTypeface(text_font);
            email_edt.setSelection(email_edt.getText().length());
        }
        if (qualification_tv.getText().toString().contains("not provided")) {
            qualification_edt.setHint("not provided");
            qualification_edt.setTypeface(text_font, Typeface.BOLD);
            qualification_edt.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            qualification_edt.setText("" + qualification_tv.getText().toString());
            qualification_edt.setTypeface(text_font);
            qualification_edt.setSelection(qualification_edt.getText().length());
        }
        experience_tv.getText().toString();
        // exp is null before any profile has loaded and "null" when the server sent a JSON null;
        // both cases give the hint.
        if (exp == null || exp.contains("null")) {
            experience_edt.setHint("not provided");
            experience_edt.setTypeface(text_font, Typeface.BOLD);
            experience_edt.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            experience_edt.setText("" + exp);
            experience_edt.setTypeface(text_font);
            experience_edt.setSelection(experience_edt.getText().length());
        }
        if (birthday_tv.getText().toString().contains("not provided")) {
            dob_tv_n.setText("not provided");
            dob_tv_n.setTypeface(text_font, Typeface.BOLD);
            dob_tv_n.setTextColor(Color.parseColor("#FF0000"));
        } else {
            // The copied text is the server's date as displayed; it is sent back unchanged unless
            // the picker replaces it.
            dob_tv_n.setText("" + birthday_tv.getText().toString());
            dob_tv_n.setTypeface(text_font);
        }
        // Each time editing starts, a new listener replaces the previous one. The picker opens on
        // today's date.
        dob_tv_n.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                try{
                Calendar c = Calendar.getInstance();
                int year=c.get(Calendar.YEAR);
                int month=c.get(Calendar.MONTH);
                int day=c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                                try {
                                    // The deprecated Date constructor counts years from 1900 and
                                    // months from zero, matching DatePicker's zero-based month:
                                    // picking 5 March 1990 gives year 1990 and monthOfYear 2, so
                                    // the call is Date(90, 2, 5).
                                    Date d = new Date(year-1900,monthOfYear,dayOfMonth);
                                    // d is midnight of the picked day, so today passes this test
                                    // and tomorrow fails it.
                                    if (!d.after(new Date())) {
                                        // Without a network the pick is rejected with a toast, and
                                        // the previously shown date stays.
                                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                        }
                                        date = d;
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                        // Shown, and later sent as DateOfBirth, in yyyy-MM-dd
                                        // form, e.g. "1990-03-05".
                                        dob_tv_n.setText(sdf1.format(date));
                                        SimpleDateFormat monthyear = new SimpleDateFormat("LLL ''yy");
                                        SimpleDateFormat daymonth = new SimpleDateFormat("dd LLL");
                                    } else {
                                        Toast.makeText(getContext(), "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (Exception e) {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, year, month, day);
                datePickerDialog.show();  datePickerDialog.setCancelable(true);}
                catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();}
            }
        });
    }
    /**
     * Offers camera, gallery or cancel in a dialog with a custom coloured title. On API 23 and
     * later it starts the intent only when the needed permissions are already granted; otherwise
     * it asks for them, and onRequestPermissionsResult starts the same intent. Request code 0
     * means camera and 1 means gallery in onActivityResult.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        TextView title = new TextView(getContext());
        title.setText("Update Profile Photo !");
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title.setPadding(10, 20, 20, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so a label change has to be made both in
                // the array and in these comparisons.
                if (items[item].equals("Take Photo")) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE because the
                        // returned bitmap is written to external storage before cropping.
                        if ((getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePicture, 0);
                        } else
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                    } else {
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePicture, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, 1);
                        } else
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
                    } else {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickPhoto, 1);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Routes the camera (0), gallery (1) and crop results. Both picture sources end in a square
     * crop; a successful crop previews the image in both picture views and starts
     * ProfilePicUploader. Exceptions in every branch are shown as toasts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            case 0:
                try {
                    Activity context = (Activity) getContext();
                    if (resultCode != context.RESULT_CANCELED) {
                        if (resultCode == context.RESULT_OK) {
                            Uri selectedImage = imageReturnedIntent.getData();
                            // With no output URI in the intent, the camera returns a small bitmap
                            // under the "data" extra; it is written out as a JPEG at quality 100
                            // so the cropper can open it as a file.
                            Bitmap thumbnail = (Bitmap) imageReturnedIntent.getExtras().get("data");
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            // Named by System.currentTimeMillis() so each capture gets a new file
                            // in the external storage root.
                            File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                            String file_path = destination.getPath();
                            FileOutputStream fo = null;
                            try {
                                destination.createNewFile();
                                fo = new FileOutputStream(destination);
                                fo.write(bytes.toByteArray());
                                fo.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // Write failures are rethrown to the outer catch, which shows them
                                // as a toast and skips the crop.
                                throw e;
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw e;
                            } finally {
                                if (fo != null) {
                                    try {
                                        fo.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The locked 1:1 aspect ratio gives a square picture; the crop
                            // activity is started from the host activity and reports back with
                            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                            CropImage.activity(Uri.fromFile(new File(file_path)))
                                    .setFixAspectRatio(true)
                                    .setAspectRatio(1, 1)
                                    .setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                                    .setGuidelines(CropImageView.Guidelines.OFF)
                                    .start((Activity) getContext());
                        }
                    }
                } catch (Exception ex) {

                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    Activity context = (Activity) getContext();
                    if (resultCode != context.RESULT_CANCELED) {
                        if (resultCode == context.RESULT_OK) {
                            // Gallery picks skip the file write: the content URI goes straight to
                            // the cropper, and the cropped URI is resolved to a path later by
                            // FileManager.
                            Uri selectedImage = imageReturnedIntent.getData();
                            CropImage.activity(selectedImage)
                                    .setFixAspectRatio(true)
                                    .setAspectRatio(1, 1)
                                    .setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                                    .setGuidelines(CropImageView.Guidelines.OFF)
                                    .start((Activity) getContext());
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // result of the crop activity
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                try {
                    CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
                    Activity context = (Activity) getContext();
                    if (resultCode == context.RESULT_OK) {
                        // Created before execute because ProfilePicUploader's background thread
                        // uses this field.
                        fileUploader=new FileUploader(getContext());
                        Uri resultUri = result.getUri();
                        // Checked before the preview, so when offline both views keep the old
                        // picture.
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        imageView_round.setImageURI(resultUri);
                        img.setImageURI(resultUri);
                        // FileManager turns the cropped URI into a file path, which
                        // ProfilePicUploader opens as a File.
                        String file_path = FileManager.getPath(getContext(), resultUri);
                        ProfilePicUploader profilePicUploader = new ProfilePicUploader();
                        profilePicUploader.execute(file_path);
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Starts the camera or gallery intent again once the requested permissions are granted. For
     * the camera, grantResults[1] is the WRITE_EXTERNAL_STORAGE result because selectImage asks
     * for CAMERA first and storage second.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 0);
                }
                break;
            case ATTACH_FILE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 1);
                }
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
        // that exception is swallowed here.
        try {
            getContext().unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Unregistering first keeps the receiver from being registered twice, once from
            // onCreateView and once here.
            getContext().unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
        }
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
    }
    /**
     * Posts to the main looper so a toast can be shown from the AsyncTask background threads.
     */
    private void toastOnUi(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Uploads the cropped file, then posts its name to the profile-picture endpoint; fileUploader
     * must be set before execute. On a Success reply it asks the server to delete the previous
     * file unless the name is unchanged or "null", and records the new name in PrincipalData and
     * in the preferences. Failures show the network message; the return value is the reply text or
     * the exception message.
     */
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {
        /**
         * Built when the task object is constructed, so the task has to be created on the UI
         * thread.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());
        @Override
        protected void onPreExecute() {
            dialog.show();
            // The user can't dismiss the dialog, and dismissing it for any reason cancels the
            // task.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        protected String doInBackground(String... urls) {
            String msg = null;
            try {
                File profile = new File(urls[0]);
                fileUploader.uploadProfilePic(profile);
                // flag is read after uploadProfilePic returns; false turns into an exception,
                // which the catch below handles.
                if (fileUploader.flag == false) {
                    throw new Exception("Error in uploading profile picture");
                } else {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_dashboard) + getResources().getString(R.string.account_change_profile_pic));
                    JSONObject data = new JSONObject();
                    // Both keys carry the same principal id, and Path holds only the file name,
                    // not the local path.
                    data.put("NonTeachingStaffId", PrincipalData.getPrincipal_id());
                    data.put("School_NonTeaching_StaffId", PrincipalData.getPrincipal_id());
                    data.put("Path", profile.getName());
                    httppost.setEntity(new StringEntity(data.toString()));
                    httppost.addHeader("content-type", "application/json");
                    httppost.setHeader("accept", "application/json");
                    HttpResponse response = httpclient.execute(httppost);
                    // Only the first line of the reply is read.
                    BufferedReader in = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
                    msg = in.readLine();
                    in.close();
                    httpclient.getConnectionManager().shutdown();
                    // The first and last characters are dropped, so a quoted reply such as
                    // "\"Success\"" becomes Success. An empty body makes readLine return null, and
                    // the substring call then throws into the catch.
                    msg = msg.substring(1, msg.length() - 1);
                    if (msg.equals("Success")) {
                        dialog.dismiss();
                        // deleteProfilePic gets the old name, read before PrincipalData is
                        // overwritten below.
                        String previous_profile = PrincipalData.getProfile_path();
                        if (!previous_profile.equalsIgnoreCase(profile.getName()) && !previous_profile.equalsIgnoreCase("null")) {
                            fileUploader.deleteProfilePic(previous_profile);
                        }
                        PrincipalData.setProfile_path(profile.getName());
                        // Stored under "image_path" in the same preferences file opened in
                        // onCreateView.
                        editor.putString("image_path", profile.getName()).commit();
                        toastOnUi("Profile picture updated successfully");
                    } else {
                        toastOnUi(getString(R.string.no_working_internet_msg));
                    }
                }
            } catch (Exception e) {
                toastOnUi(getString(R.string.no_working_internet_msg));
                msg = e.getMessage();
            }
            return msg;
        }
        /**
         * As with any AsyncTask, this runs only if the task was not cancelled; it closes the
         * progress dialog.
         */
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
}}

    /**
     * Builds the update body from the editors, e.g. {"PrincipalRegId":…, "Experiance":"5",
     * "Qualification":…, "MobileNumber":"9876543210", "DateOfBirth":"1990-03-05", "EmailId":…}.
     * Keys are sent exactly as spelled here. It is called from UpdateProfileData's background
     * thread.
     */
    private JSONObject getProfileUpdateData() {
        JSONObject profile = new JSONObject();
        try {
            profile.put("PrincipalRegId", PrincipalData.getPrincipal_id());
            profile.put("Experiance",experience_edt.getText().toString());
            profile.put("Qualification",qualification_edt.getText().toString());
            profile.put("MobileNumber",mobile_edt.getText().toString());
            profile.put("DateOfBirth",dob_tv_n.getText().toString());
            profile.put("EmailId",email_edt.getText().toString());
            Log.e("PROFILE_From_Method", " " + profile);

        } catch (Exception e) {
            Toast.makeText(getActivity(), "" + e.getCause(), Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(e));
        }
        return profile;
    }
    /**
     * Only the exact text Success counts as done: it clears four editors, then after 1000 ms
     * reloads the profile and switches back to the view layout, even if the reload could not
     * start. Any other text, such as Failed from UpdateProfileData, is shown as a toast and the
     * edit layout stays open.
     */
    private void checkResult(String s) {
        if (s.equals("Success")) {
            SchoolStuff.log("result", "" + s);
            mobile_edt.setText("");
            qualification_edt.setText("");
            experience_edt.setText("");
            dob_tv_n.setText("");
            Toast.makeText(getActivity(), "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
            // new Handler() binds to the calling thread's looper, which is the UI thread because
            // checkResult runs from onPostExecute.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_account) + getResources().getString(R.string.account_get_profile_url);
                        MyProfile myProfile = new MyProfile();
                        myProfile.execute(url);
                } catch (Exception e) {
                      Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    toolbar_update.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.VISIBLE);
                    edit_profile_layout.setVisibility(View.GONE);
                    view_profile_layout.setVisibility(View.VISIBLE);
                }
            },1000);
        }
        else {
            Toast.makeText(getActivity(), s.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the edited profile to the URL passed to execute and hands the unquoted reply to
     * checkResult. Its dialog stays cancelable by the user; dismissing it cancels the task, so
     * neither onPostExecute nor checkResult runs.
     */
    private class UpdateProfileData extends AsyncTask<String, String, String> {
        private
        Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
        protected String doInBackground(String... params) {
            String msg = null;
            try {
                // Being offline and any later failure both end as Failed, which checkResult shows
                // as a toast.
                if (!NetworkDetails.isNetworkAvailable(getContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                HttpClient httpclient = new DefaultHttpClient();
                SchoolStuff.log("post", " " + params[0]);
                HttpPost httppost = new HttpPost(params[0]);
                JSONObject profile =getProfileUpdateData ();
                SchoolStuff.log("principal_postdata", " " + profile.toString());
                Log.e("principal_post_data", " " + profile.toString());
                httppost.setEntity(new StringEntity(profile.toString()));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    msg = in.readLine();
                } finally {
                    in.close();
                    httpclient.getConnectionManager().shutdown();
                }
                // Same quote stripping as the picture upload: "\"Success\"" becomes Success, and a
                // null line throws and becomes Failed.
                msg = msg.substring(1, msg.length() - 1);
            }
                catch(Exception e)
            {
               msg = "Failed";
            }
            return msg;
        }
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            Fragment_PrincipalProfile.this.checkResult(s);
        }
    }

    /**
     * Fetches the profile JSON with a GET and hands the text to displayData. On any exception the
     * error sentence is appended; displayData can't parse it as JSON, so the views keep their
     * previous text.
     */
    private class MyProfile extends AsyncTask<String, Void, String> {
       private
        Dialog dialog = new SchoolStuffDialog(getContext());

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
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // The query parameter is added here rather than by callers, so the url field keeps
                // only the base address.
                urls[0] = urls[0] +"?principalId="+PrincipalData.getPrincipal_id();
                SchoolStuff.log("profile", "" + urls[0]);
                Log.e("Principal_profile"," "+urls[0]);
                get.setURI(URI.create(urls[0]));
                HttpResponse response = client.execute(get);
                BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String responseData;
                try {
                    // Lines are joined without separators; JSON parsing doesn't need them.
                    while ((responseData = br.readLine()) != null) {
                        sb.append(responseData);
                    }
                } finally {
                    br.close();
                }
            } catch (Exception e) {
                sb.append("Some error has occurred..");
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try {
                displayData(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    }
