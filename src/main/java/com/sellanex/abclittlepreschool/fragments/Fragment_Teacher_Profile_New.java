/*
 * Shows the signed-in teacher's profile, lets the teacher edit four fields and replaces the
 * profile photo. onCreateView binds the views through findcomponents and starts MyProfile, which
 * GETs the profile and hands the JSON to displayData to fill the read-only layout. The toolbar
 * pencil runs Show_data to copy the shown values into the edit layout, and the check icon
 * validates them and posts them with UpdateProfileData, whose reply goes to checkResult; on
 * success that reloads the profile. A photo goes from selectImage through camera or gallery, then
 * a square crop in onActivityResult, then ProfilePicUploader, which updates Teacher's image path
 * and the "image_path" preference. Fields such as mobile_number, exp and subject_layout are
 * written by displayData and read later by Show_data, so the edit layout reflects the last profile
 * response.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.controls.RoundedImageView;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.FileUploader;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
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
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * Fragment that owns both the view and edit scroll layouts; the toolbar widgets it changes belong
 * to the hosting activity, not to this fragment's view.
 */
public class Fragment_Teacher_Profile_New extends Fragment {
    private TextView contact_tv, contact_tv_new, other_details_tv, other_details_new;
    private TextView birth_date_header, mobile_header, qualification_header, experience_header, subject_header, class_teacher_header;
    private TextView birth_date_header_new, mobile_header_new, qualification_header_new, experience_header_new;
    private TextView mobile_tv, qualification_tv, experience_tv, birth_date_tv, subject_tv, class_teacher_tv;
    private TextView address_e_icon, email_id_e_icon, mobile_e_icon, fn_header, mn_header, ln_header, birthday_txt;
    private TextView birth_date_icon, mobile_icon, qualification_icon, experience_icon, subject_taught_icon, class_teacher_icon;
    private TextView birth_date_icon_new, qualification_new_icon, experience_new_icon;
    private TextView address_header, email_id_header;
    private EditText address_edit, email_edit, mobile_number_edit, qualification_edit, experience_edit;
    private RoundedImageView img;
    private View contact_divider, other_details_divider, class_teacher_view;
    private RelativeLayout class_teacher_lay;
    private ScrollView view_profile_lay, edit_profile_lay;
    private TextView teacher_name_txt, subject_taught_header_n, subject_taught_tv_n, subject_taught_icon_n;
    private TextView male_icon, female_icon;
    private EditText birtdate_edit;
    private RadioButton radio_male, radio_female, radiobtn_item;
    private RadioGroup radioGroup;
    private LinearLayout subject_taught_lay, subject_taught_lay_n, assign_layout;
    /**
     * subject_layout keeps the raw SubjectTeacher text from the last response, which is "null"
     * when the server had none, and Show_data uses it to decide whether the subject row appears;
     * subject_list is a snapshot of the numbered subject text.
     */
    String subject_list, Teacher_name, subject_layout, image_path;
    private TextView toolbar_title, toolbar_edit, toolbar_update;
    private Context context;
    private String url;
    SharedPreferences sPref;
    SharedPreferences.Editor editor;
    String image;
    /**
     * Mobile_no, experience, qualifications and dob are snapshots of the displayed texts taken
     * each time Show_data runs.
     */
    String Mobile_no, experience;
    String qualifications, dob;
    /**
     * mobile_number is set only when the response's MobileNumber does not contain "null", and exp
     * always holds the raw YearOfExperience text; Show_data reads both instead of the decorated
     * display text.
     */
    String roll_no, email_id, date_of_birth, mobile_number, nationality_txt, class_detail, div_name, exp;
    private LinearLayout toolbar_icon_layout;
    /**
     * Last birth date accepted by the picker in Show_data; it is not later than the moment it was
     * chosen.
     */
    private Date date;
    private TextView first_name_icon;
    private TextView middle_name_icon, last_name_icon;
    private EditText first_name;
    private EditText last_name_edit;
    private EditText middle_name_edit;
    private DatePickerDialog datePickerDialog;
    private View contact_edit_divider, other_details_edit_divider;
    /**
     * Created anew for each crop result in onActivityResult and read by ProfilePicUploader, which
     * checks its flag after the upload call.
     */
    private FileUploader fileUploader;
    private EditText edit;
    String city_name, state_name, country_name, classname, res_add;
    private ImageView imageView_round;
    /**
     * aList holds the comma-split subjects from displayData, and new_aList is assigned the same
     * list object, not a copy.
     */
    ArrayList aList, new_aList;
    /**
     * Registered for the "reload_profile" action; on each broadcast it reloads the photo into img
     * from Teacher's current image path.
     */
    private BroadcastReceiver mMessageReceiver;

    /**
     * Permission request codes, matched in onRequestPermissionsResult; they are separate from the
     * activity request codes 0 (camera) and 1 (gallery) passed to startActivityForResult.
     */
    private final int CAMERA_PERMISSION = 1;
    private final int ATTACH_FILE_PERMISSION = 2;


    public Fragment_Teacher_Profile_New() {
        // Required empty public constructor
    }

    /**
     * The order matters: sPref must exist before findcomponents reads the teacher name from it,
     * and the views must be bound before MyProfile's result reaches displayData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_new_profile, container, false);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_profile));
        // The same preferences file is used by findcomponents for the name lookup and by
        // ProfilePicUploader, through editor, to store the new image name.
        sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor = sPref.edit();
        findcomponents(view);
        try {
            // With no network, no request is sent and the message is shown as a toast.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            } else {
                // The profile URL is the teacher API base plus two string resources; MyProfile
                // appends the teacher id as a query parameter.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.teacher_profile_url);
                new MyProfile().execute(url);
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Built here so that onPause and onResume can later unregister and register this same
        // instance.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Teacher.getImage_path() is read at broadcast time, so after ProfilePicUploader
                // stores a new name the broadcast loads the new picture.
                String path = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + Teacher.getImage_path();
                // Spaces become %20 so the name forms a valid URL, e.g. "my pic.jpg" turns into
                // "my%20pic.jpg".
                path = path.replace(" ", "%20");
                Picasso.with(context)
                        .load(path)
                        .placeholder(R.drawable.user)
                        .into(img);
            }
        };
        // The receiver is registered here and again in onResume, and unregistered in onPause; any
        // "reload_profile" broadcast in between reloads the photo.
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
        return view;
    }

    /**
     * Binds the views of both layouts, sets their labels and fonts, and wires the photo, pencil
     * and check listeners; the font typeface draws the icon glyphs that are held in string
     * resources.
     */
    private void findcomponents(final View view) {
        context = getContext();
        final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        img = (RoundedImageView) view.findViewById(R.id.imageView_round);
        // The photo loads once at setup from the stored image path, with the user drawable as a
        // placeholder until it arrives.
        String path = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + Teacher.getImage_path();
        Picasso.with(getContext())
                .load(path)
                .placeholder(R.drawable.user)
                .into(img);
        // The toolbar widgets are looked up in the activity's hierarchy, and this screen shows the
        // icon row and hides the assign layout.
        assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        toolbar_update = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        toolbar_title.setText(Helper.getPri_title());
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_edit.setText(context.getResources().getString(R.string.fa_pencil_square_o));
        toolbar_edit.setTypeface(font);
        toolbar_edit.setVisibility(View.VISIBLE);
        toolbar_update.setText(context.getResources().getString(R.string.fa_check));
        toolbar_update.setTypeface(font);
        // The check icon stays hidden until the pencil switches to edit mode; the two icons are
        // always toggled as a pair.
        toolbar_update.setVisibility(View.GONE);
        // Looked up in the activity's hierarchy rather than in the fragment view; a crop result
        // sets the image on both this view and img.
        imageView_round = (RoundedImageView) getActivity().findViewById(R.id.imageView_round);

        // "Teacher_Name" is preferred and "teacher_name" is the fallback when the first is missing
        // or empty, since both lookups default to "".
        if (sPref.getString("Teacher_Name", "").equalsIgnoreCase("")) {
            Teacher_name = sPref.getString("teacher_name", "");
        } else {
            Teacher_name = sPref.getString("Teacher_Name", "");
        }
        teacher_name_txt = (TextView) view.findViewById(R.id.teacher_name);
        class_teacher_lay = (RelativeLayout) view.findViewById(R.id.class_teacher_layout);
        class_teacher_header = (TextView) view.findViewById(R.id.class_teacher_title);
        class_teacher_tv = (TextView) view.findViewById(R.id.roll_no);
        class_teacher_view = (View) view.findViewById(R.id.divider);
        contact_divider = (View) view.findViewById(R.id.dividernew);
        other_details_divider = (View) view.findViewById(R.id.dividernew1);
        view_profile_lay = (ScrollView) view.findViewById(R.id.view_profile_layout);
        edit_profile_lay = (ScrollView) view.findViewById(R.id.edit_profile_layout);
        subject_taught_lay = (LinearLayout) view.findViewById(R.id.subject_taught_layout);
        subject_taught_lay_n = (LinearLayout) view.findViewById(R.id.subject_taught_layout_new);
        contact_tv = (TextView) view.findViewById(R.id.contact_tv);
        other_details_tv = (TextView) view.findViewById(R.id.other_details);
        birth_date_icon = (TextView) view.findViewById(R.id.birthdate_icon);
        mobile_icon = (TextView) view.findViewById(R.id.mobile_icon);
        qualification_icon = (TextView) view.findViewById(R.id.qualification_icon);
        experience_icon = (TextView) view.findViewById(R.id.experience_icon);
        subject_taught_icon = (TextView) view.findViewById(R.id.subject_taught_icon);
        birth_date_header = (TextView) view.findViewById(R.id.birthdate_header);
        mobile_header = (TextView) view.findViewById(R.id.mobile_header);
        qualification_header = (TextView) view.findViewById(R.id.qualification_header);
        experience_header = (TextView) view.findViewById(R.id.experience_header);
        subject_header = (TextView) view.findViewById(R.id.subject_taught_header);
        birth_date_tv = (TextView) view.findViewById(R.id.birth_txt);
        mobile_tv = (TextView) view.findViewById(R.id.mobile_txt);
        qualification_tv = (TextView) view.findViewById(R.id.qualification_txt);
        experience_tv = (TextView) view.findViewById(R.id.experience_txt);
        subject_tv = (TextView) view.findViewById(R.id.subject_taught_txt);
        birth_date_icon.setTypeface(font);
        mobile_icon.setTypeface(font);
        qualification_icon.setTypeface(font);
        experience_icon.setTypeface(font);
        subject_taught_icon.setTypeface(font);

        class_teacher_header.setText("Class Teacher Of");
        class_teacher_header.setTypeface(text_font);
        contact_tv.setText("contact");
        contact_tv.setTypeface(text_font, Typeface.BOLD);
        other_details_tv.setText("others details");
        other_details_tv.setTypeface(text_font, Typeface.BOLD);
        contact_divider.setVisibility(View.VISIBLE);
        other_details_divider.setVisibility(View.VISIBLE);
        birth_date_header.setText("Birth Date");
        birth_date_header.setTypeface(text_font, Typeface.BOLD);
        mobile_header.setText("Mobile Number");
        mobile_header.setTypeface(text_font, Typeface.BOLD);
        qualification_header.setText("Qualification");
        qualification_header.setTypeface(text_font, Typeface.BOLD);
        experience_header.setText("Experience");
        experience_header.setTypeface(text_font, Typeface.BOLD);
        subject_header.setText("Subject(s) Taught");
        subject_header.setTypeface(text_font, Typeface.BOLD);
        view_profile_lay.setVisibility(View.VISIBLE);

        // The class-teacher row starts out following Teacher's count, and displayData later shows
        // or hides it again from the ClassTeacherOf value.
        if (Teacher.getClass_teacher_count() == 0) {
            class_teacher_lay.setVisibility(View.GONE);
        } else {
            class_teacher_lay.setVisibility(View.VISIBLE);
        }

        // Tapping the photo opens the source chooser, and any exception it throws becomes a toast.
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

        // Switches to edit mode: the pencil is swapped for the check icon and the view layout for
        // the edit layout, then Show_data fills the edit fields from what is currently displayed.
        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar_edit.setVisibility(View.GONE);
                toolbar_update.setVisibility(View.VISIBLE);
                view_profile_lay.setVisibility(View.GONE);
                edit_profile_lay.setVisibility(View.VISIBLE);

                Show_data();
            }
        });
        // The edit layout shows subjects as read-only text; only mobile, qualification, experience
        // and birth date can be edited.
        subject_taught_icon_n = (TextView) view.findViewById(R.id.subject_taught_icon_new);
        subject_taught_header_n = (TextView) view.findViewById(R.id.subject_taught_header_new);
        subject_taught_tv_n = (TextView) view.findViewById(R.id.subject_taught_txt_new);
        subject_taught_icon_n.setTypeface(font);
        subject_taught_header_n.setText("Subject(s) Taught");
        subject_taught_header_n.setTypeface(text_font, Typeface.BOLD);


        mobile_number_edit = (EditText) view.findViewById(R.id.mobile_txt1);
        qualification_edit = (EditText) view.findViewById(R.id.qualification_edt);
        experience_edit = (EditText) view.findViewById(R.id.experience_edt);
        birthday_txt = (TextView) view.findViewById(R.id.birthday_txt1);
        contact_edit_divider = view.findViewById(R.id.divider1);
        other_details_edit_divider = view.findViewById(R.id.divider_edit1);
        contact_tv_new = (TextView) view.findViewById(R.id.contact_tv_new);
        other_details_new = (TextView) view.findViewById(R.id.other_details1);
        mobile_e_icon = (TextView) view.findViewById(R.id.mobile_icon1);
        qualification_new_icon = (TextView) view.findViewById(R.id.qualification_icon_new);
        experience_new_icon = (TextView) view.findViewById(R.id.experience_icon_new);
        birth_date_icon_new = (TextView) view.findViewById(R.id.birthday_icon1);
        mobile_header_new = (TextView) view.findViewById(R.id.mobile_header1);
        qualification_header_new = (TextView) view.findViewById(R.id.qualificaton_header_new);
        experience_header_new = (TextView) view.findViewById(R.id.experience_header_new);
        birth_date_header_new = (TextView) view.findViewById(R.id.birthday_header1);
        mobile_e_icon.setTypeface(font);
        qualification_new_icon.setTypeface(font);
        experience_new_icon.setTypeface(font);
        birth_date_icon_new.setTypeface(font);
        contact_edit_divider.setVisibility(View.VISIBLE);
        other_details_edit_divider.setVisibility(View.VISIBLE);
        contact_tv_new.setText("contact");
        contact_tv_new.setTypeface(text_font, Typeface.BOLD);
        other_details_new = (TextView) view.findViewById(R.id.other_details1);
        other_details_new.setText("other details");
        other_details_new.setTypeface(text_font, Typeface.BOLD);

        mobile_header_new.setText("Mobile Number");
        mobile_header_new.setTypeface(text_font, Typeface.BOLD);
        qualification_header_new.setText("Qualification");
        qualification_header_new.setTypeface(text_font, Typeface.BOLD);
        experience_header_new.setText("Experience");
        experience_header_new.setTypeface(text_font, Typeface.BOLD);
        birth_date_header_new.setText("Birth Date");
        birth_date_header_new.setTypeface(text_font, Typeface.BOLD);

        // Each failed rule shows its own toast, but none of them returns early, so several toasts
        // can appear at once; the request is sent only from the combined check further down.
        toolbar_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (qualification_edit.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Qualification", Toast.LENGTH_SHORT).show();
                    }
                    if (experience_edit.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Experience", Toast.LENGTH_SHORT).show();
                    }
                    if (mobile_number_edit.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Mobile No", Toast.LENGTH_SHORT).show();
                    }

                    // A number that is present but not exactly 10 long gets its own warning. An empty
                    // one is already covered by the toast above.
                    if (!mobile_number_edit.getText().toString().isEmpty() && mobile_number_edit.getText().toString().length() != 10) {
                        Toast.makeText(getActivity(), "Not Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    }

                    if (birthday_txt.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Birth Date", Toast.LENGTH_SHORT).show();
                    }

                    // Network is checked before the combined field check, so with no network the
                    // no-internet toast follows any field toasts and nothing is sent.
                    if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    } else {
                        // All four fields must be non-empty and the mobile text exactly 10
                        // characters: "98765" fails and "9876543210" passes; this check looks only
                        // at the length, not at the characters.
                        if (qualification_edit.getText().toString().length() != 0 && experience_edit.getText().toString().length() != 0 && mobile_number_edit.getText().toString().length() != 0 && mobile_number_edit.getText().toString().length() == 10 && birthday_txt.getText().toString().length() != 0) {
                            // The update URL is the teacher API base plus two string resources;
                            // UpdateProfileData builds its JSON body from the edit fields.
                            String posturl = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_change_update_profile_pic);
                            new UpdateProfileData().execute(posturl);
                        }
                    }


                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Offers camera, gallery or cancel; the choice is matched by its text, so the labels here and
     * the comparisons below have to change together.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        final TextView title = new TextView(getContext());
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
                if (items[item].equals("Take Photo")) {
                    // From API 23 the permissions are checked at run time; below that they are
                    // granted at install and the intent is started directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int permissionChecker1 = getContext().checkSelfPermission(Manifest.permission.CAMERA);
                        int permissionChecker2 = getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // The camera path needs both camera and write-storage permission, because
                        // onActivityResult writes the returned thumbnail to external storage
                        // before cropping it.
                        if (permissionChecker1 == PackageManager.PERMISSION_GRANTED && permissionChecker2 == PackageManager.PERMISSION_GRANTED) {
                            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Request code 0 sends the result to the camera case of
                            // onActivityResult.
                            startActivityForResult(takePicture, 0);
                        } else {
                            // The permissions are requested in the order CAMERA, then
                            // WRITE_EXTERNAL_STORAGE, which is the order
                            // onRequestPermissionsResult reads in grantResults.
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                        }

                    } else {
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePicture, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        int permissionChecker = getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (permissionChecker == PackageManager.PERMISSION_GRANTED) {
                            // Request code 1 sends the picked image's URI to the gallery case of
                            // onActivityResult.
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, 1);
                        } else {
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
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
     * Camera (0) and gallery (1) results both lead to the square crop, and the crop result leads
     * to the upload, so a new photo is always cropped before it is sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case 0:
                try {
                    final Activity act = (Activity) getContext();
                    if (resultCode == Activity.RESULT_OK) {
                        // The camera intent was started without an output file, so only the small
                        // bitmap in the "data" extra is used; it is compressed to JPEG at quality
                        // 100.
                        Uri selectedImage = imageReturnedIntent.getData();
                        Bitmap thumbnail = (Bitmap) imageReturnedIntent.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        // The file goes in the external storage root, named by the current time in
                        // milliseconds plus ".jpg", so successive photos get distinct names.
                        File destination = new File(Environment.getExternalStorageDirectory(),
                                System.currentTimeMillis() + ".jpg");
                        String file_path = destination.getPath();

                        FileOutputStream fo;
                        // Write errors are logged and rethrown to the outer catch, which shows
                        // them as a toast and skips the crop.
                        try {
                            destination.createNewFile();
                            fo = new FileOutputStream(destination);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            throw e;
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }
                        // The crop is fixed at a 1:1 ratio and started on the hosting activity;
                        // the crop case below handles its result when it is delivered to this
                        // fragment.
                        CropImage.activity(Uri.fromFile(new File(file_path)))
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start((Activity) getContext());
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    final Activity act = (Activity) getContext();
                    if (resultCode == Activity.RESULT_OK) {
                        // The gallery returns a content URI, which goes straight to the crop
                        // without being copied to a file first.
                        Uri selectedImage = imageReturnedIntent.getData();
                        CropImage.activity(selectedImage)
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start((Activity) getContext());
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                try {
                    // The crop result is parsed before resultCode is checked; only RESULT_OK leads
                    // to an upload.
                    CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
                    final Activity act = (Activity) getContext();
                    if (resultCode == Activity.RESULT_OK) {
                        // A new uploader is created for each upload, so ProfilePicUploader never
                        // sees the flag left by an earlier attempt.
                        fileUploader = new FileUploader(getContext());
                        Uri resultUri = result.getUri();
                        // With no network the no-internet message appears as a toast and the
                        // preview stays unchanged.
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        } else {
                            // The preview shows the cropped image before the upload finishes and
                            // stays even if the upload then fails.
                            imageView_round.setImageURI(resultUri);
                            img.setImageURI(resultUri);
                            // FileManager turns the cropped URI into a file path, which
                            // ProfilePicUploader opens as a File.
                            String file_path = FileManager.getPath(getContext(), resultUri);
                            new ProfilePicUploader().execute(file_path);
                        }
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
     * After a grant the same intent the user chose is started again, with the same request code;
     * after a denial nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                // The camera case requires both results granted, in the order they were requested:
                // camera first, then storage.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 0);
                }
                break;
            case ATTACH_FILE_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 1);
                }
                break;
        }
    }


    /**
     * Unregistering throws IllegalArgumentException when the receiver is not registered, and any
     * such exception is swallowed here.
     */
    @Override

    public void onPause() {
        super.onPause();
        try {
            getContext().unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering first means that after this call the receiver is registered exactly once,
     * whether or not onCreateView has just registered it.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            getContext().unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
        }
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
    }


    /**
     * Expects a JSON array of profile objects. Every object overwrites the same views, so with
     * several objects the last one shows, but sb and ct sit outside the loop and their subject and
     * class lines pile up across objects.
     */
    public void displayData(String data) {
        try {
            String ct = null, sb = null;
            JSONArray jsonArray = new JSONArray(data);
            for (int k = 0; k < jsonArray.length(); k++) {
                JSONObject jsonObject = jsonArray.getJSONObject(k);
                // The font is loaded from assets again for every object in the array.
                Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                // Dashes in the name become spaces, e.g. "First-Middle-Last" is shown as "First
                // Middle Last".
                if (jsonObject.optString("TeacherName").contains("-")) {
                    String teacher = jsonObject.optString("TeacherName").replaceAll("-", " ");
                    teacher_name_txt.setText(teacher);
                    teacher_name_txt.setTypeface(text_font, Typeface.BOLD);
                } else {
                    teacher_name_txt.setText(jsonObject.optString("TeacherName").toString());
                    teacher_name_txt.setTypeface(text_font, Typeface.BOLD);
                }

                // optString gives "" for a missing key and the text "null" for a JSON null, so
                // both cases are shown as "not provided" in bold red.
                date_of_birth = jsonObject.optString("BirthDate");
                if (date_of_birth.equalsIgnoreCase("null")) {
                    birth_date_tv.setText("not provided");
                    birth_date_tv.setTypeface(text_font, Typeface.BOLD);
                    birth_date_tv.setTextColor(Color.parseColor("#FF0000"));
                } else if (date_of_birth.equalsIgnoreCase("")) {
                    birth_date_tv.setText("not provided");
                    birth_date_tv.setTypeface(text_font, Typeface.BOLD);
                    birth_date_tv.setTextColor(Color.parseColor("#FF0000"));
                } else

                {
                    birth_date_tv.setText("" + date_of_birth);
                    birth_date_tv.setTypeface(text_font);
                }

                // Here a value that merely contains "null" also counts as missing; in that case
                // mobile_number keeps whatever value it already had.
                if (jsonObject.optString("MobileNumber").contains("null")) {
                    mobile_tv.setText("not provided");
                    mobile_tv.setTypeface(text_font, Typeface.BOLD);
                    mobile_tv.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    // The number is stored without the leading space added for display, and
                    // Show_data copies this stored value into the edit field.
                    mobile_number = jsonObject.optString("MobileNumber");
                    mobile_tv.setText(" " + mobile_number);
                    mobile_tv.setTypeface(text_font);
                }
                // Both "null" and "-" count as no qualification.
                if (jsonObject.optString("Qualification").toString().equalsIgnoreCase("null")) {
                    qualification_tv.setText("not provided");
                    qualification_tv.setTypeface(text_font, Typeface.BOLD);
                    qualification_tv.setTextColor(Color.parseColor("#FF0000"));
                } else if (jsonObject.optString("Qualification").toString().equalsIgnoreCase("-")) {
                    qualification_tv.setText("not provided");
                    qualification_tv.setTypeface(text_font, Typeface.BOLD);
                    qualification_tv.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    qualification_tv.setText(("" + jsonObject.optString("Qualification").toString()));
                    qualification_tv.setTypeface(text_font);
                }
                // exp is stored in both branches, raw, so Show_data can test it for "null" without
                // the " years" suffix.
                if (jsonObject.optString("YearOfExperience").toString().equalsIgnoreCase("null")) {
                    exp = jsonObject.optString("YearOfExperience").toString();
                    experience_tv.setText("not provided");
                    experience_tv.setTypeface(text_font, Typeface.BOLD);
                    experience_tv.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    exp = jsonObject.optString("YearOfExperience").toString();
                    // The display appends the unit, e.g. "5" is shown as "5 years".
                    experience_tv.setText(exp + " " + "years");
                    experience_tv.setTypeface(text_font);
                }
                // No subjects hides the row, and subject_layout still records the "null" so
                // Show_data hides the edit-layout row too.
                if (jsonObject.optString("SubjectTeacher").toString().equalsIgnoreCase("null")) {
                    subject_taught_lay.setVisibility(View.GONE);
                    subject_layout = jsonObject.optString("SubjectTeacher").toString();
                } else {
                    new_aList = new ArrayList();
                    subject_layout = jsonObject.optString("SubjectTeacher").toString();
                    String subjects = jsonObject.optString("SubjectTeacher").toString();
                    // Subjects are split on commas and numbered, e.g. "Math,English" becomes "1.
                    // Math" and "2. English" on separate lines; spaces after the commas are kept.
                    aList = new ArrayList(Arrays.asList(subjects.split(",")));
                    new_aList = aList;
                    for (int i = 0; i < aList.size(); i++) {
                        if (sb == null) {
                            sb = (i + 1) + ". " + aList.get(i).toString();
                        } else {
                            sb = sb + "\n" + (i + 1) + ". " + aList.get(i).toString();
                        }
                    }
                    subject_taught_lay.setVisibility(View.VISIBLE);
                    subject_tv.setText("" + sb.toString());
                    subject_tv.setTypeface(text_font);
                }
                // Classes are numbered the same way but with no space after the dot, e.g. "A,B"
                // becomes "1.A" and "2.B".
                if (jsonObject.optString("ClassTeacherOf").toString().equalsIgnoreCase("null")) {
                    class_teacher_lay.setVisibility(View.GONE);
                } else {
                    class_teacher_lay.setVisibility(View.VISIBLE);
                    String classteacher = jsonObject.optString("ClassTeacherOf").toString();
                    ArrayList class_List = new ArrayList(Arrays.asList(classteacher.split(",")));
                    for (int i = 0; i < class_List.size(); i++) {
                        if (ct == null) {
                            ct = (i + 1) + "." + class_List.get(i).toString();
                        } else {
                            ct = ct + "\n" + (i + 1) + "." + class_List.get(i).toString();
                        }
                    }
                    class_teacher_tv.setText("" + ct.toString());
                    class_teacher_tv.setTypeface(text_font);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the update body from the edit fields under the server's keys; DateOfBirth is whatever
     * birthday_txt holds, which is yyyy-MM-dd when it was set by the picker.
     */
    private JSONObject getProfileUpdateData() {

        JSONObject profile = new JSONObject();
        try {
            profile.put("Teacher_RegId", Teacher.getTeacher_id());
            profile.put("YearOfExperience", experience_edit.getText().toString());
            profile.put("MobileNumber", mobile_number_edit.getText().toString());
            profile.put("DateOfBirth", birthday_txt.getText().toString());
            profile.put("Qualification", qualification_edit.getText().toString());
            Log.e("PROFILE_From_Method", " " + profile);

        } catch (Exception e) {
            Toast.makeText(getActivity(), "" + e.getCause(), Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(e));

        }
        return profile;
    }

    /**
     * s is the reply with its outer characters stripped, or "Failed"; only an exact,
     * case-sensitive "Success" clears the fields and reloads, and anything else is shown as a
     * toast, e.g. "Failed".
     */
    private void checkResult(String s) {
        if (s.equals("Success")) {
            SchoolStuff.log("result", "" + s);
            mobile_number_edit.setText("");
            qualification_edit.setText("");
            experience_edit.setText("");
            birthday_txt.setText("");

            Toast.makeText(getActivity(), "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
            final Handler h = new Handler();
            // One second: the reload and the switch back to view mode run after this delay.
            final int delay = 1000 * 1;

            // Reload the profile once after a short delay and switch back to the view layout
            h.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        } else {
                            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.teacher_profile_url);
                            new MyProfile().execute(url);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Edit mode is left even when the reload cannot start because there is no
                    // network.
                    toolbar_update.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.VISIBLE);
                    edit_profile_lay.setVisibility(View.GONE);
                    view_profile_lay.setVisibility(View.VISIBLE);
                }
            }, delay);

        } else {
            Toast.makeText(getActivity(), s.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the edited profile; the progress dialog shows while the request runs, and dismissing
     * it cancels the task.
     */
    private class UpdateProfileData extends AsyncTask<String, String, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();

            dialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            UpdateProfileData.this.cancel(true);
                        }
                    }
            );
        }

        @Override
        protected String doInBackground(String... params) {
            String msg;
            try {
                // Network is checked again on the background thread, and a failure here becomes
                // "Failed" through the catch below.
                if (!NetworkDetails.isNetworkAvailable(getContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                HttpClient httpclient = new DefaultHttpClient();
                SchoolStuff.log("post", " " + params[0]);
                HttpPost httppost = new HttpPost(params[0]);
                JSONObject profile = getProfileUpdateData();
                SchoolStuff.log("postdata", " " + profile.toString());
                Log.e("post_data", " " + profile.toString());
                httppost.setEntity(new StringEntity(profile.toString()));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = null;

                response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                try {
                    // Only the first line of the reply is read.
                    msg = in.readLine();
                } finally {
                    in.close();
                }
                // The first and last characters are dropped, so a JSON string reply "\"Success\""
                // becomes Success, the exact text checkResult looks for.
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                // Any failure, including an empty reply that leaves msg null, is reported to
                // checkResult as "Failed".
                msg = "Failed";
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onPostExecute is already running when the dismiss listener calls cancel, so
            // checkResult still runs.
            dialog.dismiss();
            checkResult(s);
        }
    }

    /**
     * Works in two steps: FileUploader sends the file, then its name is posted to the
     * change-picture endpoint; only a "Success" reply replaces the stored image name.
     */
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // The dialog can't be cancelled by back or an outside touch, so the user can't abort
            // the upload from the dialog.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            ProfilePicUploader.this.cancel(true);
                        }
                    }
            );
        }

        @Override
        protected String doInBackground(String... urls) {
            String msg;
            try {
                File profile = new File(urls[0]);
                // uploadProfilePic reports through fileUploader.flag; when it is false the
                // exception message becomes the result.
                fileUploader.uploadProfilePic(profile);
                if (fileUploader.flag) {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_change_profile_pic));
                    JSONObject data = new JSONObject();
                    // The same teacher id is sent under both keys.
                    data.put("TeacherId", Teacher.getTeacher_id());
                    data.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                    // Only the file name is sent, not the local path.
                    data.put("Path", profile.getName());
                    httppost.setEntity(new StringEntity(data.toString()));
                    httppost.addHeader("content-type", "application/json");
                    httppost.setHeader("accept", "application/json");
                    HttpResponse response;
                    response = httpclient.execute(httppost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    try {
                        msg = in.readLine();
                    } finally {
                        in.close();
                    }
                    // The reply is stripped of its outer characters, as in UpdateProfileData.
                    msg = msg.substring(1, msg.length() - 1);
                    if (msg.equals("Success")) {
                        String previous_profile = Teacher.getImage_path();
                        // The old picture is deleted only when its name differs from the new one
                        // and is not "null": old "a.jpg" and new "b.jpg" deletes a.jpg, while the
                        // same name deletes nothing.
                        if (!previous_profile.equalsIgnoreCase(profile.getName()))
                            if (!previous_profile.equalsIgnoreCase("null")) {
                                fileUploader.deleteProfilePic(previous_profile);
                            }
                        // Both Teacher and the "image_path" preference get the new name, which the
                        // reload_profile receiver and the next findcomponents read to load the
                        // photo.
                        Teacher.setImage_path(profile.getName());
                        editor.putString("image_path", profile.getName()).commit();
                    }
                } else {
                    throw new Exception("Error in uploading profile picture");
                }
            } catch (Exception e) {
                // Any exception's message becomes the result, so every outcome other than
                // "Success" ends in the generic failure toast.
                msg = e.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed and reported here, on the UI thread: a toast can't be shown from
            // doInBackground, and the dismiss listener would cancel the task before this runs.
            dialog.dismiss();
            // Written as "Success".equals(s) so a null message from an exception with no text goes
            // to the else branch.
            if ("Success".equals(s)) {
                Toast.makeText(getContext(), "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the edit layout from the view layout, using displayData's "not provided" text as the
     * marker for a missing value: missing values become red hints, present ones become editable
     * text.
     */
    private void Show_data() {

        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Mobile_no = mobile_tv.getText().toString();
        experience = experience_tv.getText().toString();
        qualifications = qualification_tv.getText().toString();
        dob = birth_date_tv.getText().toString();
        subject_list = subject_tv.getText().toString();
        // subject_layout and exp are set only by displayData. Before any profile response has
        // been displayed they are still null and count as not provided.
        if (subject_layout == null || subject_layout.contains("null")) {
            subject_taught_lay_n.setVisibility(View.GONE);
        } else {
            subject_taught_lay_n.setVisibility(View.VISIBLE);
            subject_taught_tv_n.setText("" + subject_list);
        }
        // The mobile field copies mobile_number rather than the displayed text, which has a
        // leading space added for display.
        if (mobile_tv.getText().toString().contains("not provided")) {
            mobile_number_edit.setHint("not provided");
            mobile_number_edit.setTypeface(text_font, Typeface.BOLD);
            mobile_number_edit.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            mobile_number_edit.setText("" + mobile_number);
            mobile_number_edit.setTypeface(text_font);
            // The cursor goes to the end of the copied text; the same is done for qualification
            // and experience.
            mobile_number_edit.setSelection(mobile_number_edit.getText().length());
        }
        if (qualification_tv.getText().toString().contains("not provided")) {
            qualification_edit.setHint("not provided");
            qualification_edit.setTypeface(text_font, Typeface.BOLD);
            qualification_edit.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            qualification_edit.setText("" + qualification_tv.getText().toString());
            qualification_edit.setTypeface(text_font);
            qualification_edit.setSelection(qualification_edit.getText().length());
        }
        String e = experience_tv.getText().toString();
        // Experience copies exp rather than the displayed text, which carries the " years" suffix.
        if (exp == null || exp.contains("null")) {
            experience_edit.setHint("not provided");
            experience_edit.setTypeface(text_font, Typeface.BOLD);
            experience_edit.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            experience_edit.setText("" + exp);
            experience_edit.setTypeface(text_font);
            experience_edit.setSelection(experience_edit.getText().length());
        }
        if (birth_date_tv.getText().toString().contains("not provided")) {
            birthday_txt.setHint("not provided");
            birthday_txt.setTypeface(text_font, Typeface.BOLD);
            birthday_txt.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            // The birth date is copied as displayed, so it is sent back in the form the server
            // gave it unless the picker replaces it.
            birthday_txt.setText("" + birth_date_tv.getText().toString());
            birthday_txt.setTypeface(text_font);
        }

        // A new listener is set each time Show_data runs and replaces the previous one.
        birthday_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker opens on today's date.
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            try {
                                // The deprecated Date(int, int, int) constructor takes years since
                                // 1900 and a zero-based month, which matches the picker's
                                // monthOfYear.
                                Date d = new Date(year - 1900, monthOfYear, dayOfMonth);
                                // Today is accepted because d is midnight of the chosen day, which
                                // is not after the current time; any later day shows the
                                // future-date toast.
                                if (!d.after(new Date())) {
                                    // Network is checked even for picking a date; with no network
                                    // the field stays unchanged.
                                    if (!NetworkDetails.isNetworkAvailable(getContext())) {
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                    } else {
                                        date = d;
                                        SimpleDateFormat s_date = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        // The chosen date is stored in birthday_txt as yyyy-MM-dd
                                        // and later sent as DateOfBirth.
                                        birthday_txt.setText(sdf.format(date));
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("LLL ''yy");
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd LLL");
                                    }
                                } else {
                                    Toast.makeText(getContext(), "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, year, month, day);
                    datePickerDialog.show();
                    datePickerDialog.setCancelable(true);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * Fetches the profile with a GET and passes the whole body to displayData.
     */
    private class MyProfile extends AsyncTask<String, Void, String> {

        /**
         * A plain Dialog with no content serves as the busy indicator; dismissing it cancels the
         * task.
         */
        private Dialog dialog = new Dialog(getContext());

        @Override

        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            MyProfile.this.cancel(true);
                        }
                    }
            );
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // The teacher id query is appended to the passed array element itself, after the
                // base URL built by the caller.
                urls[0] = urls[0] + "?tchrId=" + Teacher.getTeacher_id();
                SchoolStuff.log("profile", "" + urls[0]);
                Log.e("Teacher_profile", " " + urls[0]);
                get.setURI(URI.create(urls[0]));
                HttpResponse response = client.execute(get);
                BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String responseData;
                try {
                    // Lines are joined without separators, which is enough for JSON.
                    while ((responseData = br.readLine()) != null) {
                        sb.append(responseData);
                    }
                } finally {
                    br.close();
                }
            } catch (Exception e) {
                // On any failure this text is appended to whatever was already read; it is not
                // JSON, so displayData's parse fails and shows its toast.
                sb.append("Some error has occurred..");
            }
            return new String(sb);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            dialog.dismiss();
            try {
                // displayData handles JSON errors itself; anything else it throws is printed here
                // and no longer reaches the caller.
                displayData(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
