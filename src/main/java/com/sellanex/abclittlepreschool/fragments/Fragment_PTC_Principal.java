/*
 * Lets the principal write a PT Connect message to all teachers or all parents, and review who has
 * read earlier messages. Two host-toolbar tabs switch between a compose layout and a sent layout;
 * showTab swaps them and, for View, starts SentLoader. SentLoader's reply is parsed by displaySent
 * into spinner labels and the parallel viewers list, and the spinner's selection shows one
 * message's readers. Files picked through the system picker land in the static attachments list.
 * SendMessage uploads each file, posts the message, and on success empties the form and that list.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.AssignPTCMessage;
import com.sellanex.abclittlepreschool.activity.ViewAttachments;
import com.sellanex.abclittlepreschool.adapter.PTCTeachersViewsAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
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
 * The principal's PT Connect, with the host toolbar's two tabs: "Send" writes a message to every
 * teacher or every parent, with files kept in {@link #attachments} (shown by ViewAttachments);
 * "View" picks a sent message and lists who has viewed it (PTCTeachersViewsAdapter).
 */
public class Fragment_PTC_Principal extends Fragment {

    /** The files attached to the message being written: local paths, read by ViewAttachments. */
    public static ArrayList<AttachmentData> attachments = new ArrayList<>();

    /**
     * Request code that marks the file picker's result for onActivityResult.
     */
    private static final int ATTACH_FILE = 2;

    private LinearLayout compose_lay, sent_lay, assign_layout, toolbar_icon_layout;
    private RelativeLayout assign_lay, view_lay;
    private TextView assign_btn, view_btn, attach, attachment_count, send_btn, viewed_by;
    private RadioButton to_teachers;
    private EditText subject_edt, message_edt;
    private Spinner sent_spinner;
    private ListView viewers_lv;
    /** The readers of each sent message, in the spinner's order. */
    private ArrayList<ArrayList<Teacher>> viewers = new ArrayList<>();
    /**
     * True while the Send (compose) tab is shown; the page starts on Send.
     */
    private boolean tab_flag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ptc_principal, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            compose_lay = (LinearLayout) view.findViewById(R.id.compose_lay);
            sent_lay = (LinearLayout) view.findViewById(R.id.sent_lay);
            to_teachers = (RadioButton) view.findViewById(R.id.to_teachers_rb);
            subject_edt = (EditText) view.findViewById(R.id.subject_edt);
            message_edt = (EditText) view.findViewById(R.id.message_edt);
            attach = (TextView) view.findViewById(R.id.attach_tv);
            attachment_count = (TextView) view.findViewById(R.id.attachment_count_tv);
            send_btn = (TextView) view.findViewById(R.id.ptc_send_btn);
            sent_spinner = (Spinner) view.findViewById(R.id.sent_spinner);
            viewed_by = (TextView) view.findViewById(R.id.viewed_by_tv);
            viewers_lv = (ListView) view.findViewById(R.id.viewers_lv);
            // The static list is emptied each time the view is built, so files picked on an
            // earlier visit are not sent with a new message.
            attachments = new ArrayList<>();

            // The Send / View tabs are the host toolbar's assign bar.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            assign_lay = (RelativeLayout) getActivity().findViewById(R.id.assign_lay);
            view_lay = (RelativeLayout) getActivity().findViewById(R.id.view_lay);
            assign_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
            view_btn = (TextView) getActivity().findViewById(R.id.view_btn);
            // Hides the host's icons and shows its tab bar; onDetach reverses this.
            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);
            assign_btn.setText("Send");
            view_btn.setText("View");
            assign_btn.setTypeface(text_font);
            view_btn.setTypeface(text_font);
            // Draws the Send tab first. That tab makes no network call, so nothing loads until
            // View is tapped.
            showTab();

            assign_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = true;
                    showTab();
                }
            });
            view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = false;
                    showTab();
                }
            });
            attach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system picker for any file type. The chosen Uri comes back to
                    // onActivityResult under ATTACH_FILE.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, ATTACH_FILE);
                }
            });
            attachment_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no files attached, the tap does nothing.
                    if (attachments.size() > 0) {
                        Intent intent = new Intent(getActivity(), ViewAttachments.class);
                        // Passes the recipient group chosen by the radio button and an operation
                        // key to ViewAttachments.
                        intent.putExtra("class_name", to_teachers.isChecked() ? "Teachers" : "Parents");
                        intent.putExtra("operation", "ptconnect_principal");
                        startActivity(intent);
                    }
                }
            });
            send_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only the message is required; a blank subject is sent as an empty
                        // string. Each failed check is thrown and shown as a toast with its own
                        // text, e.g. "Please enter message".
                        if (message_edt.getText().toString().trim().length() == 0) {
                            throw new Exception("Please enter message");
                        }
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getString(R.string.no_working_internet_msg));
                        }
                        // The task reads the form fields while it is constructed here on the UI
                        // thread, so edits made after this tap do not change what is sent.
                        new SendMessage().execute();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            sent_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes viewers because displaySent fills it in the spinner's
                    // label order. For example, three readers with Ack true, false and true show
                    // "Viewed by 2 of 3".
                    ArrayList<Teacher> readers = viewers.get(position);
                    int seen = 0;
                    for (Teacher reader : readers) {
                        if (reader.isSeen()) {
                            seen++;
                        }
                    }
                    viewed_by.setText("Viewed by " + seen + " of " + readers.size());
                    viewers_lv.setAdapter(new PTCTeachersViewsAdapter(getContext(), 0, readers));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onResume() {
        // When the picker returns, onActivityResult is delivered before onResume, so this count
        // also includes a file just added.
        super.onResume();
        // ViewAttachments may have removed files.
        attachment_count.setText(getString(R.string.ptc_view_attachments) + " (" + attachments.size() + ")");
    }

    private void showTab() {
        if (tab_flag) {
            assign_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));
            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            compose_lay.setVisibility(View.VISIBLE);
            sent_lay.setVisibility(View.GONE);
        } else {
            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));
            assign_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            compose_lay.setVisibility(View.GONE);
            sent_lay.setVisibility(View.VISIBLE);
            // The sent list is fetched every time View is tapped, even if that tab is already
            // shown. When offline, the list from the previous load stays on screen.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                new SentLoader().execute(SchoolHelper.principal_api_path + getString(R.string.api_pr_ptconnect) + getString(R.string.ptc_principal_sent_messages_url));
            } else {
                Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and a null Intent are ignored.
        if (requestCode == ATTACH_FILE && resultCode == Activity.RESULT_OK && data != null) {
            // FileManager turns the content Uri into a local path. SendMessage uploads by path, so
            // a file without one is refused here.
            String path = FileManager.getPath(getContext(), data.getData());
            if (path == null) {
                Toast.makeText(getContext(), "This file can not be attached", Toast.LENGTH_SHORT).show();
                return;
            }
            AttachmentData attachmentData = new AttachmentData();
            attachmentData.setAttachment_path(path);
            // The count label is not updated here; onResume does that.
            attachments.add(attachmentData);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Gives the host toolbar its own icons back.
        if (toolbar_icon_layout != null) {
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a JSON array of sent messages, each with a URL-encoded "Subjects", a "Dates" value
     * and a "Viewers" array. For example, Subjects "Fee+reminder" decodes to "Fee reminder" and is
     * shown with its Dates value in brackets. Each viewer must have "Name"; a missing "ClassName"
     * gives "" and a missing "Ack" counts as unread. Any parse error drops the whole list and
     * shows the no-internet toast. That includes the empty string SentLoader returns on failure.
     */
    private void displaySent(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<String> labels = new ArrayList<>();
            // viewers is replaced rather than appended to, so it matches the new labels one to
            // one.
            viewers = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                labels.add(URLDecoder.decode(jsonObject.getString("Subjects"), "UTF-8") + " (" + jsonObject.getString("Dates") + ")");
                JSONArray readers = jsonObject.getJSONArray("Viewers");
                ArrayList<Teacher> teachers = new ArrayList<>();
                for (int j = 0; j < readers.length(); j++) {
                    Teacher reader = new Teacher();
                    reader.setTeacherName(readers.getJSONObject(j).getString("Name"));
                    reader.setClassName(readers.getJSONObject(j).optString("ClassName"));
                    reader.setSeen(readers.getJSONObject(j).optBoolean("Ack"));
                    teachers.add(reader);
                }
                viewers.add(teachers);
            }
            // An adapter with items normally selects position 0, which fires onItemSelected and
            // fills the count and reader list.
            sent_spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, labels));
            // With no messages, no selection event fires, so the previous count and readers are
            // cleared here.
            if (labels.size() == 0) {
                viewed_by.setText("");
                viewers_lv.setAdapter(null);
                Toast.makeText(getContext(), "No message sent yet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class SentLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            // Dismissing the dialog, e.g. with Back, cancels the task. AsyncTask then skips
            // onPostExecute, so the sent list stays as it was.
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
            // Lines are joined without separators, which JSON parsing accepts. On any failure the
            // text read so far is returned, often empty, and displaySent reports it as a network
            // problem.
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
        protected void onPostExecute(String s) {
            dialog.dismiss();
            displaySent(s);
        }
    }

    /** Uploads the attachments, then posts the message; the form empties when it was sent. */
    private class SendMessage extends AsyncTask<Void, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getActivity());
        /**
         * context is kept for getString calls on the background thread. The form values below are
         * read when the task is constructed on the UI thread, so doInBackground touches no views.
         */
        private Context context = getContext();
        private String subject = subject_edt.getText().toString().trim();
        private String message = message_edt.getText().toString().trim();
        private String send_to = to_teachers.isChecked() ? "Teachers" : "Parents";

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String msg;
            try {
                JSONArray files = new JSONArray();
                // Attachments are uploaded one at a time before the message is posted, and each
                // upload's result goes into the Attachments array in order. The first upload that
                // throws stops the send, and its exception message becomes the result.
                for (int i = 0; i < attachments.size(); i++) {
                    files.put(AssignPTCMessage.uploadAttachment(context, attachments.get(i).getAttachment_path()));
                }
                // Example body: {"Subject":"Trip","Message":"Bring
                // lunch","SendTo":"Parents","Attachments":[...]}.
                JSONObject messageObject = new JSONObject();
                messageObject.put("Subject", subject);
                messageObject.put("Message", message);
                messageObject.put("SendTo", send_to);
                messageObject.put("Attachments", files);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(SchoolHelper.principal_api_path + context.getString(R.string.api_pr_ptconnect) + context.getString(R.string.ptc_principal_send_message_url));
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
                // Only the first line of the reply is used. For example, "Success" with its quotes
                // is 9 characters long, and substring(1, 8) gives Success.
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                // Any failure, including an empty reply, leaves a result other than "Success", so
                // onPostExecute shows the generic error.
                msg = e.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Only an exact "Success" counts as sent. Any other reply keeps the form and
            // attachments so the user can try again.
            if ("Success".equals(result)) {
                Toast.makeText(context, "Message sent successfully.", Toast.LENGTH_SHORT).show();
                // Clears the shared list and sets the count to 0 directly, because onResume does
                // not run after this task.
                attachments.clear();
                subject_edt.setText("");
                message_edt.setText("");
                attachment_count.setText(getString(R.string.ptc_view_attachments) + " (0)");
            } else {
                Toast.makeText(context, context.getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
