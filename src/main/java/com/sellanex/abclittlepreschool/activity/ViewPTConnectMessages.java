/*
 * Fetches a teacher's PT Connect messages from the teacher API and fills one RecyclerView with one
 * of two lists, chosen by sent_flag. The tab clicks and onResume all go through loadMessages,
 * which colours the tabs, builds the GET URL and starts a MessagesLoader. The loader downloads the
 * body off the main thread and hands the parsed JSONArray to displaySent or displayReceived, each
 * of which builds a new adapter from scratch. onCreate must fill the views, standard_name,
 * std_div_id and academic_yearid before onResume makes the first load. A failure at any step ends
 * in a short Toast rather than a crash.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.PTCReceivedMsgAdpt;
import com.sellanex.abclittlepreschool.adapter.PTCSentMessagegAdpt;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.PTCReceivedMsgData;
import com.sellanex.abclittlepreschool.dlogic.PrincipalMessageData;
import com.sellanex.abclittlepreschool.dlogic.StudentAttendanceData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A class teacher's PT Connect messages for one class ("standard_name", "std_div_id"): the Sent
 * tab lists what the teacher sent to the class, each with the students who viewed it
 * (PTCSentMessagegAdpt → SentMessageDetails); the Received tab lists the messages sent to the
 * teacher (PTCReceivedMsgAdpt → ReceivedMsgDetails). Each tab reloads when it is shown.
 */
public class ViewPTConnectMessages extends Activity {

    private TextView back_btn, toolbar_title, class_name, sent_tv, received_tv;
    private RecyclerView messages_rcv;
    /**
     * Both come from the launching intent's extras: standard_name only labels the screen and the
     * adapters, while std_div_id filters the Sent request.
     */
    private String standard_name, std_div_id;
    /**
     * Read from shared preferences under "Academic_year_id". It is 0 when the key is absent and is
     * sent as is in both URLs.
     */
    private int academic_yearid;
    /** true while the Sent tab is shown. */
    private boolean sent_flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_ptconnect_messages);
        try {
            // getExtras() returns null when the intent carries no extras; the resulting exception
            // ends in the Toast below.
            Bundle bundle = getIntent().getExtras();
            standard_name = bundle.getString("standard_name");
            std_div_id = bundle.getString("std_div_id");
            SharedPreferences sPref = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            academic_yearid = sPref.getInt("Academic_year_id", 0);

            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            back_btn = (TextView) findViewById(R.id.back_btn);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
            class_name = (TextView) findViewById(R.id.past_month);
            sent_tv = (TextView) findViewById(R.id.sent_tv);
            received_tv = (TextView) findViewById(R.id.received_tv);
            messages_rcv = (RecyclerView) findViewById(R.id.ptc_messages_rcv);
            // Vertical and not reversed, so the first element of the JSON array is shown at the
            // top.
            messages_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            back_btn.setTypeface(font);
            toolbar_title.setText("PT Connect");
            toolbar_title.setTypeface(text_font);
            class_name.setText("Class - " + standard_name);
            class_name.setTypeface(text_font);
            sent_tv.setTypeface(text_font);
            received_tv.setTypeface(text_font);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            sent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag must be set before loadMessages, because it picks the tab colours,
                    // the URL and the parser for this load.
                    sent_flag = true;
                    loadMessages();
                }
            });
            received_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sent_flag = false;
                    loadMessages();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on return, so the views and seen marks of an opened message are current.
        loadMessages();
    }

    private void loadMessages() {
        try {
            // The shown tab gets colorPrimary and the other gets colorLine. For example, sent_flag
            // false gives sent_tv colorLine and received_tv colorPrimary.
            sent_tv.setTextColor(getResources().getColor(sent_flag ? R.color.colorPrimary : R.color.colorLine));
            received_tv.setTextColor(getResources().getColor(sent_flag ? R.color.colorLine : R.color.colorPrimary));
            String url;
            if (sent_flag) {
                // Sent messages are requested per class with teacherId, std_div_id and
                // academic_yearid. The values are concatenated without encoding, so a character
                // not allowed in a URI makes new URI fail in the loader, which then shows the
                // no-internet Toast.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_ptconnect) + getResources().getString(R.string.ptc_get_sent_messages_url)
                        + "?teacherId=" + Teacher.getTeacher_id() + "&std_div_id=" + std_div_id + "&academic_yearid=" + academic_yearid;
            } else {
                // The received list is keyed by teacher and year only, so it is the same whichever
                // class this screen was opened for.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_ptconnect) + getResources().getString(R.string.principal_msg_get_teachers_msg_url)
                        + "?teacherId=" + Teacher.getTeacher_id() + "&academic_yearid=" + academic_yearid;
            }
            // When offline, the catch below shows the thrown message and no request is started.
            if (NetworkDetails.isNetworkAvailable(this)) {
                // The loader keeps its own copy of sent_flag, so a tab tap during the download
                // does not change how this response is parsed.
                new MessagesLoader(sent_flag).execute(url);
            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** The fields every message carries; subject and body arrive URL-encoded. */
    private PrincipalMessageData readMessage(JSONObject jsonObject) throws Exception {
        // getString and getJSONArray throw when a key is missing, so a single incomplete message
        // makes the whole list fail in onPostExecute's catch.
        PrincipalMessageData principalMessageData = new PrincipalMessageData();
        principalMessageData.setDate(jsonObject.getString("Dates"));
        // URLDecoder turns "+" and %XX escapes back into characters; for example, "Hello+there%21"
        // becomes "Hello there!".
        principalMessageData.setMessage(URLDecoder.decode(jsonObject.getString("Message"), "UTF-8"));
        principalMessageData.setSubject(URLDecoder.decode(jsonObject.getString("Subjects"), "UTF-8"));
        principalMessageData.setWeekdayName(jsonObject.getString("Days"));
        JSONArray files = jsonObject.getJSONArray("Attachments");
        ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
        // Only each attachment's FileName is kept. An empty Attachments array gives an empty list,
        // not null.
        for (int j = 0; j < files.length(); j++) {
            AttachmentData attachmentData = new AttachmentData();
            attachmentData.setAttachment_path(files.getJSONObject(j).getString("FileName"));
            attachmentDatas.add(attachmentData);
        }
        principalMessageData.setAttachmentDatas(attachmentDatas);
        return principalMessageData;
    }

    /**
     * Builds one PrincipalMessageData per element, adding the per-student list that the sent
     * adapter shows as viewers.
     */
    private void displaySent(JSONArray jsonArray) throws Exception {
        ArrayList<PrincipalMessageData> messages = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            PrincipalMessageData principalMessageData = readMessage(jsonObject);
            JSONArray students = jsonObject.getJSONArray("Students");
            ArrayList<StudentAttendanceData> studentDatas = new ArrayList<>();
            for (int j = 0; j < students.length(); j++) {
                JSONObject student = students.getJSONObject(j);
                StudentAttendanceData studentData = new StudentAttendanceData();
                studentData.setStud_name(student.getString("StudentName"));
                studentData.setRoll_no(student.getString("RollNo"));
                studentData.setStd_div_roll_id(student.getString("StadDivRollNoId"));
                // optBoolean gives false when Ack is absent or not boolean-like, so such a student
                // counts as not having seen the message.
                studentData.setSeen(student.optBoolean("Ack"));
                studentDatas.add(studentData);
            }
            principalMessageData.setStudentAttendanceDatas(studentDatas);
            messages.add(principalMessageData);
        }
        messages_rcv.setAdapter(new PTCSentMessagegAdpt(this, messages, true, "Class - " + standard_name));
        // The empty adapter has already been set above, so the previous tab's rows are cleared;
        // the Toast only adds a note.
        if (messages.size() == 0) {
            Toast.makeText(this, "No message sent to this class", Toast.LENGTH_SHORT).show();
        }
    }

    private void displayReceived(JSONArray jsonArray) throws Exception {
        ArrayList<PTCReceivedMsgData> messages = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            PTCReceivedMsgData ptcReceivedMsgData = new PTCReceivedMsgData();
            // optString yields "" when MessageId is missing, so the row is still built.
            ptcReceivedMsgData.setMessage_id(jsonObject.optString("MessageId"));
            ptcReceivedMsgData.setSeen(jsonObject.optBoolean("Ack"));
            // Hyphens in the sender become spaces; for example, "first-last" shows as "first
            // last".
            ptcReceivedMsgData.setSender_name(jsonObject.getString("Sender").replaceAll("-", " "));
            String role = jsonObject.getString("Role");
            // The role maps case-insensitively to 1 for Principal, 2 for Teacher and 3 for
            // anything else. For example, "teacher" gives 2 and "Parent" gives 3.
            ptcReceivedMsgData.setSender_type(role.equalsIgnoreCase("Principal") ? 1 : role.equalsIgnoreCase("Teacher") ? 2 : 3);
            ptcReceivedMsgData.setPrincipalMessageData(readMessage(jsonObject));
            messages.add(ptcReceivedMsgData);
        }
        messages_rcv.setAdapter(new PTCReceivedMsgAdpt(this, messages, false, "Class - " + standard_name));
        if (messages.size() == 0) {
            Toast.makeText(this, "No message received", Toast.LENGTH_SHORT).show();
        }
    }

    private class MessagesLoader extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created with each task, so every load has its own progress dialog.
         */
        private Dialog dialog = new SchoolStuffDialog(ViewPTConnectMessages.this);
        private boolean sent;

        MessagesLoader(boolean sent) {
            this.sent = sent;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with Back, cancels the task. AsyncTask then skips
            // onPostExecute, so a cancelled load leaves the list as it was.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            // Lines are joined without separators, which does no harm to a JSON body.
            StringBuffer sb = new StringBuffer("");
            BufferedReader in = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            } catch (Exception e) {
                // Any failure, from a bad URI to a dropped connection, is only printed. Whatever
                // was read so far is returned, often "", and onPostExecute reports it.
                System.out.println(e.getCause());
            } finally {
                // This also runs after the explicit close; closeQuietly ignores a reader that is
                // null because the request failed before reading.
                IOUtils.closeQuietly(in);
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed before parsing, so it closes on both success and failure.
            dialog.dismiss();
            try {
                if (sent) {
                    displaySent(new JSONArray(s));
                } else {
                    displayReceived(new JSONArray(s));
                }
            } catch (Exception e) {
                // Any parse or display error, including an empty or non-array body, is reported
                // with the no-internet message rather than its own text.
                Toast.makeText(ViewPTConnectMessages.this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
