/*
 * Loads the school's classes as one checkbox each, then the principal's sent notices. onCreateView
 * starts a CLASSES ResponseHandler; displayData builds the checkboxes and calls loadSent, whose
 * SENT reply fills the list and the sent rows. sendNotice checks the form and posts the notice
 * with NoticeSender, and checkResult clears the form and reloads the sent list when the reply is
 * "Success". The list rows and sent share one order, so a tap finds its notice by position.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Principal_notice_studentseen;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.PrincipalData;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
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
 * An urgent notice from the principal to the parents of the chosen classes, and the notices sent
 * so far, one row per class. A row opens Principal_notice_studentseen: which students' parents
 * have seen it.
 */
public class Fragment_InstantNotice extends Fragment {

    /**
     * Request kinds; displayData parses anything other than CLASSES as a JSON array of sent
     * notices.
     */
    private static final int CLASSES = 0, SENT = 1;

    private EditText notice_title_edt, notice_edt;
    private LinearLayout classes_lay;
    private ListView sent_notices_lv;
    /**
     * Each box carries its class id as its tag; sendNotice reads the checked ones and checkResult
     * unchecks them all.
     */
    private ArrayList<CheckBox> class_boxes = new ArrayList<>();
    /**
     * Rows in the order they are listed, so a clicked position picks the matching notice; each
     * reload replaces the whole list.
     */
    private ArrayList<JSONObject> sent = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instant_notice, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Instant Notice");
            toolbar_title.setTypeface(text_font);

            notice_title_edt = (EditText) view.findViewById(R.id.notice_title_edt);
            notice_edt = (EditText) view.findViewById(R.id.notice_edt);
            classes_lay = (LinearLayout) view.findViewById(R.id.classes_lay);
            sent_notices_lv = (ListView) view.findViewById(R.id.sent_notices_lv);
            sent_notices_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(getActivity(), Principal_notice_studentseen.class);
                    // The extras come from the row at the tapped position; optString gives "" when
                    // a field is missing.
                    i.putExtra("ptid", sent.get(position).optString("NoticeId"));
                    i.putExtra("standivid", sent.get(position).optString("StandardDivId"));
                    i.putExtra("classname", sent.get(position).optString("ClassName"));
                    startActivity(i);
                }
            });
            Button send_notice_btn = (Button) view.findViewById(R.id.send_notice_btn);
            send_notice_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendNotice();
                }
            });

            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                // Shown as a toast by the catch below; neither the classes nor the sent list are
                // requested then.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // Classes come first; loadSent only runs after they are displayed.
            new ResponseHandler(CLASSES).execute(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_myschool)
                    + getResources().getString(R.string.my_school_get_school_structure));
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void loadSent() {
        // The logged-in principal's id from PrincipalData is sent as the principalId query
        // parameter.
        new ResponseHandler(SENT).execute(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_notice)
                + getResources().getString(R.string.pr_notice_get_sent_notices_url) + "?principalId=" + PrincipalData.getPrincipal_id());
    }

    /** A notice needs a title, a text and at least one class; only then is it posted. */
    private void sendNotice() {
        try {
            // Trimmed, so a title or notice made only of spaces counts as empty and is sent
            // without its outer whitespace.
            String title = notice_title_edt.getText().toString().trim();
            String text = notice_edt.getText().toString().trim();
            if (title.isEmpty() || text.isEmpty()) {
                Toast.makeText(getContext(), "Please write the notice and its title", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray classes = new JSONArray();
            for (CheckBox box : class_boxes) {
                if (box.isChecked()) {
                    // The tag is the class id set in displayData.
                    classes.put(box.getTag().toString());
                }
            }
            // Also reached when the class list never loaded, since then there are no boxes.
            if (classes.length() == 0) {
                Toast.makeText(getContext(), "Please select a class", Toast.LENGTH_SHORT).show();
                return;
            }
            // The network is checked after the form, so form errors are reported first.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // With two classes checked, StandardDivIds becomes a two-element array of their tags,
            // next to the principal id, title and text.
            JSONObject notice = new JSONObject();
            notice.put("PrincipalId", PrincipalData.getPrincipal_id());
            notice.put("Title", title);
            notice.put("Notice", text);
            notice.put("StandardDivIds", classes);
            new NoticeSender(notice).execute(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_notice)
                    + getResources().getString(R.string.pr_notice_send_instant_notice_url));
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void checkResult(String s) {
        // s is the unquoted first line of the reply or "Failed", never null; anything other than
        // "Success" is shown as it is.
        if (s.equals("Success")) {
            Toast.makeText(getContext(), "Notice sent", Toast.LENGTH_SHORT).show();
            notice_title_edt.setText("");
            notice_edt.setText("");
            for (CheckBox box : class_boxes) {
                box.setChecked(false);
            }
            // Reloading shows the new notice with its seen counts.
            loadSent();
        } else {
            Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
        }
    }

    private void displayData(int kind, String response) {
        try {
            if (kind == CLASSES) {
                ArrayList<String> names = new ArrayList<>(), ids = new ArrayList<>();
                Fragment_Principal_ResultReport.readClasses(response, names, ids);
                // names and ids come back in the same order, so box i gets the name and id of
                // class i.
                for (int i = 0; i < names.size(); i++) {
                    CheckBox box = new CheckBox(getContext());
                    box.setText(names.get(i));
                    box.setTag(ids.get(i));
                    classes_lay.addView(box);
                    class_boxes.add(box);
                }
                loadSent();
            } else {
                // The reply must be a top-level array; the empty string from a failed GET throws
                // JSONException and shows the toast below.
                JSONArray rows = new JSONArray(response);
                sent = new ArrayList<>();
                List<Map<String, String>> items = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    sent.add(row);
                    Map<String, String> item = new HashMap<>();
                    // A row with Title "Sports Day" and ClassName "UKG A" shows as "Sports Day -
                    // UKG A"; the detail reads like "<date>   Seen by 12 of 20".
                    item.put("title", row.optString("Title") + " - " + row.optString("ClassName"));
                    item.put("detail", row.optString("NoticeDate") + "   Seen by " + row.optString("SeenCount")
                            + " of " + row.optString("StudentCount"));
                    items.add(item);
                }
                // simple_list_item_2 has two text rows; the key arrays map title to text1 and
                // detail to text2.
                sent_notices_lv.setAdapter(new SimpleAdapter(getContext(), items, android.R.layout.simple_list_item_2,
                        new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private int kind;
        /**
         * Built from the fragment's context when the task is created.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        ResponseHandler(int kind) {
            this.kind = kind;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog cancels the task, so onPostExecute is skipped and
                    // nothing is displayed.
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer response = new StringBuffer("");
            HttpClient client = new DefaultHttpClient();
            BufferedReader reader = null;
            try {
                HttpGet get = new HttpGet();
                get.setURI(new URI(params[0]));
                HttpResponse responseGet = client.execute(get);
                reader = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            } catch (Exception e) {
                // The body stays empty or partial, which the JSON parsing in displayData rejects.
                System.out.println(e.getCause());
            } finally {
                // closeQuietly accepts a null reader, which is the case when the request failed
                // before the body was opened; shutting down the connection manager frees the
                // client's connections.
                IOUtils.closeQuietly(reader);
                client.getConnectionManager().shutdown();
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(kind, s);
        }
    }

    /** Posts the notice; the answer's first line is a quoted word, "Success" when it was stored. */
    private class NoticeSender extends AsyncTask<String, Void, String> {

        /**
         * Built in sendNotice; sent as the POST body.
         */
        private JSONObject notice;
        private Dialog dialog = new SchoolStuffDialog(getContext());

        NoticeSender(JSONObject notice) {
            this.notice = notice;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Not cancelable, so back presses do not close the dialog while the post runs.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            String msg;
            HttpClient httpclient = new DefaultHttpClient();
            BufferedReader in = null;
            try {
                HttpPost httppost = new HttpPost(params[0]);
                // Encoded as UTF-8 so that non-ASCII text in the title or notice reaches the
                // server intact.
                httppost.setEntity(new StringEntity(notice.toString(), "UTF-8"));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line of the reply is read.
                msg = in.readLine();
                // Drops the first and last characters, so "\"Success\"" becomes Success; a null
                // line or a line of length zero throws here and the result becomes "Failed".
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                msg = "Failed";
            } finally {
                IOUtils.closeQuietly(in);
                httpclient.getConnectionManager().shutdown();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // The dialog is dismissed first, then the reply is acted on.
            checkResult(s);
        }
    }
}
