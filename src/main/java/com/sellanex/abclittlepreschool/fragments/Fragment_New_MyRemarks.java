/*
 * Shows the selected child's remarks from the school's parent API as a searchable list.
 * onCreateView sets up the toolbar and views, builds the base endpoint in url and starts
 * RemarksLoader. In the background the loader adds month, child, academic year and subject
 * parameters to the endpoint, then onPostExecute passes the JSON text to displayData, which builds
 * remarkShowDatas and subject_lists. The toolbar filter button clears the filter keys and opens
 * Filter_Remarks, and onResume reads the month and subject stored there and reloads. Search
 * filters the loaded list in memory, and onDestroy clears the filter keys again.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.sellanex.abclittlepreschool.activity.Filter_Remarks;
import com.sellanex.abclittlepreschool.adapter.PastRemarksAdapterNew;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.RemarkShowData;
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

public class Fragment_New_MyRemarks extends Fragment {

    /**
     * Subject names seen in loaded remarks, with "All Remarks" fixed at index 0; displayData adds
     * each new subject once, compared case-insensitively, and the list is kept across reloads.
     */
    private ArrayList<String> subject_lists;
    private TextView toolbar_title, toolbar_filter;
    private RecyclerView remarks_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private Context context;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    ArrayList<RemarkShowData> sorted_remarksDatas;
    String Subject_name, Month;
    int Subject_id;
    /**
     * Month number 1 to 12 sent as the month query parameter; Date.getMonth is zero-based, hence
     * the +1 wherever it is set from the current date.
     */
    int month;
    String[] month_array;
    int academic_yearid;
    /**
     * Base endpoint without a query string; each execute call wraps it in a new array, so
     * appending parameters to urls[0] in doInBackground leaves this field unchanged and every
     * reload starts from the bare path.
     */
    String url;
    /**
     * Full list from the last successful load; the search listener and sortBySubject filter from
     * it, and displayData replaces it on each call.
     */
    ArrayList<RemarkShowData> remarkShowDatas;
    PastRemarksAdapterNew pastRemarksAdapterNew;
    /**
     * Temp_Subject holds the subject_no preference read in onResume and is the value sortBySubject
     * looks up in subject_lists.
     */
    String Temp_Month, Temp_Subject;



    TextView att_month_title;

    //Search view
    private SearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remarks, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_all_remark));
            findComponents(view);
            month = new Date().getMonth() + 1;//current month
            month_array = getResources().getStringArray(R.array.month_array);
            // Defaults to 0 when no academic year id has been stored.
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            // Without a network the exception skips the loader and its message is shown as a
            // toast; the inflated view is still returned.
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            }
            url = SchoolHelper.parent_api_path + context.getResources().getString(R.string.api_ptremark) + context.getResources().getString(R.string.remarks_get_remark_with_academic_url);
            // The load starts with subject id 0 and the current month; on first display onResume
            // runs after this method and starts a second RemarksLoader with whatever the filter
            // preferences give.
            Subject_id = 0;
            new RemarksLoader().execute(new String[]{url});
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void findComponents(View view) {
        try {
            context = getContext();
            // Mode 0 is Context.MODE_PRIVATE; this preferences file also holds the filter keys
            // read in onResume and cleared by the filter button and onDestroy.
            sPref = getActivity().getSharedPreferences(this.getResources().getString(R.string.spref_name), 0);
            editor = sPref.edit();
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
            subject_lists = new ArrayList<>();
            // Index 0 is reserved for the unfiltered choice; getSubjectPosition returns 0 both for
            // this entry and for names it cannot find.
            subject_lists.add("All Remarks");
            //Search view
            searchView = (SearchView) view.findViewById(R.id.search_view);
            searchView.setQueryHint("Search here");
            // The listener field is initialised at declaration, before onCreateView runs, so it is
            // non-null here.
            searchView.setOnQueryTextListener(listener);
            remarks_rcv = (RecyclerView) view.findViewById(R.id.remark_rcv);
            remarks_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            remarks_rcv.setLayoutManager(layoutManager);
            toolbar_title.setText("My Remarks");
            toolbar_title.setGravity(Gravity.CENTER);
            toolbar_title.setTextColor(Color.parseColor("#ffffff"));
            toolbar_filter.setTextColor(Color.parseColor("#ffffff"));
            toolbar_title.setTypeface(text_font);
            toolbar_filter.setText(context.getResources().getString(R.string.fa_filter));
            toolbar_filter.setVisibility(View.VISIBLE);
            toolbar_filter.setTypeface(font);
            toolbar_title.setTypeface(text_font);
            toolbar_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //first remove everything
                    sPref.edit().remove("month").commit();
                    sPref.edit().remove("subject").commit();
                    sPref.edit().remove("month_number").commit();
                    sPref.edit().remove("subject_no").commit();

                    // The static filter state on Filter_Remarks is reset too, so the filter screen
                    // opens with an empty subject, month 0 and subject id 0.
                    Filter_Remarks.setSubject("");
                    Filter_Remarks.setMonthNumber(0);
                    Filter_Remarks.setSubject_id(0);
                    Intent intent = new Intent(getActivity(), Filter_Remarks.class);
                    startActivity(intent);

                }
            });
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the response as a JSON array of remark objects; text that is not a JSON array,
     * including the empty string returned when the request fails, ends in the JSONException branch
     * with the no-internet message.
     */
    private void displayData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            remarkShowDatas = new ArrayList<RemarkShowData>();
            // An empty array clears the list and reuses the generic catch to show "No remark
            // assigned"; remarkShowDatas is left as an empty list.
            if (jsonArray.length() == 0) {
                remarks_rcv.setAdapter(null);
                throw new Exception("No remark assigned");
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                RemarkShowData remark_show_data = new RemarkShowData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Remark text arrives URL-encoded; decoding turns %XX sequences and '+' back into
                // characters.
                remark_show_data.setRemarks(URLDecoder.decode(jsonObject.optString("Remarks")));
                remark_show_data.setRemark_id(jsonObject.optString("RemarksId"));
                String date = jsonObject.optString("Date");
                // Values with a time part keep only what comes before the first 'T'; values
                // without 'T' are stored unchanged.
                if (date.indexOf("T") == -1) {
                    remark_show_data.setDate(date);
                } else {
                    date = date.substring(0, date.indexOf("T"));//to remove time
                    remark_show_data.setDate(date);
                }
                remark_show_data.setDays_name(jsonObject.optString("Day"));
                remark_show_data.setRoleName(jsonObject.optString("Role"));
                // Hyphens in the sender become spaces; only when there is no hyphen is any "null"
                // substring replaced by a space, so a value with both keeps its "null" text.
                if (jsonObject.optString("Sender").contains("-")) {
                    String sender = jsonObject.optString("Sender").replaceAll("-", " ");
                    remark_show_data.setSenderName(sender);
                } else if (jsonObject.optString("Sender").contains("null")) {
                    String sender = jsonObject.optString("Sender").replaceAll("null", " ");
                    remark_show_data.setSenderName(sender);
                } else {
                    remark_show_data.setSenderName(jsonObject.optString("Sender"));
                }
                remark_show_data.setRemark_subject(jsonObject.optString("Subject"));
                remark_show_data.setSeen(jsonObject.optBoolean("Ack"));

                // A missing subject comes through optString as the text "null"; such remarks are
                // labelled "Class Remark" and are not added to subject_lists, while other subjects
                // are added only if not already present.
                if (remark_show_data.getRemark_subject().equalsIgnoreCase("null")) {
                    remark_show_data.setRemark_subject("Class Remark");
                } else if (!isSubjectPresent(jsonObject.optString("Subject"))) {
                    subject_lists.add(jsonObject.optString("Subject"));
                }

                remarkShowDatas.add(remark_show_data);
            }
            // The empty third argument is the search query given to the adapter; the search
            // listener passes the typed text in this position.
            adapter = new PastRemarksAdapterNew(getActivity(), remarkShowDatas,"");
            remarks_rcv.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows either the full list or only the remarks whose subject matches, ignoring case, the
     * subject_lists entry found for Temp_Subject; a position of 0, from "All Remarks" or from a
     * value not in the list, shows everything. For example, with subject_lists ["All Remarks",
     * "Maths"] and Temp_Subject "Maths", the position is 1 and only Maths remarks are shown.
     */
    private void sortBySubject() {
        String subject_name = Temp_Subject;
        int position = getSubjectPosition(subject_name);
        if (position == 0) {
            adapter = new PastRemarksAdapterNew(getActivity(), remarkShowDatas,"");
        } else {
            sorted_remarksDatas = new ArrayList<>();
            for (int i = 0; i < remarkShowDatas.size(); i++) {
                if (subject_lists.get(position).equalsIgnoreCase(remarkShowDatas.get(i).getRemark_subject())) {
                    sorted_remarksDatas.add(remarkShowDatas.get(i));
                }
            }

            adapter = new PastRemarksAdapterNew(getActivity(), sorted_remarksDatas,"");
        }
        remarks_rcv.setAdapter(adapter);
    }

    /**
     * Exact, case-sensitive match that returns the first index found, or 0 when nothing matches or
     * the list is null; subject_name must not be null.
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
     * Case-insensitive membership test that displayData uses to keep subject_lists free of
     * duplicates, so "maths" is not added when "Maths" is present.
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
     * Runs the remarks GET off the main thread and passes the raw response text back to
     * displayData, with a progress dialog shown while it runs.
     */
    private class RemarksLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public RemarksLoader() {
            // The dialog is built from the fragment's context field, so the loader must be created
            // after findComponents has set it.
            dialog = new SchoolStuffDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog before the load finishes cancels the task, and a cancelled
            // AsyncTask skips onPostExecute, so displayData is not called.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            HttpClient client = new DefaultHttpClient();
            BufferedReader in = null;
            try {
                HttpGet request = new HttpGet();
                // Builds the query from shared state: month, the roll and division ids of the
                // child at ParentDetails' selected index, academic_yearid and Subject_id. For
                // example, month 6, academic year 3 and subject 0 give a URL ending
                // "&academic_yearid=3&subjectid=0", with "?month=6" after the base path.
                urls[0] = urls[0] + "?month=" + month + "&studRollNo=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id() + "&stdDivID=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id() + "&academic_yearid=" + academic_yearid+"&subjectid="+Subject_id;
                request.setURI(new URI(urls[0]));
                SchoolStuff.log("remarks", "" + urls[0]);
                Log.e("Remarks", " " + urls[0]);
                HttpResponse response = client.execute(request);
                in = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // Line breaks are dropped, and the JSON text stays parseable because JSON strings
                // cannot contain raw line breaks.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
                return sb.toString();
            } finally {
                IOUtils.closeQuietly(in);
                client.getConnectionManager().shutdown();
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // This dismiss also fires the dismiss listener's cancel(true), but only after the
            // result has already reached this method.
            dialog.dismiss();
            displayData(s);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            sPref = getActivity().getSharedPreferences(this.getResources().getString(R.string.spref_name), 0);

            // The checks map the filter keys to Subject_id and month. They run in order, so a
            // later match overrides an earlier one, and if none matches the previous values stay.
            // Subject set with month_number "0" gives that subject for the current month.
            // Month_number "5" with subject "select subject" gives subject 0 in month 5. Both
            // empty, or month_number "0" with an empty subject, resets to subject 0 and the
            // current month.
            if (!sPref.getString("subject", "").isEmpty() && sPref.getString("month_number", "").equals("0")) {
                Temp_Subject = sPref.getString("subject_no", "");
                // This branch needs subject_no to hold a numeric id.
                Subject_id = Integer.parseInt(Temp_Subject);
                month = new Date().getMonth() + 1;//current month
            }
            if (!sPref.getString("month_number", "").equals("0") && sPref.getString("subject", "").equalsIgnoreCase("select subject")) {
                Subject_id = 0;
                month = Integer.parseInt(sPref.getString("month_number", ""));
            }
            //When Both Corrcet
            if (!sPref.getString("month_number", "").isEmpty() && !sPref.getString("month_number", "").equals("0") && !sPref.getString("subject", "").equalsIgnoreCase("select subject")) {
                Temp_Subject = sPref.getString("subject_no", "");
                Subject_id = Integer.parseInt(Temp_Subject);
                month = Integer.parseInt(sPref.getString("month_number", ""));
            }
            // Both keys are empty after the filter button or onDestroy removed them.
            if (sPref.getString("month_number", "").isEmpty() && sPref.getString("subject", "").isEmpty()) {
                Temp_Subject = 0+"";
                Subject_id = Integer.parseInt(Temp_Subject);
                month = new Date().getMonth() + 1;//current month
            }
            if (sPref.getString("month_number", "").equals("0") && sPref.getString("subject", "").equalsIgnoreCase("")) {
                Temp_Subject = 0+"";
                Subject_id = Integer.parseInt(Temp_Subject);
                month = new Date().getMonth() + 1;//current month
            }
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            }
            // Any parse or network exception lands in the catch, so no reload happens and the
            // message is shown.
            new RemarksLoader().execute(new String[]{url});
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {
        //remove
        editor.remove("month");
        editor.remove("subject");
        editor.remove("month_number");
        editor.remove("subject_no");
        editor.commit();
        Filter_Remarks.setSubject("");
        Filter_Remarks.setMonthNumber(0);
        Filter_Remarks.setSubject_id(0);
        super.onDestroy();
    }

    /**
     * Searches the loaded remarks in memory on each text change; submit returns false, so the
     * SearchView's default submit handling applies.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {

        RemarkShowData remarkShowData;
        ArrayList<AttachmentData> attachmentDatas;
        ArrayList<RemarkShowData> filterRemark;
        AttachmentData attachmentData;
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {

            // Each remark is copied with its subject, text, date, sender and role, without its id
            // or seen flag, and is kept when the lowercased subject or remark text contains the
            // query; the fresh one-element remark list always passes its isEmpty check.
            if (remarkShowDatas != null && remarkShowDatas.size() > 0) {
                try {
                    filterRemark = new ArrayList<RemarkShowData>();
                    query = query.toLowerCase();

                    for (int i = 0; i < remarkShowDatas.size(); i++) {

                        String Subject_name = remarkShowDatas.get(i).getRemark_subject();
                        String remark_title = remarkShowDatas.get(i).getRemarks();
                        String date = remarkShowDatas.get(i).getDate();
                        String sender_name = remarkShowDatas.get(i).getSenderName();
                        String sender_type = remarkShowDatas.get(i).getRoleName();

                        remarkShowData = new RemarkShowData();
                        ArrayList<RemarkShowData> remark = new ArrayList<>();
                        remarkShowData.setRemark_subject(Subject_name);
                        remarkShowData.setRemarks(remark_title);
                        remarkShowData.setDate(date);
                        remarkShowData.setSenderName(sender_name);
                        remarkShowData.setRoleName(sender_type);

                        if (remark.isEmpty()) {
                            remark.add(remarkShowData);
                            for (int j = 0; j < remark.size(); j++) {
                                final String subject = remark.get(j).getRemark_subject().toString().toLowerCase();
                                final String title = remark.get(j).getRemarks().toString().toLowerCase();

                                if (subject.contains(query) || title.contains(query)) {
                                    filterRemark.add(remark.get(j));
                                }
                            }
                        }

                    }
                    // The adapter also receives the lowercased query along with the matches.
                    adapter = new PastRemarksAdapterNew(getActivity(), filterRemark, query);
                    remarks_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {

                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // An empty query is contained in every subject, so the loop matched every copy; this
            // restores the original objects in place of those copies.
            if(query.isEmpty()){
                adapter = new PastRemarksAdapterNew(getActivity(), remarkShowDatas,query);
                remarks_rcv.setAdapter(adapter);
            }
            return true;
        }
    };
}
