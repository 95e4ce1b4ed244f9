/*
 * Shows a class-wise result summary for the principal. Three GET requests run as a chain through
 * ResponseHandler, each tagged with a kind: the school structure fills the class spinner, then the
 * exam types fill the exam spinner, then a summary is fetched for the chosen pair. displayData
 * dispatches each reply by its kind. class_ids and exam_ids run parallel to the two spinners'
 * items. loaded remembers the last summary query, so repeated selection events do not repeat the
 * request.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ReportResultSummaryAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.GradeData;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class-wise result summary: pick a class and an exam, then the number of students in each grade
 * and their share, once the class's result has been submitted.
 */
public class Fragment_Principal_ResultReport extends Fragment {

    /**
     * Request kinds, passed into each ResponseHandler and handed back to displayData with the
     * reply.
     */
    private static final int CLASSES = 0, EXAMS = 1, SUMMARY = 2;

    private Spinner class_spinner, exam_spinner;
    private TextView result_status_tv;
    private RecyclerView result_rcv;
    /**
     * Server ids in the same order as the spinner items, so a spinner position indexes its id.
     */
    private ArrayList<String> class_ids = new ArrayList<>();
    private ArrayList<String> exam_ids = new ArrayList<>();
    /**
     * The last summary query sent. It starts empty, so the first real query always goes through.
     */
    private String loaded = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_principal_result_report, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Result Report");
            toolbar_title.setTypeface(text_font);

            class_spinner = (Spinner) view.findViewById(R.id.class_spinner);
            exam_spinner = (Spinner) view.findViewById(R.id.exam_spinner);
            result_status_tv = (TextView) view.findViewById(R.id.result_status_tv);
            result_status_tv.setTypeface(text_font);
            result_rcv = (RecyclerView) view.findViewById(R.id.result_rcv);
            result_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            // Without a network the chain never starts; the spinners stay empty and the toast
            // shows this message.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler(CLASSES).execute(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_myschool)
                    + getResources().getString(R.string.my_school_get_school_structure));
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /** Requests the summary of the chosen class and exam, unless it is the one already shown. */
    private void loadSummary() {
        // Nothing is requested until both lists have loaded, or when the server returned no
        // classes or no exams.
        if (class_ids.isEmpty() || exam_ids.isEmpty()) {
            return;
        }
        // For example, class position 1 with class_ids ["12", "13"] and exam id "4" gives
        // "?stddivid=13&examtypeId=4".
        String query = "?stddivid=" + class_ids.get(class_spinner.getSelectedItemPosition())
                + "&examtypeId=" + exam_ids.get(exam_spinner.getSelectedItemPosition());
        // Both spinners' listeners and the direct call after the exams load can request the same
        // pair; only the first of them sends a request.
        if (query.equals(loaded)) {
            return;
        }
        loaded = query;
        new ResponseHandler(SUMMARY).execute(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_reports)
                + getResources().getString(R.string.pr_report_get_result_summary_url) + query);
    }

    /**
     * Reads the school structure (sections, each with "Standards", each with "Divisions") into a
     * name per class ("Nursery A") and its StandardDivId, in the same order.
     */
    static void readClasses(String response, ArrayList<String> names, ArrayList<String> ids) throws JSONException {
        JSONArray sections = new JSONArray(response);
        for (int i = 0; i < sections.length(); i++) {
            JSONArray standards = sections.getJSONObject(i).getJSONArray("Standards");
            for (int j = 0; j < standards.length(); j++) {
                JSONArray divisions = standards.getJSONObject(j).getJSONArray("Divisions");
                // For example, a standard "Nursery" with divisions A (id 5) and B (id 6) adds
                // "Nursery A" and "Nursery B" to names and "5" and "6" to ids. A section without
                // "Standards", or a standard without "Divisions", throws.
                for (int k = 0; k < divisions.length(); k++) {
                    names.add(standards.getJSONObject(j).optString("StandardName") + " " + divisions.getJSONObject(k).optString("DivisionName"));
                    ids.add(divisions.getJSONObject(k).optString("StandardDivId"));
                }
            }
        }
    }

    /**
     * Any JSON failure at any step, including the empty string a failed request returns, ends in
     * the no-internet toast and stops the chain there.
     */
    private void displayData(int kind, String response) {
        try {
            if (kind == CLASSES) {
                ArrayList<String> names = new ArrayList<>();
                readClasses(response, names, class_ids);
                class_spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
                // Exam types are requested only after the classes are shown, so the requests run
                // one after another.
                new ResponseHandler(EXAMS).execute(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_reports)
                        + getResources().getString(R.string.pr_report_get_exam_types_url));
            } else if (kind == EXAMS) {
                ArrayList<String> names = new ArrayList<>();
                JSONArray exams = new JSONArray(response);
                for (int i = 0; i < exams.length(); i++) {
                    names.add(exams.getJSONObject(i).optString("ExamTypeName"));
                    exam_ids.add(exams.getJSONObject(i).optString("ExamTypeId"));
                }
                exam_spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
                AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        loadSummary();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                };
                // Listeners are attached only once both id lists are filled, so loadSummary can
                // index both. One listener serves both spinners, because either change needs a new
                // summary.
                class_spinner.setOnItemSelectedListener(listener);
                exam_spinner.setOnItemSelectedListener(listener);
                // Loads the summary for the initial selections, even if no selection event
                // arrives.
                loadSummary();
            } else {
                JSONObject summary = new JSONObject(response);
                ArrayList<GradeData> grades = new ArrayList<>();
                // optString also turns a numeric 1 into "1". Any other value, or a missing
                // "Submitted", counts as not submitted.
                if (summary.optString("Submitted").equals("1")) {
                    result_status_tv.setText("Students with results: " + summary.optString("Students"));
                    JSONArray gradeArray = summary.getJSONArray("Grades");
                    for (int i = 0; i < gradeArray.length(); i++) {
                        GradeData grade = new GradeData();
                        grade.setGrade(gradeArray.getJSONObject(i).optString("Grade"));
                        grade.setCount(gradeArray.getJSONObject(i).optInt("Count"));
                        // A missing "Percentage" makes optDouble return NaN, which is stored as a
                        // float NaN.
                        grade.setPer((float) gradeArray.getJSONObject(i).optDouble("Percentage"));
                        grades.add(grade);
                    }
                } else {
                    result_status_tv.setText("Result is not yet submitted");
                }
                // The adapter is replaced on every summary, so an unsubmitted result clears the
                // rows of an earlier one.
                result_rcv.setAdapter(new ReportResultSummaryAdapter(getContext(), grades));
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private int kind;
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
                    // Dismissing the dialog, e.g. with Back, cancels the task. AsyncTask then
                    // skips onPostExecute, which also stops the rest of the chain.
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Lines are joined without separators. On failure the text read so far, usually empty,
            // is returned and fails JSON parsing in displayData.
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
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // closeQuietly covers the paths where reading failed before the close above, and
                // closing the reader again has no effect. Each request uses its own client, so its
                // connections are shut down here.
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
}
