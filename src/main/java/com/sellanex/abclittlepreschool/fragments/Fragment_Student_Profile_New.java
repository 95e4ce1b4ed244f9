/*
 * Shows and edits the selected child's profile. On creation it fetches the profile as JSON over an
 * HTTP GET in a background task and fills a read-only layout. The toolbar pencil swaps to an edit
 * layout filled from that read-only layout's text, and the check mark posts the edited fields as
 * JSON, reloading the profile a second after a "Success" reply. Tapping the round image runs
 * camera or gallery, then a square crop, then a file upload, and records the new file name through
 * a second POST, the cached child record and the local database. Every request is keyed to the
 * child at ParentDetails' selected index, and a "reload_profile" broadcast redraws the picture
 * while the receiver is registered.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.controls.RoundedImageView;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.ParentProfileCompletionData;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Student_Profile_New extends Fragment {
    private Context context;
    private DbHandler dbHandler;
    /**
     * Views of the read-only layout; displayData writes them, and showeditData later reads their
     * text, so the "not provided" text placed here also marks an empty field.
     */
    private TextView standard_tv, roll_no_tv, roll_no_header, student_name_tv, aadhar_tv, mobile_tv, emergency_tv, email_tv, address_tv, birthday_tv, blood_tv, other_tv,mobile_header, emergency_header, email_header, address_header,aadhar_header, birthday_header, blood_header;
    /**
     * Icon views get the icon typeface in findComponents; the *_n names belong to the edit layout,
     * the others to the read-only one.
     */
    private TextView mobile_icon,mobile_icon_n,emergency_icon_n, emergency_icon, email_icon,email_icon_n, addr_icon,addr_icon_n, contact_tv,contact_tv_n, birthday_icon, aadhar_icon, blood_icon, blood_icon_n, birthday_icon_n, aadhar_icon_n;
    private TextView mobile_header_n, emergency_header_n, email_header_n, address_header_n,aadhar_header_n, birthday_header_n, blood_header_n;
    private TextView other_tv_n;
    /**
     * Editable inputs; getProfileUpdateData reads these, together with blood_tv_n and dob_tv_n,
     * when it builds the update body.
     */
    private EditText mobile_edt, emergency_edt, email_edt, address_dt,aadhar_edt;
    private TextView blood_tv_n,dob_tv_n;
    /**
     * These belong to the hosting activity's toolbar rather than this fragment's layout, so
     * findComponents looks them up through getActivity().
     */
    private TextView toolbar_title, toolbar_edit, toolbar_update;
    private RoundedImageView img;
    private ImageView imageView_round;
    private BroadcastReceiver mMessageReceiver;
    private View view_divider_rollno, view_divider_contact, view_divider_others, view_divider_contact_new, view_divider_others_new;
    private ScrollView view_profile_lay, edit_profile_lay;
    private ParentProfileCompletionData parentProfileCompletionData;
    private FileUploader fileUploader;
    /**
     * Filled by displayData. The name fields and gender are sent back unchanged in every update,
     * mobile_number and res_add feed showeditData, and image names the picture that profilepic
     * loads.
     */
    private String image,url, first_name, middle_name, last_name, roll_no, classname, div_name, class_detail, mobile_number, email_id, date_of_birth, Blood_details, image_path, add_data, emergency, gender, city_name, state_name, country_name, res_add, nationality_txt,aadhar_number,blood_txt;
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult: 1 asks
     * for camera plus storage write, 2 for storage read.
     */
    private final int CAMERA_PERMISSION = 1;
    private final int ATTACH_FILE_PERMISSION = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the view is returned even when setup below fails, so the
        // screen still appears with empty fields.
        View view = inflater.inflate(R.layout.fragment_new_profile, container, false);
        try {
            // Offline, this exception skips all setup below, including findComponents, the first
            // load and the receiver, and only a toast with the message is shown.
            if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_profile));
            // Kept for ProfilePicUploader, which stores the new picture name through it after a
            // successful upload.
            dbHandler = new DbHandler(getActivity());
            // Must run before the loader starts, because displayData writes into the views found
            // here and profilepic uses the context field set here.
            findComponents(view);
            try {
                // Unlike the outer check, a failure here only skips the first load; the receiver
                // below is still created and registered.
                if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                // Base API path, then the account segment, then the profile endpoint;
                // StudentProfileLoader appends the child query to this.
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_get_profile_url);
                new StudentProfileLoader().execute(url);
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Rebuilds the picture URL from the cached child record rather than from the last
            // response, so it shows a name set by ProfilePicUploader; spaces become %20, so "my
            // pic.jpg" is requested as "my%20pic.jpg".
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String path = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic()).replace(" ", "%20");
                    Log.e("Profile"," "+path);
                    Picasso.with(context).load(path).placeholder(R.drawable.user).into(img);
                }
            };
            // Registered with the "reload_profile" action; onPause unregisters it and onResume
            // registers it again.
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Binds every view, applies the two typefaces and fixed labels, and wires the image, edit and
     * update click handlers; the toolbar views come from the activity, the others from the
     * inflated layout.
     */
    private void findComponents(View view) {
        context = getContext();
        // Two typefaces: the text font for labels and values, the icon font for glyphs whose
        // characters come from string resources such as fa_pencil_square_o.
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_title.setText("Profile");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(text_font);
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        toolbar_edit.setText(context.getResources().getString(R.string.fa_pencil_square_o));
        toolbar_edit.setTypeface(font);
        toolbar_edit.setVisibility(View.VISIBLE);
        toolbar_update = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        toolbar_update.setText(context.getResources().getString(R.string.fa_check));
        toolbar_update.setTypeface(font);
        // Starts in view mode with edit shown and update hidden; the two toolbar handlers below
        // swap these and the two scroll layouts.
        toolbar_update.setVisibility(View.GONE);
        img = (RoundedImageView) view.findViewById(R.id.imageView_round);
        // Any exception while building the picker dialog is shown as a toast instead of reaching
        // the caller.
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

        // Looked up through the activity with the same id as img; both receive the cropped image
        // preview in onActivityResult.
        imageView_round=(RoundedImageView) getActivity().findViewById(R.id.imageView_round);
        parentProfileCompletionData = new ParentProfileCompletionData();

        student_name_tv = (TextView) view.findViewById(R.id.student_name);
        standard_tv = (TextView) view.findViewById(R.id.standard_name);
        roll_no_tv = (TextView) view.findViewById(R.id.roll_no);
        view_divider_rollno = (View) view.findViewById(R.id.divider);
        view_divider_rollno.setVisibility(View.VISIBLE);

        view_profile_lay = (ScrollView) view.findViewById(R.id.view_profile_layout);
        edit_profile_lay = (ScrollView) view.findViewById(R.id.edit_profile_layout);
        contact_tv = (TextView) view.findViewById(R.id.contact_tv);
        view_divider_contact = (View) view.findViewById(R.id.dividernew);
        mobile_header = (TextView) view.findViewById(R.id.mobile_header);
        emergency_header = (TextView) view.findViewById(R.id.emergency_header);
        email_header = (TextView) view.findViewById(R.id.email_header);
        address_header = (TextView) view.findViewById(R.id.address_header);
        mobile_tv = (TextView) view.findViewById(R.id.mobile_txt);
        emergency_tv = (TextView) view.findViewById(R.id.emergency_txt);
        email_tv = (TextView) view.findViewById(R.id.email_txt);
        roll_no_header = (TextView) view.findViewById(R.id.roll_no_header);
        address_tv = (TextView) view.findViewById(R.id.address_txt);
        view_divider_contact.setVisibility(View.VISIBLE);
        contact_tv.setText("Contact");
        contact_tv.setTypeface(text_font, Typeface.BOLD);

        other_tv = (TextView) view.findViewById(R.id.other_details);
        view_divider_others = (View) view.findViewById(R.id.dividernew1);
        birthday_header = (TextView) view.findViewById(R.id.birthday_header);
        aadhar_header = (TextView) view.findViewById(R.id.aadhar_header);
        blood_header = (TextView) view.findViewById(R.id.blood_grp_header);
        birthday_tv = (TextView) view.findViewById(R.id.birthday_txt);
        aadhar_tv = (TextView) view.findViewById(R.id.aadhar_txt);
        blood_tv = (TextView) view.findViewById(R.id.blood_grp_txt);
        view_divider_others.setVisibility(View.VISIBLE);
        other_tv.setText("others");
        other_tv.setTypeface(text_font, Typeface.BOLD);

        mobile_icon = (TextView) view.findViewById(R.id.mobile_icon);
        emergency_icon = (TextView) view.findViewById(R.id.emergency_icon);
        email_icon = (TextView) view.findViewById(R.id.email_icon);
        addr_icon = (TextView) view.findViewById(R.id.address_icon);
        birthday_icon = (TextView) view.findViewById(R.id.birthday_icon);
        aadhar_icon = (TextView) view.findViewById(R.id.aadhar_icon);
        blood_icon = (TextView) view.findViewById(R.id.blood_grp_icon);

        mobile_icon.setTypeface(font);
        email_icon.setTypeface(font);
        emergency_icon.setTypeface(font);
        addr_icon.setTypeface(font);
        birthday_icon.setTypeface(font);
        aadhar_icon.setTypeface(font);
        blood_icon.setTypeface(font);
        roll_no_header.setText("Roll No");
        roll_no_header.setTypeface(text_font);
        mobile_header.setText("Mobile Number");
        mobile_header.setTypeface(text_font, Typeface.BOLD);
        emergency_header.setText("Emergency Contact Number");
        emergency_header.setTypeface(text_font, Typeface.BOLD);
        email_header.setText("Email-ID");
        email_header.setTypeface(text_font, Typeface.BOLD);
        address_header.setText("Address");
        address_header.setTypeface(text_font, Typeface.BOLD);
        birthday_header.setText("BirthDate");
        birthday_header.setTypeface(text_font, Typeface.BOLD);
        blood_header.setText("Blood Group");
        blood_header.setTypeface(text_font, Typeface.BOLD);
        aadhar_header.setText("Aadhar Number");
        aadhar_header.setTypeface(text_font, Typeface.BOLD);


        view_divider_contact_new = (View) view.findViewById(R.id.divider1);
        view_divider_others_new = (View) view.findViewById(R.id.divider_edit1);
        mobile_icon_n = (TextView) view.findViewById(R.id.mobile_icon1);
        email_icon_n = (TextView) view.findViewById(R.id.email_icon1);
        addr_icon_n = (TextView) view.findViewById(R.id.address_icon1);
        emergency_icon_n = (TextView) view.findViewById(R.id.emergency_icon1);
        blood_icon_n = (TextView) view.findViewById(R.id.blood_grp_icon1);
        birthday_icon_n = (TextView) view.findViewById(R.id.birthday_icon1);
        aadhar_icon_n = (TextView) view.findViewById(R.id.aadhar_icon1);
        contact_tv_n = (TextView) view.findViewById(R.id.contact_tv_new);
        other_tv_n = (TextView) view.findViewById(R.id.other_details1);

        mobile_header_n = (TextView) view.findViewById(R.id.mobile_header1);
        email_header_n = (TextView) view.findViewById(R.id.email_header1);
        address_header_n = (TextView) view.findViewById(R.id.address_header1);
        emergency_header_n = (TextView) view.findViewById(R.id.emergency_header1);
        blood_header_n = (TextView) view.findViewById(R.id.blood_grp_header1);
        birthday_header_n = (TextView) view.findViewById(R.id.birthday_header1);
        aadhar_header_n = (TextView) view.findViewById(R.id.aadhar_header1);

        mobile_edt = (EditText) view.findViewById(R.id.mobile_txt1);
        email_edt = (EditText) view.findViewById(R.id.email_txt1);
        address_dt = (EditText) view.findViewById(R.id.address_tv1);
        emergency_edt = (EditText) view.findViewById(R.id.emergency_txt1);
        aadhar_edt = (EditText) view.findViewById(R.id.aadhar_tv);
        blood_tv_n = (TextView) view.findViewById(R.id.bloodgrp_tv);
        dob_tv_n = (TextView) view.findViewById(R.id.birthday_txt1);

        view_divider_contact_new.setVisibility(View.VISIBLE);
        view_divider_others_new.setVisibility(View.VISIBLE);
        mobile_icon_n.setTypeface(font);
        email_icon_n.setTypeface(font);
        addr_icon_n.setTypeface(font);
        emergency_icon_n.setTypeface(font);
        blood_icon_n.setTypeface(font);
        birthday_icon_n.setTypeface(font);
        aadhar_icon_n.setTypeface(font);
        contact_tv_n.setText("Contact");
        contact_tv_n.setTypeface(text_font, Typeface.BOLD);
        other_tv_n.setText("Others");
        other_tv_n.setTypeface(text_font, Typeface.BOLD);
        mobile_header_n.setText("Mobile Number");
        mobile_header_n.setTypeface(text_font, Typeface.BOLD);
        email_header_n.setText("Email-ID");
        email_header_n.setTypeface(text_font, Typeface.BOLD);
        address_header_n.setText("Address");
        address_header_n.setTypeface(text_font, Typeface.BOLD);
        emergency_header_n.setText("Emergency Contact Number");
        emergency_header_n.setTypeface(text_font, Typeface.BOLD);
        blood_header_n.setText("Blood Group");
        blood_header_n.setTypeface(text_font, Typeface.BOLD);
        birthday_header_n.setText("BirthDate");
        birthday_header_n.setTypeface(text_font, Typeface.BOLD);
        aadhar_header_n.setText("Aadhar Number");
        aadhar_header_n.setTypeface(text_font, Typeface.BOLD);


        // Entering edit mode: shows the check mark, hides the pencil and read-only layout, then
        // copies the current values into the inputs through showeditData.
        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar_update.setVisibility(View.VISIBLE);
                toolbar_edit.setVisibility(View.GONE);
                view_profile_lay.setVisibility(View.GONE);
                edit_profile_lay.setVisibility(View.VISIBLE);
                showeditData();

            }
        });

        // Validates the edit inputs, toasting one message per problem found, and sends the update
        // only if the combined condition further down holds.
        toolbar_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              try {
                  // Email is trimmed for the pattern test, while the emptiness and length tests
                  // elsewhere use the untrimmed text.
                  String email = email_edt.getText().toString().trim();
                  String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
                  // Each check below only shows a toast and does not return, so several messages
                  // can appear for one tap.
                  if (!email_edt.getText().toString().isEmpty() && !email.matches(emailPattern)) {

                      Toast.makeText(getActivity(),"Invalid email address",Toast.LENGTH_SHORT).show();
                  }
                  if (email.isEmpty()) {
                      Toast.makeText(getActivity(),"Please Provide Email-ID",Toast.LENGTH_SHORT).show();
                  }

                  // A field still holding the "not provided" text counts as missing here.
                  if (mobile_edt.getText().toString().isEmpty() || mobile_edt.getText().toString().contains("not provided")) {
                      Toast.makeText(getActivity(),"Please Provide Mobile No",Toast.LENGTH_SHORT).show();
                  }
                  // && binds tighter than ||, so this reads as (non-empty and shorter than 10) or
                  // longer than 10: 9 or 11 characters toast, an empty field does not.
                  if (!mobile_edt.getText().toString().isEmpty() && mobile_edt.getText().toString().length()<10 || mobile_edt.getText().toString().length()>10) {
                      Toast.makeText(getActivity(),"Not Valid Mobile Number", Toast.LENGTH_SHORT).show();

                  }
                  if (emergency_edt.getText().toString().isEmpty() || emergency_edt.getText().toString().contains("not provided")) {
                      Toast.makeText(getActivity(),"Please Provide Emergency Contact No",Toast.LENGTH_SHORT).show();
                  }
                  // Same grouping as the mobile check: 9 or 11 characters toast, empty does not.
                  if (!emergency_edt.getText().toString().isEmpty() && emergency_edt.getText().toString().length() < 10 || emergency_edt.getText().toString().length() > 10) {
                      Toast.makeText(getActivity(),"Emergency Number is not Valid",Toast.LENGTH_SHORT).show();
                  }
                  // Address is only warned about; it is not part of the send condition below.
                  if (address_dt.getText().toString().isEmpty() || address_dt.getText().toString().contains("not provided")) {
                      Toast.makeText(getActivity(),"Please Provide Residential Address",Toast.LENGTH_SHORT).show();
                  }

              // Sends only when mobile and emergency are exactly 10 characters each and the email
              // is non-empty and fits the pattern; for example mobile 10 characters, emergency 11
              // characters means nothing is sent.
              if (mobile_edt.getText().toString().length()!= 0 && mobile_edt.getText().toString().length()==10 &&email_edt.getText().toString().length()!=0  && email.matches(emailPattern) && emergency_edt.getText().toString().length()!=0 && emergency_edt.getText().toString().length()==10){
                        // Checked again at tap time; offline, the exception message is toasted by
                        // the catch below.
                        if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // Endpoint from the account_change_update_profile_pic resource;
                        // UpdateProfileData builds the body through getProfileUpdateData inside
                        // doInBackground.
                        String posturl = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_change_update_profile_pic);
                        new UpdateProfileData().execute(posturl);

                  }

              }catch(Exception e){
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

        }
        });

    }

    /**
     * Builds the update body from the name fields saved by displayData plus the current edit
     * inputs; on an exception it toasts the cause and returns the object with whatever keys were
     * put before the failure.
     */
    private JSONObject getProfileUpdateData() {
        JSONObject profile = new JSONObject();

        try {
            String firstname = first_name;
            String middlename = middle_name;
            String lastname = last_name;
            String gender_data = gender;
            String emergency_data;
            emergency_edt.getText().toString();
            // An empty emergency input is sent as an empty string, otherwise the text as typed.
            if (emergency_edt.getText().toString().equalsIgnoreCase("")) {
                emergency_data = "";
            } else {
                emergency_data = emergency_edt.getText().toString();
            }
            aadhar_edt.getText().toString();
            String aadhar_data;
            // Same rule for the Aadhar input: empty stays empty, anything else is sent as typed.
            if (aadhar_edt.getText().toString().equalsIgnoreCase("")) {
                aadhar_data = "";
            } else {
                aadhar_data = aadhar_edt.getText().toString();
            }
            if (!blood_tv_n.getText().toString().contains("")) {
                blood_tv_n.getText().toString();
            }

            String dob_data;
            // Any text containing a hyphen is sent as empty; showeditData puts "-" there when no
            // usable birthday is shown, so that placeholder never reaches the server, and any
            // other value holding a hyphen is dropped the same way.
            if (dob_tv_n.getText().toString().contains("-")) {
                dob_data = "";
            } else {
                dob_data = dob_tv_n.getText().toString();
            }

            profile.put("FirstName", firstname);
            profile.put("MiddleName", middlename);
            profile.put("LastName", lastname);
            profile.put("Gender", gender_data);
            // Mobile and email are sent as the input text, not the hint, so a field left showing
            // only the "not provided" hint is sent as empty.
            profile.put("PrimaryNumber", mobile_edt.getText().toString());
            profile.put("EmergencyNumber", emergency_data);
            // Sends the picker's label exactly as chosen, such as "AB +", or the text copied from
            // the read-only view.
            profile.put("BloodGroup", blood_tv_n.getText().toString());
            profile.put("DateOfBirth", dob_data);
            profile.put("EmailId", email_edt.getText().toString());

            profile.put("ResidentialAddress", address_dt.getText().toString());
            profile.put("AadharNumber", aadhar_data);
            // Same child id that StudentProfileLoader sends as stdStdDivRollId, so the update
            // targets the profile that was loaded.
            profile.put("StudMapStdDivId", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
        } catch (Exception e) {
            Toast.makeText(getActivity(), "" + e.getCause(), Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(e));
        }
        return profile;
    }

    /**
     * Handles the update reply after UpdateProfileData has removed its outer quotes; "Failed" or
     * any other text is toasted as it is.
     */
    private void checkResult(String s) {
        Log.e("Result_post", " " + s);
        if (s.equals("Success")) {
            SchoolStuff.log("result", "" + s);
            // Clears the inputs so the next edit session is filled from the freshly reloaded
            // values rather than stale text.
            mobile_edt.setText("");
            email_edt.setText("");
            address_dt.setText("");
            emergency_edt.setText("");
            blood_tv_n.setText("");
            dob_tv_n.setText("");
            aadhar_edt.setText("");
            Toast.makeText(getActivity(), "Profile Updated Successfully", Toast.LENGTH_SHORT).show();

            // After 1000 ms reloads the profile and returns to view mode; the layout switch runs
            // even when the offline check fails and only a toast is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_get_profile_url);
                        new StudentProfileLoader().execute(url);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    toolbar_update.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.VISIBLE);
                    edit_profile_lay.setVisibility(View.GONE);
                    view_profile_lay.setVisibility(View.VISIBLE);
                }
            }, 1000);
        } else {
            Toast.makeText(getActivity(), s.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers camera, gallery or cancel; the request codes 0 for camera and 1 for gallery are the
     * ones onActivityResult switches on.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        TextView title = new TextView(getContext());
        title.setText("Update Profile Photo !");
        // Custom white-on-primary title used instead of a plain dialog title.
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title.setPadding(10, 20, 20, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(title);
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // From API 23 runtime permissions are checked first; below that they are
                    // granted at install, so the intent starts directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Both camera and storage write must already be granted, because
                        // onActivityResult saves the captured thumbnail to external storage.
                        if (getContext().checkSelfPermission(android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED && getContext().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePicture, 0);
                        } else {
                            // Requested through the hosting activity with CAMERA_PERMISSION as the
                            // code; when granted, onRequestPermissionsResult starts the same
                            // capture intent.
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                        }
                    } else {
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePicture, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getContext().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, 1);
                        } else {
                            // Gallery needs only storage read; ATTACH_FILE_PERMISSION routes the
                            // grant to the gallery branch of onRequestPermissionsResult.
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
                        }
                    } else {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
     * Three-step image flow: a camera (0) or gallery (1) result is handed to the cropper with a
     * fixed 1:1 ratio, and the cropper's result triggers the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Local variable that shadows the context field; each case assigns it from getContext().
        Activity context;
        switch (requestCode) {
            case 0:
                try {
                    context= (Activity) getContext();
                    // A cancelled capture returns another result code and nothing happens.
                    if (resultCode == Activity.RESULT_OK) {
                        imageReturnedIntent.getData();
                        // A capture intent without an output Uri returns a small preview Bitmap in
                        // the "data" extra, which is what gets saved and cropped.
                        Bitmap thumbnail = (Bitmap) imageReturnedIntent.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // JPEG at quality 100 into memory, then written to the external storage
                        // root as "<current millis>.jpg" so each capture gets a new name.
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                        String file_path = destination.getPath();
                        FileOutputStream fo;
                        try {
                            destination.createNewFile();
                            fo = new FileOutputStream(destination);
                            try {
                                fo.write(bytes.toByteArray());
                            } finally {
                                fo.close();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // Rethrown after printing so the outer catch toasts the message and
                            // the crop is not started.
                            throw e;
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }
                        // The saved file is handed to the cropper with a square ratio, guidelines
                        // off and the primary colour as background, started from the activity.
                        CropImage.activity(Uri.fromFile(new File(file_path))).setFixAspectRatio(true).setAspectRatio(1, 1).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark)).setGuidelines(CropImageView.Guidelines.OFF).start((Activity) getContext());
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    context = (Activity) getContext();
                    if (resultCode == Activity.RESULT_OK) {
                        // Gallery picks give a content Uri that goes straight to the cropper
                        // without a local copy.
                        Uri selectedImage = imageReturnedIntent.getData();
                        CropImage
                                .activity(selectedImage)
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                                .setGuidelines(CropImageView.Guidelines.OFF).start((Activity) getContext());
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                try {
                    // Read before the result code check; it carries the cropped Uri on success or
                    // an error otherwise.
                    CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
                    context = (Activity) getContext();
                    if (resultCode == Activity.RESULT_OK) {
                        // A new uploader per crop; ProfilePicUploader reads this field in
                        // doInBackground and checks its flag afterwards.
                        fileUploader = new FileUploader(getContext());
                        Uri resultUri = result.getUri();
                        // Checked before the preview, so offline the image views keep the old
                        // picture and only a toast appears.
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // Both image views show the cropped file at once, before the upload
                        // finishes.
                        imageView_round.setImageURI(resultUri);
                        img.setImageURI(resultUri);
                        // FileManager resolves the cropped Uri to a file path, which
                        // ProfilePicUploader turns into a File.
                        String file_path =  FileManager.getPath(getContext(),resultUri);
                        new ProfilePicUploader().execute(file_path);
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
     * Restarts the chosen intent once permission is granted; the camera case needs both requested
     * entries, camera then storage write, to be granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED && grantResults[1] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 0);
                }
                break;
            case ATTACH_FILE_PERMISSION:
                // The gallery case has a single requested entry, so only the first result is
                // checked.
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 1);
                }
                break;
        }
    }

    /**
     * Parses the profile JSON and fills the read-only layout; for each optional field an empty or
     * "null" value shows "not provided" in bold red, otherwise the value in grey. A body that is
     * not JSON, such as the loader's error text, throws JSONException, which is printed and leaves
     * the views unchanged.
     */
    public void displayData(String Response) {
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");
            JSONObject jsonObject = new JSONObject(Response);
            Log.e("object->>>", " " + jsonObject);
            // A name of exactly "-" is shown as a single space and keeps the view's default
            // colour.
            if (jsonObject.optString("Name").equals("-")) {
                String student = jsonObject.optString("Name").replaceAll("-", " ");
                student_name_tv.setText(student);
                student_name_tv.setTypeface(text_font,Typeface.BOLD);

            } else {
                student_name_tv.setText("" + jsonObject.optString("Name"));
                student_name_tv.setTypeface(text_font,Typeface.BOLD);
                student_name_tv.setTextColor(Color.parseColor("#585858"));
            }

            // optString gives "" for missing keys, so an absent field is handled like an empty
            // one; a JSON null comes through as the text "null", which is why both are tested
            // below.
            first_name = jsonObject.optString("FirstName");
            middle_name = jsonObject.optString("MiddleName");
            last_name = jsonObject.optString("LastName");
            classname = jsonObject.optString("StandardName");
            div_name = jsonObject.optString("DivisionName");
            // For example StandardName "Nursery" and DivisionName "A" show as "Nursery A".
            class_detail = classname + " " + div_name;
            roll_no = jsonObject.optString("RollNo");
            standard_tv.setText(class_detail);
            standard_tv.setTypeface(text_font);
            roll_no_tv.setText("" + roll_no);
            roll_no_tv.setTypeface(text_font);

            // mobile_number is set only when a value exists; showeditData reads the view text
            // first and takes the hint path when it shows "not provided".
            if(jsonObject.optString("MobileNo").equalsIgnoreCase("null")){
                mobile_tv.setText("not provided");
                mobile_tv.setTypeface(text_font,Typeface.BOLD);
                mobile_tv.setTextColor(Color.parseColor("#FF0000"));

            }
            else if(jsonObject.optString("MobileNo").equalsIgnoreCase("")){
                mobile_tv.setText("not provided");
                mobile_tv.setTypeface(text_font,Typeface.BOLD);
                mobile_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else{
                mobile_number = jsonObject.optString("MobileNo");
                mobile_tv.setText("" + jsonObject.optString("MobileNo"));
                mobile_tv.setTypeface(text_font);
                mobile_tv.setTextColor(Color.parseColor("#585858"));
            }


            if(jsonObject.optString("EmergencyNumber").equalsIgnoreCase("null")){
                emergency_tv.setText("not provided");
                emergency_tv.setTypeface(text_font, Typeface.BOLD);
                emergency_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else  if(jsonObject.optString("EmergencyNumber").equalsIgnoreCase("")){
                emergency_tv.setText("not provided");
                emergency_tv.setTypeface(text_font, Typeface.BOLD);
                emergency_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else{
                emergency_tv.setText("" + jsonObject.optString("EmergencyNumber"));
                emergency_tv.setTypeface(text_font);
                emergency_tv.setTextColor(Color.parseColor("#585858"));
            }

            jsonObject.optString("EmailId");
            if(jsonObject.optString("EmailId").equalsIgnoreCase("null")){
                email_tv.setText("not provided");
                email_tv.setTypeface(text_font, Typeface.BOLD);
                email_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(jsonObject.optString("EmailId").equalsIgnoreCase("")){
                email_tv.setText("not provided");
                email_tv.setTypeface(text_font, Typeface.BOLD);
                email_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else{
                // email_id is saved here, though showeditData copies the email from the view text.
                email_id = jsonObject.optString("EmailId");
                email_tv.setText("" + jsonObject.optString("EmailId"));
                email_tv.setTypeface(text_font);
                email_tv.setTextColor(Color.parseColor("#585858"));
            }


            jsonObject.optString("AadharNumber");
            if(jsonObject.optString("AadharNumber").equalsIgnoreCase("null")){
                aadhar_tv.setText("not provided");
                aadhar_tv.setTypeface(text_font, Typeface.BOLD);
                aadhar_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(jsonObject.optString("AadharNumber").equalsIgnoreCase("")){
                aadhar_tv.setText("not provided");
                aadhar_tv.setTypeface(text_font, Typeface.BOLD);
                aadhar_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else{
                aadhar_number = jsonObject.optString("AadharNumber");
                aadhar_tv.setText("" + jsonObject.optString("AadharNumber"));
                aadhar_tv.setTypeface(text_font);
                aadhar_tv.setTextColor(Color.parseColor("#585858"));
            }

            if(jsonObject.optString("BloodGroup").equalsIgnoreCase("null")){
                blood_tv.setText("not provided");
                blood_tv.setTypeface(text_font, Typeface.BOLD);
                blood_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(jsonObject.optString("BloodGroup").equalsIgnoreCase("")){
                blood_tv.setText("not provided");
                blood_tv.setTypeface(text_font, Typeface.BOLD);
                blood_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else{
                blood_tv.setText("" + jsonObject.optString("BloodGroup"));
                blood_tv.setTypeface(text_font);
                blood_tv.setTextColor(Color.parseColor("#585858"));
            }

            if(jsonObject.optString("DOB").equalsIgnoreCase("null")){
                birthday_tv.setText("not provided");
                birthday_tv.setTypeface(text_font, Typeface.BOLD);
                birthday_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(jsonObject.optString("DOB").equalsIgnoreCase("")){
                birthday_tv.setText("not provided");
                birthday_tv.setTypeface(text_font, Typeface.BOLD);
                birthday_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else{
                birthday_tv.setText("" + jsonObject.optString("DOB"));
                birthday_tv.setTypeface(text_font);
                birthday_tv.setTextColor(Color.parseColor("#585858"));
            }

            // ProfilePic is the file name that profilepic appends to the picture path;
            // ProfilePicPath is only kept in a field.
            image = jsonObject.optString("ProfilePic");
            image_path = jsonObject.optString("ProfilePicPath");
            profilepic(image);
            // getJSONArray throws when "Add" is absent, ending the method here after every other
            // field has been shown.
            JSONArray jsonArray = jsonObject.getJSONArray("Add");
            Log.e(" array", " " + jsonArray);
            // Each entry overwrites the address, so only the last one is shown and kept in
            // res_add; an empty array leaves address_tv and res_add untouched.
            for (int i = 0; i <= (jsonArray.length() - 1); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Log.e("data", " " + jsonObject1);

                country_name = jsonObject1.optString("CountryName");
                state_name = jsonObject1.optString("StateName");
                city_name = jsonObject1.optString("CityName");
                // Any address containing "null", or an address that is just "-", becomes "-".
                // For example, "12-B Main Road" is shown as it is.
                if (jsonObject1.optString("ResidentialAddress").contains("null")) {
                    res_add = "-";
                } else if (jsonObject1.optString("ResidentialAddress").equals("-")) {
                    res_add = "-";
                } else {
                    res_add = jsonObject1.optString("ResidentialAddress");
                }
                nationality_txt = jsonObject1.optString("Nationality");
                // Shown as three lines: residential address, city, state; a missing address gives
                // "-" on the first line.
                add_data = res_add + "\n" + city_name + "\n" + state_name;
                address_tv.setText(add_data);
                address_tv.setTypeface(text_font);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the read-only values into the edit inputs: a "not provided" field keeps its current
     * text and gets a red bold hint, otherwise the text is set and the cursor moved to its end.
     * Any exception is swallowed, so the fields after the failing one stay unfilled.
     */
    public void showeditData(){
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            if (mobile_tv.getText().toString().contains("not provided")) {
                mobile_edt.setHint("not provided");
                mobile_edt.setSelection(mobile_edt.getText().length());
                mobile_edt.setTypeface(text_font, Typeface.BOLD);
                mobile_edt.setHintTextColor(Color.parseColor("#FF0000"));
            }
            else{
                // Uses the stored mobile_number rather than the view text; both come from the same
                // MobileNo value.
                mobile_edt.setText("" + mobile_number);
                mobile_edt.setTypeface(text_font);
                mobile_edt.setSelection(mobile_edt.getText().length());
            }

            String email_data = email_tv.getText().toString();
            if (email_data.contains("not provided")) {
                email_edt.setHint("not provided");
                email_edt.setSelection(email_edt.getText().length());
                email_edt.setTypeface(text_font, Typeface.BOLD);
                email_edt.setHintTextColor(Color.parseColor("#FF0000"));
            }
            else {
                email_edt.setText("" + email_data);
                email_edt.setTypeface(text_font);
                email_edt.setSelection(email_edt.getText().length());
            }

            // res_add is null before any address has loaded and "-" when the server had none, so
            // both cases show the hint.
            if (res_add == null || res_add.equals("-")) {
                address_dt.setHint("not provided");
                address_dt.setSelection(address_dt.getText().length());
                address_dt.setTypeface(text_font, Typeface.BOLD);
                address_dt.setHintTextColor(Color.parseColor("#FF0000"));
            }
            else{
                address_dt.setText(""+res_add);
                address_dt.setTypeface(text_font);
                address_dt.setSelection(address_dt.getText().length());
            }

            if (emergency_tv.getText().toString().contains("not provided")) {
                emergency_edt.setHint("not provided");
                emergency_edt.setTypeface(text_font, Typeface.BOLD);
                emergency_edt.setHintTextColor(Color.parseColor("#FF0000"));
            }
            else{
                // Emergency is copied from the view text, which holds the server value when one
                // was provided.
                emergency_edt.setText("" + emergency_tv.getText().toString());
                emergency_edt.setTypeface(text_font);
            }

            if (blood_tv.getText().toString().contains("not provided")) {
                blood_tv_n.setHint("not provided");
                blood_tv_n.setTypeface(text_font, Typeface.BOLD);
                blood_tv_n.setHintTextColor(Color.parseColor("#FF0000"));
            }
            else{
                blood_tv_n.setText("" + blood_tv.getText().toString());
                blood_tv_n.setTypeface(text_font);
            }

            // Attached on every entry into edit mode, replacing the earlier listener on the same
            // view.
            blood_tv_n.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen label is stored verbatim in blood_tv_n and sent as BloodGroup,
                    // for example "O +".
                    final CharSequence[] items = {"O +", "O -", "A +", "A -", "B +", "B -", "AB +", "AB -"};
                    TextView title = new TextView(getContext());
                    title.setText("Select Blood Group ");
                    title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    title.setPadding(100, 20, 100, 20);
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.WHITE);
                    title.setTextSize(20);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setCustomTitle(title);
                    builder.setCancelable(true);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            blood_tv_n.setText(items[item]);
                        }
                    });

                    builder.show();

                }
            });

            // A shown value containing "null" or a hyphen becomes "-", which getProfileUpdateData
            // sends as empty; any other text, including "not provided", is copied unchanged.
            if (birthday_tv.getText().toString().contains("null")) {

                dob_tv_n.setText("-");
            }
            else if (birthday_tv.getText().toString().contains("-")) {
                dob_tv_n.setText("-");
            } else {
                dob_tv_n.setText("" + birthday_tv.getText().toString());
            }

            if (aadhar_tv.getText().toString().contains("not provided")) {
                aadhar_edt.setHint("not provided");
                aadhar_edt.setTypeface(text_font, Typeface.BOLD);
                aadhar_edt.setHintTextColor(Color.parseColor("#FF0000"));
            }
            else{
                // Copied from the view text; the cursor uses that same text's length, which equals
                // the input's new length.
                aadhar_edt.setText(aadhar_tv.getText().toString());
                aadhar_edt.setTypeface(text_font);
                aadhar_edt.setSelection(aadhar_tv.getText().length());
            }

        }catch (Exception e){
        }
    }

    /**
     * Builds the picture URL as backend path plus picture path plus file name, with spaces as %20,
     * and lets Picasso show the placeholder while it loads into img.
     */
    public void profilepic(String image) {
        String path = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + image).replace(" ", "%20");
        Picasso.with(context).load(path).placeholder(R.drawable.user).into(img);
    }

    /**
     * Loads the selected child's profile with a GET and passes the body to displayData; a progress
     * dialog covers the request.
     */
    private class StudentProfileLoader extends AsyncTask<String, Void, String> {
        /**
         * Created when the task is constructed on the UI thread, using the activity the fragment
         * is attached to.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // Dismissing the dialog cancels the task with interruption; a cancelled AsyncTask
            // skips onPostExecute, so displayData is not run.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    StudentProfileLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // Appends the child's id as the only query parameter, e.g.
                // ".../profile?stdStdDivRollId=42"; the loader is always given the bare URL.
                params[0] += "?stdStdDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                SchoolStuff.log("profile", " " + params[0]);
                Log.e("Profile_api", " " + params[0]);
                get.setURI(URI.create(params[0]));
                HttpResponse response = client.execute(get);
                BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String responseData;
                try {
                    // Lines are joined with no separator, which does not affect JSON parsing.
                    while ((responseData = br.readLine()) != null) {
                        sb.append(responseData);
                    }
                } finally {
                    br.close();
                }
            } catch (Exception e) {
                // On any failure this sentence is appended to whatever was read; displayData then
                // cannot parse it and leaves the screen unchanged.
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

    /**
     * Uploads the cropped file through FileUploader, then posts the child's id and the file name;
     * on "Success" it asks FileUploader to delete the earlier picture and updates the cached child
     * record and the database, all in the background.
     */
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Not cancelable, so the back key cannot end the upload through the dismiss listener
            // below.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ProfilePicUploader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            String msg;
            try {
                File profile = new File(urls[0]);
                fileUploader.uploadProfilePic(profile);
                // The uploader reports success through this flag; when it is false the name is not
                // posted and nothing is updated.
                if (!fileUploader.flag) {
                    throw new Exception("Error in uploading profile picture");
                }
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_change_profile_pic));
                JSONObject data = new JSONObject();
                data.put("StudentRegId", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id());
                // Only the file name is sent, so the server and the cache refer to the picture by
                // name, not by full path.
                data.put("Path", profile.getName());
                StringEntity se = new StringEntity(data.toString());
                httppost.setEntity(se);
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                msg = in.readLine();
                in.close();
                httpclient.getConnectionManager().shutdown();
                // Drops the first and last characters of the reply, turning the quoted JSON string
                // "\"Success\"" into Success.
                msg = msg.substring(1, msg.length() - 1);
                if (msg.equals("Success")) {
                    String previous_profile = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic();
                    // Deletion is skipped when the new and stored names match or the stored name
                    // is the text "null", i.e. there was no earlier picture.
                    if (!previous_profile.equalsIgnoreCase(profile.getName()) && !previous_profile.equalsIgnoreCase("null")) {
                        fileUploader.deleteProfilePic(previous_profile);
                    }
                    // Updating the cached child lets the reload_profile receiver build the URL of
                    // the new picture.
                    ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).setProfile_pic(profile.getName());
                    dbHandler.updateProfilePic(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id(), profile.getName());
                }
            } catch (Exception e) {
                // The exception message becomes the result; onPostExecute shows the no-internet
                // message for anything other than "Success".
                msg = e.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if ("Success".equals(s)) {
                Toast.makeText(getContext(), "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the edited profile built by getProfileUpdateData and hands the reply to checkResult;
     * dismissing its dialog cancels it.
     */
    private class UpdateProfileData extends AsyncTask<String, String, String> {
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    UpdateProfileData.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            String msg;
            try {
                // Checked again on the worker thread; offline, the exception maps to "Failed"
                // below.
                if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                HttpClient httpclient = new DefaultHttpClient();
                SchoolStuff.log("post", " " + params[0]);
                Log.e("Post_Profile", " " + params);
                HttpPost httppost = new HttpPost(params[0]);
                // Built here, on the background thread, from the edit inputs as they are at send
                // time.
                JSONObject profile = getProfileUpdateData();
                SchoolStuff.log("postdata", " " + profile.toString());
                Log.e("post_data_profile", " " + profile);
                StringEntity se = new StringEntity(profile.toString());
                httppost.setEntity(se);
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    // Only the first line of the reply is read; the reader and connection manager
                    // are closed even if the read fails.
                    msg = in.readLine();
                } finally {
                    in.close();
                    httpclient.getConnectionManager().shutdown();
                }
                // Removes the surrounding quotes so checkResult can compare the text with
                // "Success".
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                // Any failure, including an empty reply that makes substring throw, is reported as
                // "Failed", which checkResult toasts.
                msg = "Failed";
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            checkResult(s);

        }
    }

    /**
     * Unregisters the picture receiver while the fragment is not in front; an exception, such as
     * for a receiver that was not registered, is ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            getContext().unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Registers the receiver again for the "reload_profile" action, pairing with the
        // unregister in onPause.
        super.onResume();
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
    }
}
