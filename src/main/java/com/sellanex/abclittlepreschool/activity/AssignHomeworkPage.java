/*
 * Lets a teacher write homework for one class and subject and send it. onCreate reads the extras,
 * fills the form and wires its buttons. Picked files go through onActivityResult into the static
 * attachment list, and onResume shows its count. Send checks the title, the text and the network,
 * then PostHomework uploads each attachment, builds a JSON homework naming the uploaded paths and
 * both dates, posts it, and closes the page when the server answers Success. The attachment list
 * is shared with ViewAttachments and is emptied when the page opens and after a successful send.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.network.FileUploader;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The homework form for one class and subject (extras std_div_id, subject_id, class_name,
 * subject_name): a title, the homework text, the submission date and attached files. Send puts
 * the files on the school's file host (under ftp_directory_prefix, where the parents' download
 * reads them) and posts the homework.
 */
public class AssignHomeworkPage extends Activity {

    /** The files picked for this homework; ViewAttachments lists them (operation "homework"). */
    public static ArrayList<AttachmentData> attachments = new ArrayList<>();

    /**
     * std_div_id and subject_id go into the posted homework; class_name and subject_name make the
     * toolbar title, and class_name is also passed to ViewAttachments.
     */
    private String std_div_id, subject_id, class_name, subject_name;
    private EditText title_et, homework_et;
    private TextView submission_date_tv, attachments_tv;
    /**
     * The due date, starting one day ahead. The picker opens on it, and PostHomework sends it as
     * SubmittingDate.
     */
    private Calendar submission_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_homework_page);
        // All setup is inside one try, so a failure while reading the extras or finding a view
        // stops the wiring of the later buttons and only shows a toast.
        try {
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            TextView title = (TextView) findViewById(R.id.toolbar_title_new);
            title_et = (EditText) findViewById(R.id.title_et);
            homework_et = (EditText) findViewById(R.id.homework_et);
            submission_date_tv = (TextView) findViewById(R.id.submission_date);
            attachments_tv = (TextView) findViewById(R.id.attachments_tv);
            Button attach_btn = (Button) findViewById(R.id.attach_btn);
            Button send_btn = (Button) findViewById(R.id.send_btn);
            Bundle bundle = getIntent().getExtras();
            std_div_id = bundle.getString("std_div_id");
            subject_id = bundle.getString("subject_id");
            class_name = bundle.getString("class_name");
            subject_name = bundle.getString("subject_name");
            // A new list here means files from an earlier, unsent form are not carried into this
            // one.
            attachments = new ArrayList<>();

            back_btn.setTypeface(font);
            title.setText(class_name + " - " + subject_name);
            title.setTypeface(text_font);
            title_et.setTypeface(text_font);
            homework_et.setTypeface(text_font);
            // Due the next day unless another date is picked.
            submission_date = Calendar.getInstance();
            submission_date.add(Calendar.DATE, 1);
            showSubmissionDate();

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            submission_date_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerDialog(AssignHomeworkPage.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar picked = Calendar.getInstance();
                            // The time of day is fixed at 23:59, so the chosen day is judged by
                            // its last minute rather than by the current clock time.
                            picked.set(year, month, dayOfMonth, 23, 59);
                            // A rejected pick leaves the previous date and its label unchanged.
                            if (DateUtility.isDatePassed(picked.getTime())) {
                                Toast.makeText(AssignHomeworkPage.this, "Can't select the past dates", Toast.LENGTH_SHORT).show();
                            } else {
                                submission_date = picked;
                                showSubmissionDate();
                            }
                        }
                    }, submission_date.get(Calendar.YEAR), submission_date.get(Calendar.MONTH), submission_date.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            attach_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any openable file type may be picked. Request code 1 is what
                    // onActivityResult checks for.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, "Select file"), 1);
                }
            });

            attachments_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer opens only when there is something to list. It reads the static
                    // attachments itself, so only the class name and the operation go in the
                    // intent.
                    if (attachments.size() > 0) {
                        Intent intent = new Intent(AssignHomeworkPage.this, ViewAttachments.class);
                        intent.putExtra("class_name", class_name);
                        intent.putExtra("operation", "homework");
                        startActivity(intent);
                    }
                }
            });

            send_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The checks run in order, and each failure throws its message for the
                        // catch below to show, so only the first problem is reported.
                        if (title_et.getText().toString().trim().equals("")) {
                            throw new Exception("Please enter the homework title.");
                        }
                        if (homework_et.getText().toString().trim().equals("")) {
                            throw new Exception("Please enter the homework.");
                        }
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // The URL is built from the teacher API path and two string resources and
                        // reaches the task as its only parameter.
                        new PostHomework().execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_homework)
                                + getResources().getString(R.string.homework_post_homework_url));
                    } catch (Exception e) {
                        Toast.makeText(AssignHomeworkPage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showSubmissionDate() {
        submission_date_tv.setText("Submission date : " + DateUtility.getDateStringMMDDYYYY(submission_date.getTime()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ViewAttachments may have removed some.
        attachments_tv.setText(attachments.size() == 0 ? "No attachment" : " " + attachments.size() + " Attachment(s)");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a result without a URI adds nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // FileManager turns the content URI into a filesystem path, which PostHomework later
            // opens as a File; a URI it can't resolve gives null, and the file is refused.
            String path = FileManager.getPath(this, data.getData());
            if (path == null) {
                Toast.makeText(this, "This file can't be attached", Toast.LENGTH_SHORT).show();
            } else {
                AttachmentData attachmentData = new AttachmentData();
                attachmentData.setAttachment_path(path);
                attachments.add(attachmentData);
            }
        }
    }

    /** Uploads the attachments, then posts the homework; the answer is the server's, quotes cut off. */
    private class PostHomework extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(AssignHomeworkPage.this);

        @Override
        protected void onPreExecute() {
            // Back can't dismiss the progress dialog, so it stays until onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Runs off the UI thread: it uploads first, then builds and posts the JSON, and returns
         * the server's answer, or an empty string on any failure.
         */
        @Override
        protected String doInBackground(String... params) {
            String msg;
            try {
                JSONArray files = new JSONArray();
                FileUploader uploader = new FileUploader(AssignHomeworkPage.this);
                // The upload folder is the prefix plus the homework path, while the JSON below
                // records only the homework path plus the name, without the prefix.
                String dir = getString(R.string.ftp_directory_prefix) + getString(R.string.homework_attachment_path);
                for (AttachmentData attachment : attachments) {
                    File file = new File(attachment.getAttachment_path());
                    // A time stamp keeps files of the same name apart.
                    String name = new Date().getTime() + "_" + file.getName().replace(" ", "_");
                    // The first failed upload stops the loop, so the homework is never posted, and
                    // the catch turns this into an empty answer.
                    if (!uploader.uploadFile(file, dir, name)) {
                        throw new Exception("Error in uploading attachments");
                    }
                    // Each entry is an object with a FilePath key, in the order the files were
                    // attached.
                    files.put(new JSONObject().put("FilePath", getString(R.string.homework_attachment_path) + name));
                }
                Date today = new Date();
                JSONObject homework = new JSONObject();
                homework.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                homework.put("StadDivId", std_div_id);
                homework.put("SubjectId", subject_id);
                homework.put("AssignmentTitle", title_et.getText().toString().trim());
                homework.put("Assignment", homework_et.getText().toString().trim());
                // Both dates take the same two DateUtility steps: first to the MMDDYYYY string,
                // then through getDateForSQL with "/" as its separator argument.
                homework.put("AssignmentDate", DateUtility.getDateForSQL(DateUtility.getDateStringMMDDYYYY(today), "/"));
                homework.put("SubmittingDate", DateUtility.getDateForSQL(DateUtility.getDateStringMMDDYYYY(submission_date.getTime()), "/"));
                homework.put("files", files);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                // The body is the JSON text in UTF-8, matching the content-type header.
                httppost.setEntity(new StringEntity(homework.toString(), "UTF-8"));
                httppost.addHeader("content-type", "application/json;charset=UTF-8");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    // Only the first line of the response is read.
                    msg = in.readLine();
                } finally {
                    in.close();
                }
                // Example: a line of 9 characters, Success in quotes, becomes Success by dropping
                // the first and the last character. A null line throws, and the catch makes it an
                // empty string.
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                msg = "";
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Only the exact answer Success closes the page. Any other answer, including the empty
            // one from a failure, shows the no-internet message and keeps the form so it can be
            // sent again.
            if (s.equals("Success")) {
                Toast.makeText(getApplicationContext(), "Homework assigned successfully.", Toast.LENGTH_SHORT).show();
                // A fresh list so the next form starts without these files.
                attachments = new ArrayList<>();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
