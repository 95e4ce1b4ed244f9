/*
 * Loads the events with one status for the logged-in role and lists them. onCreateView picks the
 * events endpoint by role and starts ResponseHandler with that URL and the status name chosen by
 * statusIndex. The task appends the status and a role-specific id as query parameters, fetches the
 * body on a background thread and passes it to displayData. displayData reads the role again to
 * choose the response shape and key names, builds EventsData objects and shows them through the
 * adapter from eventsAdapter. statusIndex and eventsAdapter are the protected hooks a subclass
 * overrides to reuse this flow.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.Upcoming_Event_Adapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.EventsData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.PrincipalData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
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
 * The ongoing events tab: as Fragment_Upcoming, with status events_status_options[1] and
 * rows that open UpcomingEventDetails. Fragment_Past is this tab with its own status and rows.
 */
public class Fragment_Ongoing extends Fragment {
    /**
     * Receives its adapter only in displayData.
     */
    private RecyclerView events_rcv;
    /**
     * Read in onCreateView, doInBackground and displayData, so it has to be assigned before the
     * task starts, as onCreateView does.
     */
    private SharedPreferences sPref;
    /**
     * Holds the base endpoint without a query string; doInBackground appends the parameters.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_activity, container, false);
        try {
            events_rcv = (RecyclerView) view.findViewById(R.id.upcoming_recycler);
            // Tells the RecyclerView that changes to its items do not change its own size, which
            // saves a relayout for each change.
            events_rcv.setHasFixedSize(true);
            events_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            sPref = getContext().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
            // Parents are checked first, then teachers. Any other role name, including a missing
            // one read as an empty string, gets the principal endpoint.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path + getString(R.string.api_ptevents) + getString(R.string.events_get_standard_events_url);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getString(R.string.api_tch_events) + getString(R.string.events_get_standard_events_url);
            } else {
                url = SchoolHelper.principal_api_path + getString(R.string.api_pr_events) + getString(R.string.events_get_standard_events_url);
            }
            // Throwing skips the request, and the catch below shows the message as a toast.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getString(R.string.no_working_internet_msg));
            }
            // Example: with statusIndex 1, the second entry of events_status_options is passed as
            // the task's second parameter. An index past the end of the array would throw here and
            // surface as a toast.
            new ResponseHandler().execute(url, getResources().getStringArray(R.array.events_status_options)[statusIndex()]);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /** The tab's entry of events_status_options. */
    protected int statusIndex() {
        // Selects the second entry of the status array.
        return 1;
    }

    /** The adapter that shows the tab's events. */
    protected RecyclerView.Adapter eventsAdapter(ArrayList<EventsData> eventsDatas) {
        // Called once per load from displayData with the parsed list, which may be empty.
        return new Upcoming_Event_Adapter(getActivity(), eventsDatas);
    }

    /**
     * Parents get an array of {Title, Desc, ...}, teachers an object holding the array under
     * "events", the principal an array of {CategoryName, EventsDescription, ...}.
     */
    private void displayData(String result) {
        // For the teacher role the body must be a JSON object holding "events", and for every
        // other role it must be a JSON array. An empty body after a failed request fails either
        // parse and gives the no-internet toast.
        try {
            JSONArray jsonArray;
            // This flag only switches the key names for the title and description. StandardName,
            // the dates and the images use the same keys for every role.
            boolean parent = sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents));
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                jsonArray = new JSONObject(result).getJSONArray("events");
            } else {
                jsonArray = new JSONArray(result);
            }
            ArrayList<EventsData> eventsDatas = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EventsData events_data = new EventsData();
                // Example: a parent item {"Title":"Sports Day","Desc":"Field"} gives category name
                // Sports Day and description Field. Other roles fill the same fields from
                // CategoryName and EventsDescription.
                events_data.setCategoryName(jsonObject.optString(parent ? "Title" : "CategoryName"));
                events_data.setEventsDescription(jsonObject.optString(parent ? "Desc" : "EventsDescription"));
                events_data.setStandardName(jsonObject.optString("StandardName"));
                events_data.setStartDate(jsonObject.optString("StartDate"));
                events_data.setEndDate(jsonObject.optString("EndDate"));
                ArrayList<String> images = new ArrayList<String>();
                JSONArray image_array = jsonObject.optJSONArray("EventImages");
                // The null check lets an event without an EventImages array carry an empty image
                // list instead of failing. A non-object entry inside the array still throws and
                // aborts the whole list.
                for (int j = 0; image_array != null && j < image_array.length(); j++) {
                    images.add(image_array.getJSONObject(j).optString("ImageName"));
                }
                events_data.setImages(images);
                eventsDatas.add(events_data);
            }
            // The adapter is still set on the empty list, so the toast is the only sign that
            // nothing came back.
            if (eventsDatas.isEmpty()) {
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();
            }
            events_rcv.setAdapter(eventsAdapter(eventsDatas));
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the base URL and the status name as its two parameters and returns the raw response
     * body.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog mid-load cancels the task, so onCancelled runs instead
                    // of onPostExecute and displayData is skipped.
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            StringBuffer stringBuilder = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The query is built in place in the parameter array. Example: for a teacher with
                // id 4 and status S, the request goes to the base URL plus ?, the
                // EventsData.event_status_params key, =S&tchrId=4.
                uri[0] = uri[0] + "?" + EventsData.event_status_params + "=" + uri[1];
                // Runs on the background thread and repeats the role checks from onCreateView in
                // the same order, so the id parameter matches the endpoint chosen there.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    uri[0] = uri[0] + "&StdDivId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    uri[0] = uri[0] + "&tchrId=" + Teacher.getTeacher_id();
                } else {
                    uri[0] = uri[0] + "&staffId=" + PrincipalData.getPrincipal_id();
                }
                // The URI constructor throws if the status or an id holds characters that are
                // illegal in a URI, such as a space. The catch then returns an empty body.
                httpGet.setURI(new URI(uri[0]));
                HttpResponse response = httpClient.execute(httpGet);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }
                } finally {
                    // The finally closes the reader even when reading fails part-way.
                    bufferedReader.close();
                }
            } catch (Exception e) {
                // The failure is only printed. The empty or partial body is still returned, and
                // displayData reports it.
                System.out.println(e.getCause());
            }
            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissing fires the listener's cancel call, but the background work is already
            // finished, so displayData below still runs.
            dialog.dismiss();
            displayData(result);
        }
    }
}
