/*
 * Shows one received PT Connect message and, when it is unseen, reports it to the server as seen.
 * onCreate runs a fixed order: preferences, then readExtras, then findComponents, then setText, so
 * the message data and the views exist before setText reads them. Any exception on the way, such
 * as a missing extra, ends as a toast with its message and leaves the screen partly filled.
 * setText fills the views, sizes the attachment list to its rows and starts MessageSeen, which
 * reads the role from sPref. onDestroy releases the attachment adapter's receivers.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.PTCReceivedMsgData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.PrincipalMessageData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * One received PT Connect message ("ptc_message", with its id in "message_id"): subject, date,
 * body, sender and attachments. Opening an unseen message tells the server it was seen, by GET
 * for parents and by POST for teachers, so the sender's view count includes this reader.
 */
public class PTConnect_Details extends Activity {

    /**
     * Set by readExtras before setText runs; an override may fill it from a different extra.
     */
    protected PTCReceivedMsgData ptcReceivedMsgData;
    /**
     * Sent as MessageId by MessageSeen; here it comes from the extras, while ReceivedMsgDetails
     * takes it from the message itself.
     */
    protected String message_id;
    /** The class label shown in the toolbar; null hides it. */
    protected String class_name;

    private TextView toolbar_title, back_btn, class_tv, subject, date, description, sender, attachment_icon, attachment_text;
    private View view_line;
    private LinearLayout attachment_layout;
    private ListView attachment_list;
    /**
     * Holds the logged-in role under role_name, which decides whether MessageSeen sends a GET or a
     * POST.
     */
    private SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptconnect_details);
        try {
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            readExtras(getIntent().getExtras());
            findComponents();
            setText();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overridable hook that must set ptcReceivedMsgData and message_id. A null bundle throws here,
     * and a missing ptc_message throws in setText; onCreate turns either into a toast.
     */
    protected void readExtras(Bundle bundle) {
        ptcReceivedMsgData = (PTCReceivedMsgData) bundle.get("ptc_message");
        message_id = bundle.getString("message_id");
    }

    private void findComponents() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        back_btn = (TextView) findViewById(R.id.back_btn);
        class_tv = (TextView) findViewById(R.id.past_month);
        subject = (TextView) findViewById(R.id.ptc_subject);
        date = (TextView) findViewById(R.id.day_name);
        description = (TextView) findViewById(R.id.description_txt);
        sender = (TextView) findViewById(R.id.sender_data);
        view_line = findViewById(R.id.view_data_new);
        attachment_layout = (LinearLayout) findViewById(R.id.attachment_layout);
        attachment_icon = (TextView) findViewById(R.id.attachment_icon_new);
        attachment_text = (TextView) findViewById(R.id.attachment_text);
        attachment_list = (ListView) findViewById(R.id.attachment_lv);
        // Back only closes this screen; nothing is returned to the caller.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setText() {
        // The icon font goes on back_btn and attachment_icon, whose glyph text is not set in this
        // class.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        PrincipalMessageData message = ptcReceivedMsgData.getPrincipalMessageData();

        back_btn.setTypeface(font);
        toolbar_title.setText("PT Connect");
        toolbar_title.setTypeface(text_font);
        // readExtras in this class leaves class_name null, so the label is hidden unless an
        // override assigns it.
        if (class_name == null) {
            class_tv.setVisibility(View.GONE);
        } else {
            class_tv.setText(class_name);
            class_tv.setTypeface(text_font);
        }

        subject.setText(message.getSubject());
        subject.setTypeface(text_font, Typeface.BOLD);
        date.setText(message.getDate());
        date.setTextColor(Color.parseColor("#A9A9A9"));
        date.setTypeface(text_font, Typeface.ITALIC);
        // fromHtml resolves tags and entities, and toString keeps only the plain text, so bold
        // text or links in the body show as plain words.
        description.setText(Html.fromHtml(message.getMessage()).toString());
        description.setTypeface(text_font);

        // Sender types as the list rows label them: 1 principal, 2 class teacher, 4 accountant, 3 admin.
        String from;
        if (ptcReceivedMsgData.getSender_type() == 1) {
            from = "From Principal\n";
        } else if (ptcReceivedMsgData.getSender_type() == 2) {
            from = "From Class Teacher\n";
        } else if (ptcReceivedMsgData.getSender_type() == 4) {
            from = "From Accountant\n";
        } else {
            from = "From Admin\n";
        }
        sender.setText(from + ptcReceivedMsgData.getSender_name());
        sender.setTypeface(text_font);

        // With no attachments, the block and its divider line are hidden and no adapter is set,
        // which is why onDestroy checks for a null adapter.
        if (message.getAttachmentDatas().size() == 0) {
            attachment_layout.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            attachment_icon.setTypeface(font);
            // Example: three attachments give the text " 3 Attachment(s)".
            attachment_text.setText(" " + message.getAttachmentDatas().size() + " Attachment(s)");
            attachment_text.setTypeface(text_font);
            attachment_list.setAdapter(new ViewAttachmentAdapterPTConnect(this, 0, message.getAttachmentDatas()));
            // Called only in this branch and after setAdapter, because the helper measures the
            // adapter's rows.
            setListViewHeightBasedOnChildren(attachment_list);
        }

        // Only unseen messages are acknowledged; this screen does not change the seen flag itself.
        if (!ptcReceivedMsgData.isSeen()) {
            new MessageSeen().execute(message_id);
        }
    }

    /**
     * Fixes the ListView height to the sum of its rows plus dividers, so every row shows at full
     * height instead of scrolling inside the list. measure(0, 0) passes UNSPECIFIED specs, so each
     * row reports its natural height. Example: three rows of 60 px with a 2 px divider give 180 +
     * 2 × 2 = 184 px.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh, with no recycled view, only so it can be measured.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight = totalHeight + listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list of n rows has n - 1 dividers between them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /** Acknowledges the message: parents by GET with the selected child, teachers by POST. The answer is not used. */
    private class MessageSeen extends AsyncTask<String, Void, String> {

        /**
         * Runs off the main thread, with params[0] as the message id. A role_name equal to the
         * parent role, ignoring case, takes the GET path; any other value takes the teacher POST
         * path, including a missing role, which is read as empty.
         */
        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpResponse response;
                if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_parents))) {
                    // The student is the child currently selected in ParentDetails, so that
                    // selection must be set before this screen opens.
                    String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptparent_ptc) + getResources().getString(R.string.ptc_acknowledge_message_url)
                            + "?StudDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id()
                            + "&MessageId=" + params[0];
                    HttpGet get = new HttpGet();
                    get.setURI(new URI(url));
                    response = client.execute(get);
                } else {
                    JSONObject seenObject = new JSONObject();
                    seenObject.put("MessageId", params[0]);
                    seenObject.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                    // The JSON body carries the message id and the teacher's registration id from
                    // Teacher.
                    HttpPost post = new HttpPost(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_ptconnect) + getResources().getString(R.string.ptc_acknowledge_message_url));
                    post.setEntity(new StringEntity(seenObject.toString()));
                    post.addHeader("content-type", "application/json");
                    post.setHeader("accept", "application/json");
                    response = client.execute(post);
                }
                // The reply is read to the end; the nested finally shuts the connection manager
                // down even if closing the reader throws.
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    try {
                        in.close();
                    } finally {
                        client.getConnectionManager().shutdown();
                    }
                }
            } catch (Exception e) {
                // Only the cause is printed, and it is null for exceptions that have none. The
                // user sees nothing, and the text read so far is returned.
                System.out.println(e.getCause());
            }
            return sb.toString();
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter exists only when there were attachments; its receivers are released before
        // the activity goes away.
        if (attachment_list.getAdapter() != null)
            ((ViewAttachmentAdapterPTConnect) attachment_list.getAdapter()).unregisterReceivers();
        super.onDestroy();
    }
}
