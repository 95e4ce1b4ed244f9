/*
 * Loads the school's structure from the principal API and shows it as a vertical list of sections.
 * onCreateView sets the host activity's toolbar title, prepares the RecyclerView, checks the
 * network and starts SchoolLoader. The loader fetches the whole response body as one string on a
 * background thread and hands it, on the main thread, to displayData. displayData turns the
 * three-level JSON of sections, standards and divisions into SchoolSectionData objects and gives
 * them to MySchoolAdapter. Setup errors and unreadable responses end in a short toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.MySchoolAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.SchoolDivisonData;
import com.sellanex.abclittlepreschool.dlogic.SchoolSectionData;
import com.sellanex.abclittlepreschool.dlogic.SchoolStandardData;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The school's sections with their standards. A standard opens Class_Division_Activity with its
 * divisions (ClassMySchoolAdpater), a division opens ClassDetail.
 */
public class Fragment_My_School extends Fragment {

    /**
     * Set up in onCreateView but given its adapter only in displayData, so the list stays empty
     * until a load finishes.
     */
    private RecyclerView sections_rcv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_school, container, false);
        try {
            // The title view lives in the hosting activity's layout, not in this fragment's view,
            // so it is looked up through getActivity(). If that lookup fails, the exception is
            // caught below and shown as a toast.
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("My School");
            toolbar_title.setTypeface(text_font);

            sections_rcv = (RecyclerView) view.findViewById(R.id.sections_rcv);
            sections_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            // Throwing here skips the request entirely. The catch below turns the message into a
            // toast, and the view is still returned with an empty list.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // The endpoint is the principal API base followed by two resource segments, with no
            // query parameters.
            String url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_myschool)
                    + getResources().getString(R.string.my_school_get_school_structure);
            new SchoolLoader().execute(url);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /** Sections, each with "Standards", each with "Divisions" (DivisionName, StandardDivId). */
    private void displayData(String response) {
        // Runs on the main thread from onPostExecute. An empty body, which doInBackground returns
        // when the request fails, makes the JSONArray constructor throw, so the catch shows the
        // no-internet message.
        try {
            JSONArray sectionArray = new JSONArray(response);
            ArrayList<SchoolSectionData> sections = new ArrayList<>();
            for (int i = 0; i < sectionArray.length(); i++) {
                JSONObject sectionObj = sectionArray.getJSONObject(i);
                ArrayList<SchoolStandardData> standards = new ArrayList<>();
                // getJSONArray throws when Standards or Divisions is absent or is not an array,
                // which abandons the whole list. The name fields use optString, so a missing name
                // becomes an empty string instead.
                JSONArray standardArray = sectionObj.getJSONArray("Standards");
                for (int j = 0; j < standardArray.length(); j++) {
                    JSONObject standardObj = standardArray.getJSONObject(j);
                    ArrayList<SchoolDivisonData> divisions = new ArrayList<>();
                    JSONArray divisionArray = standardObj.getJSONArray("Divisions");
                    // Example:
                    // [{"SectionName":"S1","Standards":[{"StandardName":"N","Divisions":[{"DivisionName":"A","StandardDivId":"7"}]}]}]
                    // builds one section holding one standard, which holds one division named A
                    // with id "7".
                    for (int k = 0; k < divisionArray.length(); k++) {
                        SchoolDivisonData division = new SchoolDivisonData();
                        division.setDivisonName(divisionArray.getJSONObject(k).optString("DivisionName"));
                        division.setStdDivId(divisionArray.getJSONObject(k).optString("StandardDivId"));
                        divisions.add(division);
                    }
                    SchoolStandardData standard = new SchoolStandardData();
                    standard.setStandardName(standardObj.optString("StandardName"));
                    standard.setSchoolDivisonDatas(divisions);
                    standards.add(standard);
                }
                SchoolSectionData section = new SchoolSectionData();
                section.setSectionName(sectionObj.optString("SectionName"));
                section.setSchoolStandardDatas(standards);
                sections.add(section);
            }
            // The adapter is still set on an empty list, so this toast is the only sign that
            // nothing came back.
            if (sections.isEmpty()) {
                Toast.makeText(getContext(), "No classes found", Toast.LENGTH_SHORT).show();
            }
            sections_rcv.setAdapter(new MySchoolAdapter(getActivity(), sections));
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the URL as its single parameter and yields the raw response body. Its progress dialog
     * doubles as a cancel control.
     */
    private class SchoolLoader extends AsyncTask<String, Void, String> {

        /**
         * Built when onCreateView creates the task object, while the fragment still has its
         * context.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog before the load ends, for example with the back key, cancels
            // the task. AsyncTask then calls onCancelled instead of onPostExecute, so displayData
            // never runs.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Lines are appended without separators, so a multi-line body comes back joined into
            // one line, which JSON parsing tolerates.
            StringBuffer response = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                get.setURI(new URI(params[0]));
                HttpResponse responseGet = client.execute(get);
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    // The finally closes the reader even if reading fails part-way.
                    reader.close();
                }
            } catch (Exception e) {
                // Any failure, from a bad URI to a dropped connection, is only printed. The method
                // still returns what was read so far, often an empty string, and displayData then
                // reports it.
                System.out.println(e.getCause());
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing here also fires the dismiss listener and its cancel call. The background
            // work has already finished, though, so displayData below still runs.
            dialog.dismiss();
            displayData(s);
        }
    }
}
