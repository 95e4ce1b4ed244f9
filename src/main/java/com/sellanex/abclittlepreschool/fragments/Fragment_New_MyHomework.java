/*
 * Shows the selected child's homework for one month in a list, fetched as JSON from the parent
 * API, with a live text search and a separate filter screen. onCreateView sets the request fields
 * (current month, subject 0) and starts HomeworkLoader. Its doInBackground appends the query
 * parameters and returns the raw body, and onPostExecute hands that body to displayData, which
 * rebuilds pastHomeworkDatas and subject_lists and installs a new adapter. The search listener
 * derives a filtered list from pastHomeworkDatas on every keystroke. onResume turns the filter
 * choices stored in shared preferences into month and Subject_id and reloads; the filter button
 * and onDestroy clear those keys.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.activity.Filter_Homework;
import com.sellanex.abclittlepreschool.adapter.PastHomeworkAdapterNew;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.PastHomeworkData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request state (url, std_div_id, month, Subject_id, academic_year_id) lives in fields so that
 * onResume can change month and Subject_id and start another HomeworkLoader without rebuilding
 * anything else.
 */
public class Fragment_New_MyHomework extends Fragment {

    private RecyclerView homework_rvc;
    private Context context;
    private SearchView searchView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

//Global variable
    ArrayList<PastHomeworkData> pastHomeworkDatas;
    ArrayList<PastHomeworkData> sorted_homework_data;
    /**
     * url is built once and holds only the endpoint. The loader appends the query to the array
     * element passed to execute, not to this field, so every reload builds a fresh query from the
     * current field values.
     */
    String url, std_div_id;
    String Month, Subject_name,Temp_Month, Temp_Subject;
    /**
     * month is 1-based for the request. Subject_id is 0 whenever no subject filter applies, and
     * academic_year_id comes from preferences with 0 as the fallback.
     */
    int month, Subject_id, academic_year_id;
    PastHomeworkAdapterNew pastHomeworkAdapterNew;
    /**
     * Index 0 is always "All Subjects", followed by each distinct subject name from the last load
     * in the order first seen; getSubjectPosition treats index 0 as "no filter".
     */
    private ArrayList<String> subject_lists;
    String month_array[];

    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;

    private TextView toolbar_title, toolbar_filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Everything after inflation sits in one try, so any failure (missing child data, no
        // network) ends as a toast while the inflated view is still returned, leaving an empty
        // list.
        View view = inflater.inflate(R.layout.fragment_new_homework, container, false);
        try {
            findComponents(view);
            // A VmPolicy built with no detect calls replaces the process-wide VM policy with one
            // that checks nothing, which also lifts the file-URI exposure check on newer Android
            // versions.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_all_hw));
            Date today = new Date();
            // Date.getMonth is 0-based, so a date in March gives 2 and month becomes 3.
            month = today.getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);
            // Runtime permissions only exist from API 23. The request is not awaited, so loading
            // continues whether or not it is granted.
            if(Build.VERSION.SDK_INT>=23){
                if(context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(((Activity) getContext()),new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },3);
                }
            }

            pastHomeworkDatas = new ArrayList<>();
            // Read after findComponents, which is what assigns sPref.
            academic_year_id = sPref.getInt("Academic_year_id", 0);
            url = SchoolHelper.parent_api_path + context.getResources().getString(R.string.api_pthomework) + context.getResources().getString(R.string.parent_homework_get_homework_with_academic_url);
            // The division/roll id of the child currently selected in ParentDetails identifies
            // whose homework is requested.
            std_div_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
            Subject_id = 0;
            // Without a network no task starts; the thrown message reaches the toast in the catch
            // below.
            if (NetworkDetails.isNetworkAvailable(context)) {
      
                new HomeworkLoader().execute(url);
            } else
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }



    /**
     * Must run first in onCreateView: it assigns context and sPref, which the rest of onCreateView
     * and the loader use. The toolbar views are looked up in the host activity, not in this
     * fragment's layout.
     */
    private void findComponents(View view) {

        context = getContext();

        //for fonts
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);

        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        // This editor is kept for onDestroy, which clears the filter keys through it.
        editor = sPref.edit();
        // Matches index 0 of subject_lists, i.e. the unfiltered state.
        Temp_Subject = "All Subjects";
        searchView=(SearchView)view.findViewById(R.id.search_view);
        toolbar_filter.setVisibility(View.VISIBLE);
        searchView.setOnQueryTextListener(listener);
        // Starting iconified with focus cleared keeps the search collapsed and the keyboard hidden
        // until the user opens it.
        searchView.setIconified(true);
        searchView.clearFocus();

        homework_rvc = (RecyclerView)view.findViewById(R.id.homework_rcv);
        homework_rvc.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        homework_rvc.setLayoutManager(layoutManager);

        toolbar_title.setText("My Homework");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));
        toolbar_filter.setTextColor(Color.parseColor("#ffffff"));
        toolbar_title.setTypeface(text_font);
        toolbar_filter.setText(getResources().getString(R.string.fa_filter));
        toolbar_filter.setTypeface(font);
        // Clears the four stored filter keys and Filter_Homework's static selection before opening
        // the filter screen, so it opens with nothing preselected. The new choice comes back
        // through preferences and is read in onResume when this fragment resumes.
        toolbar_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear selected filter
                sPref.edit().remove("month").commit();
                sPref.edit().remove("subject").commit();
                sPref.edit().remove("month_number").commit();
                sPref.edit().remove("subject_no").commit();
                Filter_Homework.setSubject("");
                Filter_Homework.setMonthNumber(0);
                Filter_Homework.setSubject_id(0);

                Intent i = new Intent(getActivity(),Filter_Homework.class);
                startActivity(i);
            }
        });

    }

    /**
     * The working fields are reused across calls; filteredhomework is replaced on every text
     * change, so results never accumulate between keystrokes.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        PastHomeworkData pastHomeworkData;
        ArrayList<AttachmentData> attachmentDatas;
        AttachmentData attachmentData;
        ArrayList<PastHomeworkData> filteredhomework;
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {

            // Filtering only runs once a load has produced items; with no data, only the
            // empty-query reset below can apply.
            if(pastHomeworkDatas.size()>0){
                try {

                    filteredhomework = new ArrayList<>();
                    // Matching is case-insensitive because both the query and each searched field
                    // are lowercased; the lowercased query is also handed to the adapter.
                    query = query.toLowerCase();

                    // Each item is copied field by field; the attachment list is passed on as the
                    // same reference, not duplicated.
                    for (int i = 0; i < pastHomeworkDatas.size(); i++) {
                        attachmentDatas = new ArrayList<AttachmentData>();
                        attachmentData = new AttachmentData();
                        attachmentDatas = pastHomeworkDatas.get(i).getAttachmentDatas();
                        String Subject_name = pastHomeworkDatas.get(i).getSubject_name();

                        String title1 = pastHomeworkDatas.get(i).getHomework_title();

                        String sender = pastHomeworkDatas.get(i).getSenderName();
                        String homework_desc = pastHomeworkDatas.get(i).getHomework_desc();
                        String date = pastHomeworkDatas.get(i).getAssigned_date();
                        String submission = pastHomeworkDatas.get(i).getSubmission_date();
                        String sender_type = pastHomeworkDatas.get(i).getRoleName();

                        // The copy carries the fields the list shows (subject, title,
                        // description, sender, dates, role and attachments) and the id and
                        // acknowledgement that Homework_Details needs.
                        pastHomeworkData= new PastHomeworkData();
                        // past_data is created fresh for each item, so the block below runs once
                        // and tests only the current copy.
                        ArrayList<PastHomeworkData> past_data = new ArrayList<>();

                        pastHomeworkData.setSubject_name(Subject_name);
                        pastHomeworkData.setHomework_title(title1);
                        pastHomeworkData.setHomework_desc(homework_desc);
                        pastHomeworkData.setSenderName(sender);
                        pastHomeworkData.setAssigned_date(date);
                        pastHomeworkData.setSubmission_date(submission);
                        pastHomeworkData.setRoleName(sender_type);
                        pastHomeworkData.setAttachmentDatas(attachmentDatas);
                        pastHomeworkData.setHomework_id(pastHomeworkDatas.get(i).getHomework_id());
                        pastHomeworkData.setAcknowledged(pastHomeworkDatas.get(i).isAcknowledged());

                       if (past_data.isEmpty()) {
                            past_data.add(pastHomeworkData);
                            for (int j = 0; j < past_data.size(); j++) {
                                String subject = past_data.get(j).getSubject_name().toString().toLowerCase();
                                String title = past_data.get(j).getHomework_title().toString().toLowerCase();
                                String homework_descp = past_data.get(j).getHomework_desc().toString().toLowerCase();

                                // Only subject, title and description are searched, by substring.
                                // For example, the query "Math" becomes "math" and matches the
                                // subject "Mathematics", while a sender's name does not match.
                                if (subject.contains(query) || title.contains(query) || homework_descp.contains(query)) {
                                    filteredhomework.add(past_data.get(j));
                                }
                            }
                        }
                    }
                    // A new adapter is installed on every keystroke rather than updating the
                    // existing one.
                    adapter = new PastHomeworkAdapterNew(getActivity(), filteredhomework, query);
                    homework_rvc.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // An empty query is contained in every field, so the loop would keep everything
            // anyway. This resets the adapter to the full list itself and also covers the case
            // where no data has loaded.
            if(query.isEmpty()) {
                adapter = new PastHomeworkAdapterNew(getActivity(), pastHomeworkDatas, query);
                homework_rvc.setAdapter(adapter);
            }
            return true;
        }
    };



    /**
     * Runs the HTTP request off the UI thread and shows a progress dialog for its duration.
     */
    private class HomeworkLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        HomeworkLoader() {
            // Created in the constructor, which runs on the UI thread where execute is called.
            dialog = new SchoolStuffDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task. A cancelled AsyncTask gets onCancelled
            // instead of onPostExecute, so a load dismissed early never reaches displayData. The
            // dismiss in onPostExecute also fires this listener, but cancelling an already
            // finished task has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    HomeworkLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            // Starts empty, so any failure returns "" or a partial body. displayData then fails to
            // parse it and shows the no-internet message.
            StringBuffer response = new StringBuffer("");
            HttpClient client = new DefaultHttpClient();
            BufferedReader in = null;
            try {

                HttpGet request = new HttpGet();
                // Example: with std_div_id 12, month 3, academic_year_id 5 and Subject_id 0, the
                // request becomes url?StudDivRollNoId=12&month=3&academic_yearid=5&subjectId=0.
                urls[0] = urls[0] + "?StudDivRollNoId=" + std_div_id + "&month=" + month + "&academic_yearid=" + academic_year_id+ "&subjectId="+Subject_id;
                request.setURI(new URI(urls[0]));
                SchoolStuff.log("hw", "" + urls[0]);
                Log.e("Homework", " " + urls[0]);
                HttpResponse httpResponse = client.execute(request);
                in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";

                // readLine drops line breaks, so the body is joined without them; this is harmless
                // for JSON.
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                System.out.println(response.toString());
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (Exception ignored) {
                }
                // The return inside finally runs on every path, so the background step never
                // throws and always passes a string to onPostExecute.
                client.getConnectionManager().shutdown();
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }
    }

    /**
     * Rebuilds subject_lists and replaces pastHomeworkDatas with a new list instead of mutating
     * it, so the search listener picks up the new data on the next keystroke.
     */
    private void displayData(String s) {

        try {

            subject_lists = new ArrayList<>();
            subject_lists.add("All Subjects");

            // A body that is not a JSON array, including the "" returned after a failed request,
            // throws JSONException and ends in the no-internet toast.
            JSONArray jsonArray = new JSONArray(s);
            pastHomeworkDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                PastHomeworkData pastHomeworkData;
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {

                    pastHomeworkData = new PastHomeworkData();
                    jsonObject = jsonArray.getJSONObject(i);
                    pastHomeworkData.setSubject_name(jsonObject.optString("SubjectName"));

                    // The check is case-insensitive, so "Maths" and "MATHS" give one entry,
                    // keeping whichever spelling came first.
                    if (!isSubjectPresent(jsonObject.optString("SubjectName")))
                        subject_lists.add(jsonObject.optString("SubjectName"));

                    pastHomeworkData.setAssigned_date(jsonObject.optString("AssignmentDate"));
                    pastHomeworkData.setHomework_id(jsonObject.optString("ClassAssignmentId"));
                    pastHomeworkData.setSubmission_date(jsonObject.optString("SubmittingDate"));
                    pastHomeworkData.setDay_name(jsonObject.optString("Days"));
                    // Title and description arrive URL-encoded: percent escapes are decoded and
                    // '+' becomes a space, so "Read%20page+5" becomes "Read page 5".
                    pastHomeworkData.setHomework_title(URLDecoder.decode(jsonObject.optString("AssignmentTitle")));
                    pastHomeworkData.setHomework_desc(URLDecoder.decode(jsonObject.optString("Assignment")));
                    // optBoolean yields false when the key is missing.
                    pastHomeworkData.setAcknowledged(jsonObject.optBoolean("Acknowledge"));


                    pastHomeworkData.setRoleName(jsonObject.optString("RoleName"));
                    pastHomeworkData.setSenderName(jsonObject.optString("SenderName"));
                    String sender;
                    // The branches are exclusive: a name containing any hyphen only has its
                    // hyphens replaced, and the text "null" is replaced with a space only when
                    // there is no hyphen.
                    if(jsonObject.optString("SenderName").contains("-")) {
                        sender = jsonObject.optString("SenderName").replaceAll("-", " ");
                        pastHomeworkData.setSenderName(sender);

                    }
                    else if(jsonObject.optString("SenderName").contains("null")) {
                        sender = jsonObject.optString("SenderName").replaceAll("null", " ");
                        pastHomeworkData.setSenderName(sender);
                    }
                    else{
                        pastHomeworkData.setSenderName(jsonObject.optString("SenderName"));
                    }

                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
                    // getJSONArray throws if an item has no "files" array. That aborts the whole
                    // parse into the no-internet toast, and the adapter is left unchanged.
                    JSONArray attachments_array = jsonObject.getJSONArray("files");
                    if (attachments_array.length() > 0) {
                        AttachmentData attachmentData;
                        JSONObject obj;
                        for (int j = 0; j < attachments_array.length(); j++) {
                            attachmentData = new AttachmentData();
                            obj = attachments_array.getJSONObject(j);
                            attachmentData.setAttachment_path(obj.optString("FilePath"));
                            attachmentDatas.add(attachmentData);
                        }
                    }
                    pastHomeworkData.setAttachmentDatas(attachmentDatas);
                    pastHomeworkDatas.add(pastHomeworkData);
                }

                // The empty query means the adapter starts without any search text applied.
                adapter = new PastHomeworkAdapterNew(getActivity(), pastHomeworkDatas, "");
                homework_rvc.setAdapter(adapter);
            } else {
                pastHomeworkDatas = new ArrayList<>();
                adapter = new PastHomeworkAdapterNew(getActivity(), pastHomeworkDatas, "");
                homework_rvc.setAdapter(adapter);
                Toast.makeText(context, "No homework assigned", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException je) {
            Toast.makeText(context,getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear, case-insensitive scan; it is used while subject_lists is built so that names
     * differing only in case are added once.
     */
    private boolean isSubjectPresent(String subject) {
        boolean flag = false;
        for (int i = 0; i < subject_lists.size(); i++) {
            if (subject_lists.get(i).equalsIgnoreCase(subject)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Selects items whose subject equals, ignoring case, the subject_lists entry named by
     * Temp_Subject. Position 0, which also covers "not found", shows the full list.
     */
    private void sortBySubject() {
        String subject_name = Temp_Subject;
        int position = getSubjectPosition(subject_name);
        if (position == 0) {
            adapter = new PastHomeworkAdapterNew(getActivity(), pastHomeworkDatas, "");
        } else {
            sorted_homework_data = new ArrayList<>();
            PastHomeworkData pastHomeworkData;
            for (int i = 0; i < pastHomeworkDatas.size(); i++) {
                if (subject_lists.get(position).equalsIgnoreCase(pastHomeworkDatas.get(i).getSubject_name())) {
                    pastHomeworkData = pastHomeworkDatas.get(i);
                    sorted_homework_data.add(pastHomeworkData);
                }
            }
            adapter = new PastHomeworkAdapterNew(getActivity(), sorted_homework_data, "");
        }
        homework_rvc.setAdapter(adapter);
    }

    /**
     * The match is exact and case-sensitive. Before the first load subject_lists is null, and that
     * case also returns 0.
     */
    private int getSubjectPosition(String subject_name) {
        int position = 0;
        if (subject_lists != null) {
            for (int i = 0; i < subject_lists.size(); i++) {
                if (subject_name.equals(subject_lists.get(i))) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

  /**
   * Runs every time the fragment becomes visible, including after returning from the filter
   * screen, and always starts a new load with the resulting month and Subject_id.
   */
  @Override
    public void onResume() {
        super.onResume();

        try {

                // The keys "subject", "month_number" and "subject_no" read below are the ones the
                // filter button and onDestroy clear.
                sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
                // These checks are not exclusive and run in order, so a later match overrides an
                // earlier one. Filter values are stored as strings; parseInt on an empty or
                // non-numeric value throws, the catch shows its message, and no reload starts.
                if (!sPref.getString("subject", "").isEmpty() && sPref.getString("month_number", "").equals("0")) {
                    //if user select only Subject
                    Temp_Subject = sPref.getString("subject_no", "");
                    Subject_id = Integer.parseInt(Temp_Subject);
                    Date today = new Date();
                    month = today.getMonth() + 1;
                }

                // Example: month_number "4" with subject "Select Subject" sets month 4 and
                // Subject_id 0. The first block is skipped because month_number is not "0", and
                // the third because the subject still reads "select subject".
                if (!sPref.getString("month_number", "").equals("0") && sPref.getString("subject", "").equalsIgnoreCase("select subject")) {
                    Subject_id=0;
                    month = Integer.parseInt(sPref.getString("month_number", ""));
                }

                //if user select both filter Subject and Month
                if (!sPref.getString("month_number", "").isEmpty() && !sPref.getString("month_number", "").equals("0") && !sPref.getString("subject", "").equalsIgnoreCase("select subject")) {
                    // Example: month_number "4", subject "Science" and subject_no "7" give
                    // Subject_id 7 and month 4, so the request ends with month=4&subjectId=7.
                    Temp_Subject = sPref.getString("subject_no", "");
                    Subject_id= Integer.parseInt(Temp_Subject);
                    month=Integer.parseInt(sPref.getString("month_number", ""));

                }

                //if user not select filter
                if(sPref.getString("month_number", "").isEmpty() && sPref.getString("subject", "").isEmpty()){
                    Temp_Subject = "All Subjects";
                    Subject_id = 0;
                    Date today = new Date();
                    month = today.getMonth() + 1;
                }
                //if user click on APPLY without selecting any filter
                if(sPref.getString("month_number", "").equals("0") && sPref.getString("subject", "").equalsIgnoreCase("")){
                    Temp_Subject = "0";
                    Subject_id = Integer.parseInt(Temp_Subject);
                    Date today = new Date();
                    month = today.getMonth() + 1;
                }

                if (NetworkDetails.isNetworkAvailable(context)) {
                    new HomeworkLoader().execute(url);
                } else
                    throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the stored filter and Filter_Homework's static selection, so a new instance of this
     * screen starts unfiltered. It relies on the editor created in findComponents.
     */
    @Override
    public void onDestroy() {
        //clear selected filter
        editor.remove("month");
        editor.remove("subject");
        editor.remove("month_number");
        editor.remove("subject_no");
        editor.commit();
        Filter_Homework.setSubject("");
        Filter_Homework.setMonthNumber(0);
        Filter_Homework.setSubject_id(0);
        super.onDestroy();
    }
}
