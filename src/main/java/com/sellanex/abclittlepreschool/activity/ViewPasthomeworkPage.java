/*
 * Loads past homework for one class division and subject for a month from a JSON endpoint, and
 * shows it in a RecyclerView with text search. onCreate reads the intent extras and builds the
 * base URL. onCreate and onResume each start LoadHomework, which fetches in the background and
 * hands the raw text to displayData on the UI thread. displayData parses each item into
 * pastHomeworkDatas, which the search listener then filters into a fresh adapter. The month filter
 * lives in the preference keys month_name and month_number and in Filter_Month's static state, and
 * both are cleared on the back button and on destroy.
 */
package com.sellanex.abclittlepreschool.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.ViewPasthomeworkAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.HomeworkParentData;
import com.sellanex.abclittlepreschool.dlogic.PastHomeworkData;
import com.sellanex.abclittlepreschool.dlogic.TempMyClass;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPasthomeworkPage extends Activity {
    /**
     * Month sent as the month query parameter, from 1 to 12. onResume may overwrite it from the
     * preference filter before each load.
     */
    int month;
    /**
     * Read from the preference key Academic_year_id, defaulting to 0, and sent as AcademicYearId.
     */
    int academic_yearid;
    /**
     * Used here only to remove the two month filter keys when leaving the screen.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sPref;

    private TextView past_month_data;
    private TextView subject_class;
    private TextView back_button;
    private TextView filter_btn;
    private SearchView searchView;

    private RecyclerView view_hw_rcv;

    /**
     * Filled from intent extras in FindComponents. std_div_id and subject_id go into the request
     * query, and subject_name and std_details go into the header and each adapter.
     */
    private String subject_name, std_details, std_div_id, subject_id;

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * The parsed result of the last load and the source list for search. It is null until
     * displayData first runs.
     */
    ArrayList<PastHomeworkData> pastHomeworkDatas;

    /**
     * Base endpoint without a query string. LoadHomework appends the query to its own copy, so
     * this value never changes after onCreate.
     */
    String url;

    HomeworkParentData homeworkParentData;
    PastHomeworkData pastHomeworkData;
    TempMyClass myClass;
    String[] month_array;
    /**
     * Month_name is the label for the current calendar month, and Month_namenew is the label taken
     * from the preference filter.
     */
    String Month_name, Month_namenew;
    ArrayList<PastHomeworkData> pastHomeworkDataArrayList;
    ArrayList<HomeworkParentData> homeworkParentDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pasthomework_teacher);
        try {
            // Installs an empty VM policy, so no StrictMode VM checks or penalties are active for
            // the process from here on.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_past_homework));

            //Creating a new SharedPreference
            sPref = this.getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            //Making a new editor for editing the data of sharedpreference
            editor = sPref.edit();

            // Date.getMonth is zero-based, so adding 1 gives 1 to 12. For March it returns 2,
            // month becomes 3, and the label is month_array[2].
            month = new Date().getMonth() + 1;

            month_array = getResources().getStringArray(R.array.month_array);
            Month_name = month_array[month - 1];

            // Must run after Month_name is set because the header text uses it. It also reads the
            // extras that the request query needs.
            FindComponents();

            academic_yearid = sPref.getInt("Academic_year_id", 0);

            url = (SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_homework) +
                    getResources().getString(R.string.parent_homework_get_homework_url_with_academic));

            // On API 23 and above, write-storage permission is requested at runtime. 0 is
            // PERMISSION_GRANTED. The result is not awaited, and loading continues either way.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            }
            // With no network, the thrown message reaches the catch below, which toasts it, and no
            // load starts.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            } else {
                new LoadHomework().execute(url);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A field initializer, so it exists before onCreate runs and FindComponents can attach it to
     * the SearchView.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // happens on every text change instead.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {

            // Before the first successful parse, or when the result is empty, typing filters
            // nothing.
            if (pastHomeworkDatas != null && pastHomeworkDatas.size() > 0) {
                try {
                    ArrayList<PastHomeworkData> filteredhomework = new ArrayList<>();
                    // Lowercased once here; the compared fields are lowercased too, so matching
                    // ignores case. For example, "math" matches the subject "MATHS".
                    s = s.toLowerCase();

                    for (int i = 0; i < pastHomeworkDatas.size(); i++) {
                        ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
                        AttachmentData attachmentData = new AttachmentData();
                        HomeworkParentData homeworkParentData = new HomeworkParentData();
                        ArrayList<HomeworkParentData> homeworkParentDataArrayList = new ArrayList<>();

                        String Subject = pastHomeworkDatas.get(i).getSubject_name();
                        String Home_title = pastHomeworkDatas.get(i).getHomework_title();
                        String Home_descp = pastHomeworkDatas.get(i).getHomework_desc();
                        String Sender_name = pastHomeworkDatas.get(i).getSenderName();
                        String Assigned_date = pastHomeworkDatas.get(i).getAssigned_date();
                        String Submission_date = pastHomeworkDatas.get(i).getSubmission_date();
                        String Role_name = pastHomeworkDatas.get(i).getRoleName();

                        attachmentDatas = pastHomeworkDatas.get(i).getAttachmentDatas();
                        homeworkParentDataArrayList = pastHomeworkDatas.get(i).getHomeworkParentDatas();

                        // The copy carries subject, title, description, sender, role, dates,
                        // attachments and parents. Day name and the acknowledged flag are not set
                        // on it, so filtered rows lack them.
                        PastHomeworkData pastHomeworkData = new PastHomeworkData();

                        ArrayList<PastHomeworkData> past_data = new ArrayList<>();
                        pastHomeworkData.setSubject_name(Subject);
                        pastHomeworkData.setHomework_title(Home_title);
                        pastHomeworkData.setHomework_desc(Home_descp);
                        pastHomeworkData.setSenderName(Sender_name);
                        pastHomeworkData.setRoleName(Role_name);
                        pastHomeworkData.setAssigned_date(Assigned_date);
                        pastHomeworkData.setSubmission_date(Submission_date);
                        pastHomeworkData.setAttachmentDatas(attachmentDatas);
                        pastHomeworkData.setHomeworkParentDatas(homeworkParentDataArrayList);
                        // past_data is created fresh on each pass, so this always holds and the
                        // inner loop checks exactly the one copy.
                        if (past_data.isEmpty()) {
                            past_data.add(pastHomeworkData);

                            for (int j = 0; j < past_data.size(); j++) {
                                String Subject_Name = past_data.get(j).getSubject_name().toString().toLowerCase();
                                String home_title = past_data.get(j).getHomework_title().toString().toLowerCase();
                                String home_descp = past_data.get(j).getHomework_desc().toString().toLowerCase();

                                // A row is kept if the query appears in the subject, title or
                                // description; the sender and dates are not searched.
                                if (Subject_Name.contains(s) || home_title.contains(s) || home_descp.contains(s)) {
                                    filteredhomework.add(past_data.get(j));
                                }

                            }
                        }

                    }

                    // A new adapter is built on every keystroke, with the lowercased query passed
                    // alongside the filtered copies.
                    adapter = new ViewPasthomeworkAdapter(ViewPasthomeworkPage.this, filteredhomework, s.toLowerCase(), subject_name, std_details);
                    view_hw_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    Toast.makeText(ViewPasthomeworkPage.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // For an empty query, the block above matched every row, since every string contains
            // "". This step then swaps in the original list itself, restoring the fields the
            // copies lack.
            if (s.isEmpty() && pastHomeworkDatas != null) {
                adapter = new ViewPasthomeworkAdapter(ViewPasthomeworkPage.this, pastHomeworkDatas, s.toLowerCase(), subject_name, std_details);
                view_hw_rcv.setAdapter(adapter);

            }
            return true;
        }
    };

    /**
     * Performs one GET for the built query off the UI thread, showing a progress dialog until
     * displayData takes over.
     */
    private class LoadHomework extends AsyncTask<String, Void, String> {

        /**
         * Created when the task is constructed, which happens on the UI thread in onCreate or
         * onResume.
         */
        private Dialog dialog = new SchoolStuffDialog(ViewPasthomeworkPage.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with the back key, cancels the task. A cancelled
            // AsyncTask skips onPostExecute, so displayData is not reached.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    LoadHomework.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            HttpClient client = new DefaultHttpClient();
            BufferedReader in = null;
            try {
                HttpGet request = new HttpGet();
                // params is the array built by execute's varargs, so reassigning it leaves the
                // field url unchanged. For example, division "12", month 3, subject "5" and year 7
                // give "?stadDivId=12&month=3&subjectId=5&AcademicYearId=7".
                params[0] = params[0] + "?stadDivId=" + std_div_id + "&month=" + month + "&subjectId=" + subject_id + "&AcademicYearId=" + academic_yearid;
                SchoolStuff.log("hw", "" + params[0]);
                Log.e("View_Homework", " " + params[0]);
                request.setURI(new URI(params[0]));
                // The status code is not inspected, so any response body is read and passed on.
                // Only a JSON array body will parse in displayData.
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
                in.close();
                return sb.toString();
            } catch (Exception ex) {
                // On failure only the cause is printed; the finally block below still returns
                // whatever was read.
                System.out.println(ex.getCause());
            } finally {
                IOUtils.closeQuietly(in);
                client.getConnectionManager().shutdown();
                // A return in finally overrides the try's return and discards any exception. On a
                // failed request this is usually "", which makes displayData's JSONArray
                // constructor throw and show the no-internet toast.
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Runs on the UI thread, so displayData can set the adapter directly.
            displayData(s);
        }
    }

    private void FindComponents() {
        // The second typeface is an icon font, applied to the back and filter text views so their
        // glyphs render as icons.
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        past_month_data = (TextView) findViewById(R.id.past_month);
        subject_class = (TextView) findViewById(R.id.subject_class_name);
        back_button = (TextView) findViewById(R.id.back_btn);
        filter_btn = (TextView) findViewById(R.id.filter);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("Search Here..");
        searchView.setOnQueryTextListener(listener);

        view_hw_rcv = (RecyclerView) findViewById(R.id.view_homework_rcv);

        // If the intent has no extras, this throws a NullPointerException. onCreate's catch toasts
        // it, and the load in onCreate is skipped.
        Bundle bundle = getIntent().getExtras();
        subject_name = bundle.getString("subject_name");
        std_details = bundle.getString("my_class");
        std_div_id = bundle.getString("std_div_id");
        subject_id = bundle.getString("subject_id");

        past_month_data.setText("Past Homework - " + Month_name);
        past_month_data.setTypeface(text_font);
        subject_class.setText(subject_name + " - " + std_details);
        subject_class.setTypeface(text_font);
        back_button.setTypeface(font);
        filter_btn.setTypeface(font);

        // Opens Filter_Month. When this screen comes back, onResume rereads the month preferences
        // and reloads.
        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewPasthomeworkPage.this, Filter_Month.class);
                startActivity(intent);
            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both keys and Filter_Month's static values means the next time the
                // screen opens, it falls back to the current month. commit writes synchronously
                // before finish.
                ViewPasthomeworkPage.this.editor.remove("month_name");
                ViewPasthomeworkPage.this.editor.remove("month_number");
                ViewPasthomeworkPage.this.editor.commit();
                Filter_Month.setMonth("");
                Filter_Month.setMonthNumber(0);
                ViewPasthomeworkPage.this.finish();
            }
        });

        // A vertical linear list. setHasFixedSize only tells the RecyclerView that content changes
        // do not resize the view itself.
        view_hw_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        view_hw_rcv.setLayoutManager(layoutManager);
    }


    /**
     * Parses the response as a JSON array of homework objects, replaces pastHomeworkDatas, and
     * installs an adapter with an empty query. A missing optional field becomes "" or false
     * through opt calls. A missing Parents or files array throws a JSONException, and the whole
     * load is reported through the no-internet toast.
     */
    private void displayData(String response) {
        try {

            JSONArray jsonArray = new JSONArray(response);
            pastHomeworkDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PastHomeworkData pastHomeworkData = new PastHomeworkData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    pastHomeworkData.setSubject_name(jsonObject.optString("SubjectName"));
                    pastHomeworkData.setAssigned_date(jsonObject.optString("AssignmentDate"));
                    pastHomeworkData.setSubmission_date(jsonObject.optString("SubmittingDate"));
                    pastHomeworkData.setDay_name(jsonObject.optString("Days"));
                    // URLDecoder turns %xx escapes into characters and '+' into spaces. A
                    // malformed escape throws IllegalArgumentException, which the general catch
                    // toasts.
                    pastHomeworkData.setHomework_title(URLDecoder.decode(jsonObject.optString("AssignmentTitle")));
                    pastHomeworkData.setHomework_desc(URLDecoder.decode(jsonObject.optString("Assignment")));
                    pastHomeworkData.setRoleName(jsonObject.optString("RoleName"));
                    // Hyphens become spaces, so "A-B" becomes "A B". Only when there is no hyphen
                    // is the text "null" replaced, so a sender of "null" shows as a single space.
                    if (jsonObject.optString("SenderName").contains("-")) {
                        String sender_name = jsonObject.optString("SenderName");
                        String Sender_Name = sender_name.replaceAll("-", " ");
                        pastHomeworkData.setSenderName(Sender_Name);
                    } else if (jsonObject.optString("SenderName").contains("null")) {
                        String sender_name = jsonObject.optString("SenderName");
                        String Sender_Name = sender_name.replaceAll("null", " ");
                        pastHomeworkData.setSenderName(Sender_Name);
                    } else {
                        pastHomeworkData.setSenderName(jsonObject.optString("SenderName"));
                    }
                    pastHomeworkData.setAcknowledged(jsonObject.optBoolean("Acknowledge"));
                    // Per-parent acknowledgement data is read only when the stored role is not the
                    // parents role, compared case-insensitively. For parents, the item's parent
                    // list is never set.
                    if (!sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                        JSONArray parents_array = jsonObject.getJSONArray("Parents");
                        ArrayList<HomeworkParentData> homeworkParentDatas = new ArrayList<>();
                        for (int k = 0; k < parents_array.length(); k++) {
                            JSONObject parentObj = parents_array.getJSONObject(k);
                            HomeworkParentData homeworkParentData = new HomeworkParentData();
                            homeworkParentData.setRollNo(parentObj.optString("RollNo"));
                            homeworkParentData.setStdDivRollId(parentObj.optString("Student_Mapping_StandardDivisionRollNoId"));
                            homeworkParentData.setParentId(parentObj.optString("Parent_RegistrationId"));
                            homeworkParentData.setParentName(parentObj.optString("ParentName"));
                            if (parentObj.optString("StudentName").contains("-")) {
                                String Student_name = parentObj.optString("StudentName").replaceAll("-", " ");
                                homeworkParentData.setStudetnName(Student_name);
                            } else {
                                homeworkParentData.setStudetnName(parentObj.optString("StudentName"));
                            }
                            homeworkParentData.setAcknowledged(parentObj.optBoolean("Acknowledge"));
                            homeworkParentDatas.add(homeworkParentData);
                        }
                        pastHomeworkData.setHomeworkParentDatas(homeworkParentDatas);
                    }

                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
                    // Every item must carry a files array, even an empty one, or the parse aborts
                    // here.
                    JSONArray attachments_array = jsonObject.getJSONArray("files");
                    if (attachments_array.length() > 0) {
                        for (int j = 0; j < attachments_array.length(); j++) {
                            AttachmentData attachmentData = new AttachmentData();
                            JSONObject attachment_obj = attachments_array.getJSONObject(j);
                            attachmentData.setAttachment_path(attachment_obj.optString("FilePath"));
                            attachmentDatas.add(attachmentData);
                        }
                    }
                    pastHomeworkData.setAttachmentDatas(attachmentDatas);
                    pastHomeworkDatas.add(pastHomeworkData);
                }
                // The list was replaced, so a search typed earlier is not reapplied; the full list
                // shows until the query changes.
                adapter = new ViewPasthomeworkAdapter(ViewPasthomeworkPage.this, pastHomeworkDatas, "", subject_name, std_details);
                view_hw_rcv.setAdapter(adapter);
            } else {
                // An empty array still installs an empty adapter, clearing rows from a previous
                // month before the toast.
                adapter = new ViewPasthomeworkAdapter(ViewPasthomeworkPage.this, pastHomeworkDatas, "", subject_name, std_details);
                view_hw_rcv.setAdapter(adapter);
                Toast.makeText(ViewPasthomeworkPage.this, "No homework assigned in this month", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jex) {
            // Also reached for an empty or non-JSON body from a failed request, which is why this
            // shows the connectivity message.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(ViewPasthomeworkPage.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {

            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            // Resets to the current month first; the preference branches below may override it.
            month = new Date().getMonth() + 1;

            month_array = getResources().getStringArray(R.array.month_array);

            // Month filter from preferences, stored as strings. A number other than "0" with a
            // non-empty name selects that month. A non-numeric number makes parseInt throw, and
            // the catch below toasts it and skips the load. Number "0" with a non-empty name matches
            // none of the three branches, leaving the current month with the old label.
            if (!sPref.getString("month_number", "").equals("0") && !sPref.getString("month_name", "").equalsIgnoreCase("")) {
                Month_namenew = sPref.getString("month_name", "");
                past_month_data.setText("Past Homework - " + Month_namenew);
                past_month_data.setTypeface(text_font);
                month = Integer.parseInt(sPref.getString("month_number", ""));
            }
            // Number "0" with an empty name is treated like no filter: the current month and its
            // label are used.
            if (sPref.getString("month_number", "").equals("0") && sPref.getString("month_name", "").equalsIgnoreCase("")) {
                month = new Date().getMonth() + 1;
                Month_name = month_array[month - 1];
                past_month_data.setText("Past Homework - " + Month_name);
                past_month_data.setTypeface(text_font);
            }
            // Neither key set, as after the back button or onDestroy, also selects the current
            // month. For March this gives month 3 and month_array[2].
            if (sPref.getString("month_number", "").isEmpty() && sPref.getString("month_name", "").isEmpty()) {
                month = new Date().getMonth() + 1;
                Month_name = month_array[month - 1];
                past_month_data.setText("Past Homework - " + Month_name);
                past_month_data.setTypeface(text_font);
            }
            // Each resume starts a new load for the chosen month, including the first resume right
            // after onCreate.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            } else {
                LoadHomework loadHomework = new LoadHomework();
                loadHomework.execute(url);
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the month filter the same way the back button does, so a chosen month does not
        // outlive this screen.
        ViewPasthomeworkPage.this.editor.remove("month_name");
        ViewPasthomeworkPage.this.editor.remove("month_number");
        ViewPasthomeworkPage.this.editor.commit();
        Filter_Month.setMonth("");
        Filter_Month.setMonthNumber(0);
        super.onDestroy();
    }

}
