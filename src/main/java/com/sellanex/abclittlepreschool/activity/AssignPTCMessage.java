/*
 * Lets a class teacher pick students of a class and send them a message with optional files.
 * onCreate reads the class extras, wires the controls and starts StudentsLoader, which fills
 * studentDatas with every student unticked. selectedRolls reads each row's status to find the
 * chosen students, and a list returned by Select_Students_Activity replaces the current one.
 * Attached paths collect in the static attachments list. Send checks that a student is chosen, the
 * text is set and the network is up; SendMessage then uploads each file through uploadAttachment
 * and posts the message with the chosen roll ids, and the page closes only on a Success answer.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.PTCSelectStudentAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.network.FileUploader;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A class teacher's PT Connect message to chosen students of a class ("standard_name",
 * "std_div_id"). The students are ticked in place or on Select_Students_Activity; attached files
 * are kept in {@link #attachments} (shown by ViewAttachments), put on the school's file host at
 * send time and named in the message.
 */
public class AssignPTCMessage extends Activity {

    /** The files attached to the message being written: local paths, read by ViewAttachments. */
    public static ArrayList<AttachmentData> attachments = new ArrayList<>();

    /**
     * Request codes that onActivityResult uses to tell a returned student list from a picked file.
     */
    private static final int SELECT_STUDENTS = 1;
    private static final int ATTACH_FILE = 2;

    private TextView back_btn, toolbar_title, class_name, select_students, attach, attachment_count, send_btn;
    private EditText subject_edt, message_edt;
    private RecyclerView students_rcv;
    /**
     * Every student of the class, with a status of "Y" marking the chosen ones.
     */
    private ArrayList<RemarkStudentData> studentDatas = new ArrayList<>();
    private String standard_name, std_div_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_ptc_message);
        try {
            Bundle bundle = getIntent().getExtras();
            standard_name = bundle.getString("standard_name");
            std_div_id = bundle.getString("std_div_id");
            // A new list for each page, so files from an earlier, unsent message are dropped.
            attachments = new ArrayList<>();

            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            back_btn = (TextView) findViewById(R.id.back_btn);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
            class_name = (TextView) findViewById(R.id.past_month);
            select_students = (TextView) findViewById(R.id.select_students_tv);
            students_rcv = (RecyclerView) findViewById(R.id.students_rcv);
            subject_edt = (EditText) findViewById(R.id.subject_edt);
            message_edt = (EditText) findViewById(R.id.message_edt);
            attach = (TextView) findViewById(R.id.attach_tv);
            attachment_count = (TextView) findViewById(R.id.attachment_count_tv);
            send_btn = (TextView) findViewById(R.id.send_btn);

            back_btn.setTypeface(font);
            toolbar_title.setText("PT Connect");
            toolbar_title.setTypeface(text_font);
            class_name.setText("Class - " + standard_name);
            class_name.setTypeface(text_font);
            students_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            select_students.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AssignPTCMessage.this, Select_Students_Activity.class);
                    intent.putExtra("standard_name", standard_name);
                    intent.putExtra("div_name", "");
                    intent.putExtra("std_div_id", std_div_id);
                    // The current list, ticks included, goes out as a Serializable extra; the list
                    // the activity returns under "data" replaces it in onActivityResult.
                    intent.putExtra("student_list", studentDatas);
                    startActivityForResult(intent, SELECT_STUDENTS);
                }
            });
            attach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // Any file type may be picked; the result comes back under ATTACH_FILE.
                    intent.setType("*/*");
                    startActivityForResult(intent, ATTACH_FILE);
                }
            });
            attachment_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer opens only when files exist. Only the class name and the
                    // operation ptconnect_teacher go in the intent, since the viewer reads the
                    // static list.
                    if (attachments.size() > 0) {
                        Intent intent = new Intent(AssignPTCMessage.this, ViewAttachments.class);
                        intent.putExtra("class_name", standard_name);
                        intent.putExtra("operation", "ptconnect_teacher");
                        startActivity(intent);
                    }
                }
            });
            send_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The checks run in order, and the first failure is shown as a toast.
                        // selectedRolls is rebuilt here from the current ticks.
                        if (selectedRolls().length() == 0) {
                            throw new Exception("Please select students");
                        }
                        if (message_edt.getText().toString().trim().length() == 0) {
                            throw new Exception("Please enter message");
                        }
                        if (!NetworkDetails.isNetworkAvailable(AssignPTCMessage.this)) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        new SendMessage().execute();
                    } catch (Exception e) {
                        Toast.makeText(AssignPTCMessage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Students are fetched only when a network is present; otherwise the throw jumps to
            // the toast below. The class id goes in the stddivid query parameter.
            if (NetworkDetails.isNetworkAvailable(this)) {
                new StudentsLoader().execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_student)
                        + getResources().getString(R.string.student_get_student_url) + "?stddivid=" + std_div_id);
            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ViewAttachments may have removed files.
        attachment_count.setText(getResources().getString(R.string.ptc_view_attachments) + " (" + attachments.size() + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == SELECT_STUDENTS) {
                // The returned list replaces the old one entirely, ticks included, and
                // showStudents then rebuilds the adapter and the count.
                studentDatas = (ArrayList<RemarkStudentData>) data.getSerializableExtra("data");
                showStudents();
            } else if (requestCode == ATTACH_FILE) {
                // If FileManager can't resolve the URI, it gives null; that null is thrown and
                // shown as a toast, and nothing is added.
                String path = FileManager.getPath(this, data.getData());
                if (path == null) {
                    throw new Exception("This file can not be attached");
                }
                AttachmentData attachmentData = new AttachmentData();
                attachmentData.setAttachment_path(path);
                attachments.add(attachmentData);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showStudents() {
        students_rcv.setAdapter(new PTCSelectStudentAdapter(this, studentDatas, ""));
        // Example: three students with two of them ticked show the select label followed by
        // "(2/3)".
        select_students.setText(getResources().getString(R.string.ptc_select_students) + " (" + selectedRolls().length() + "/" + studentDatas.size() + ")");
    }

    /** The chosen students' StadDivRollNoIds. */
    private JSONArray selectedRolls() {
        // Example: rows with status Y, N, Y give the ids of the first and third rows, in list
        // order. With none ticked the array is empty, and the send check refuses it.
        JSONArray rolls = new JSONArray();
        for (int i = 0; i < studentDatas.size(); i++) {
            if (studentDatas.get(i).getStatus().equals("Y")) {
                rolls.put(studentDatas.get(i).getStd_div_roll_id());
            }
        }
        return rolls;
    }

    /**
     * Puts a local file on the school's file host (prefs ftp_host_name, ftp_username,
     * ftp_password) in the user's folder under R.string.ftp_directory_prefix; returns its path
     * relative to that prefix, as messages name their attachments.
     */
    public static String uploadAttachment(Context context, String local_path) throws IOException {
        SharedPreferences sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        File file = new File(local_path);
        // Example: user name t01 and /sdcard/a.pdf upload a.pdf into the prefix plus "t01/" and
        // return "t01/a.pdf".
        String folder = sPref.getString("user_name", "");
        String dir = context.getResources().getString(R.string.ftp_directory_prefix) + folder;
        if (!new FileUploader(context).uploadFile(file, dir + "/", file.getName())) {
            // A failed upload throws. SendMessage catches it, so the message is not posted.
            throw new IOException("Could not upload " + file.getName());
        }
        return folder + "/" + file.getName();
    }

    /**
     * Loads the class's students as JSON and adds them to studentDatas. On any failure the text
     * stays empty, the JSON parse fails and the no-internet toast shows.
     */
    private class StudentsLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(AssignPTCMessage.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the progress dialog cancels the load, and a task cancelled before it
            // finishes skips onPostExecute, so no rows are added.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            // Lines are joined without line breaks, which the JSON parse below does not need.
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            try {
                // Expects a JSON array of students. Each field is read with optString, so a
                // missing one becomes empty text instead of failing.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RemarkStudentData studentData = new RemarkStudentData();
                    // Example: StudentName "X-Y" and Surname "Z" give "X Y Z", since every hyphen
                    // becomes a space.
                    studentData.setStudName((jsonObject.optString("StudentName") + " " + jsonObject.optString("Surname")).replaceAll("-", " "));
                    studentData.setRollNo(jsonObject.optString("RollNo"));
                    studentData.setStd_div_roll_id(jsonObject.optString("StadDivRollNoId"));
                    // Every loaded student starts unticked.
                    studentData.setStatus("N");
                    // Rows are appended to the current list rather than replacing it.
                    studentDatas.add(studentData);
                }
                showStudents();
            } catch (Exception e) {
                Toast.makeText(AssignPTCMessage.this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Uploads the attachments, then posts the message; the screen closes when it was sent. */
    private class SendMessage extends AsyncTask<Void, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(AssignPTCMessage.this);
        /**
         * Subject, message and chosen ids are read on the UI thread when the task is created,
         * before execute, so the background work uses this snapshot and touches no views.
         */
        private String subject = subject_edt.getText().toString().trim();
        private String message = message_edt.getText().toString().trim();
        private JSONArray rolls = selectedRolls();

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String msg;
            try {
                JSONArray files = new JSONArray();
                // Files upload one by one in list order. The first failure throws out of the loop,
                // so nothing is posted and the exception's message becomes the result.
                for (int i = 0; i < attachments.size(); i++) {
                    files.put(uploadAttachment(AssignPTCMessage.this, attachments.get(i).getAttachment_path()));
                }
                JSONObject messageObject = new JSONObject();
                messageObject.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                messageObject.put("StandardDivId", std_div_id);
                messageObject.put("Subject", subject);
                messageObject.put("Message", message);
                // Uses the rolls captured at creation, even if the ticks change while the message
                // is sending.
                messageObject.put("StudDivRollIds", rolls);
                messageObject.put("Attachments", files);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_ptconnect) + getResources().getString(R.string.ptc_send_message_url));
                httppost.setEntity(new StringEntity(messageObject.toString(), "UTF-8"));
                httppost.addHeader("content-type", "application/json;charset=UTF-8");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // The answer is a JSON string: its quotes are cut off.
                try {
                    msg = in.readLine();
                } finally {
                    in.close();
                }
                // Example: a line of 9 characters, Success in quotes, keeps characters 1 to 7. A
                // null line throws, and the exception's message becomes the result.
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                msg = e.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // The constant comes first, so a null result from an exception without a message
            // simply counts as a failure.
            if ("Success".equals(result)) {
                Toast.makeText(getApplicationContext(), "Message sent successfully.", Toast.LENGTH_SHORT).show();
                // Clearing the shared list also empties what ViewAttachments reads; the page then
                // closes.
                attachments.clear();
                finish();
            } else {
                // Any other result, including an upload error or a server error text, shows the
                // no-internet message and leaves the form filled.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
