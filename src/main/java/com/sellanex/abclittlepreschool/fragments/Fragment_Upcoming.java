/*
 * Shows a list of school events fetched from the server for the role saved in shared preferences.
 * onCreateView builds a base URL from the role (parent, teacher or principal), checks
 * connectivity, and starts ResponseHandler with that URL and a status value. The background task
 * adds the status and a role-specific id to the query and reads the whole response body into one
 * string. onPostExecute then hands that string to one of three parsers, chosen by the same role
 * test. Each parser rebuilds eventsDatas from the JSON and sets a fresh Upcoming_Event_Adapter on
 * the RecyclerView.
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
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.Upcoming_Event_Adapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.EventsData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.PrincipalData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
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

public class Fragment_Upcoming extends Fragment {
    private RecyclerView upcoming_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced with a new list by each parser before a new adapter is built from it.
     */
    private ArrayList<EventsData> eventsDatas;
    /**
     * Loaded from the events_status_options array; the entry at index 2 is the value sent as the
     * status query parameter.
     */
    private String[] events_status_array;
    private SharedPreferences sPref;
    /**
     * Base events endpoint chosen by role; it stays null when role_name matches none of the three
     * role strings.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_upcoming_activity, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_all_events));
            upcoming_rcv = (RecyclerView) view.findViewById(R.id.upcoming_recycler);
            events_status_array = getActivity().getResources().getStringArray(R.array.events_status_options);
            eventsDatas = new ArrayList<>();
            // Fixed size lets the RecyclerView skip measuring itself again when the adapter's
            // contents change.
            upcoming_rcv.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            upcoming_rcv.setLayoutManager(layoutManager);

            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            // role_name defaults to an empty string when it was never stored, and the match
            // ignores case. Each URL joins the role's API base path, a role-specific events
            // segment and the shared standard-events suffix.
            if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptevents) + getResources().getString(R.string.events_get_standard_events_url);
            } else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_events)+ getResources().getString(R.string.events_get_standard_events_url);
            } else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_principal))) {
                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_events)+ getResources().getString(R.string.events_get_standard_events_url);
            }
            try {
                // Throwing here sends the offline message to the toast below, so the task is never
                // started.
                if (!NetworkDetails.isNetworkAvailable(getContext())) {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }
                // The task gets the URL as uri[0] and the status value as uri[1], and
                // doInBackground extends uri[0] in place.
                new ResponseHandler().execute(url, events_status_array[2]);
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Catches failures in resource lookups and view setup; the inflated view is still
            // returned, without an adapter.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * Parses the parent response, a top-level JSON array whose objects use the Desc and Title
     * keys, stored as description and category name. optString turns missing keys into empty
     * strings. An empty array shows "No event found" but still sets an adapter over the empty
     * list, which clears earlier rows. An empty body from a failed request can't be parsed as an
     * array, so it ends in the no-internet toast.
     */
    private void displayData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            eventsDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    EventsData events_data = new EventsData();
                    events_data.setEventsDescription(jsonObject.optString("Desc"));
                    events_data.setCategoryName(jsonObject.optString("Title"));
                    events_data.setStartDate(jsonObject.optString("StartDate"));
                    events_data.setEndDate(jsonObject.optString("EndDate"));
                    eventsDatas.add(events_data);
                }
            } else {
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();
            }
            adapter = new Upcoming_Event_Adapter(getActivity(), eventsDatas);
            upcoming_rcv.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Works like displayData, but the principal response uses the EventsDescription and
     * CategoryName keys and also carries StandardName.
     */
    private void displayDataPrincipal(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            eventsDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    EventsData events_data = new EventsData();
                    events_data.setEventsDescription(jsonObject.optString("EventsDescription"));
                    events_data.setCategoryName(jsonObject.optString("CategoryName"));
                    events_data.setStartDate(jsonObject.optString("StartDate"));
                    events_data.setEndDate(jsonObject.optString("EndDate"));
                    events_data.setStandardName(jsonObject.optString("StandardName"));
                    eventsDatas.add(events_data);
                }
            } else {
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();
            }
            adapter = new Upcoming_Event_Adapter(getActivity(), eventsDatas);
            upcoming_rcv.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The teacher response is an object whose "events" array holds the entries. The category shown
     * combines the standard and the category; for example, StandardName "Nursery" and CategoryName
     * "Sports" give "Nursery - Sports".
     */
    private void displayDataTeacher(String result) {
        try {
            JSONObject jsonResponseObj = new JSONObject(result);
            JSONArray jsonArray = jsonResponseObj.optJSONArray("events");
            eventsDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    EventsData events_data = new EventsData();
                    events_data.setEventsDescription(jsonObject.optString("EventsDescription"));
                    events_data.setCategoryName(jsonObject.optString("StandardName") + " - " + jsonObject.optString("CategoryName"));
                    events_data.setStartDate(jsonObject.optString("StartDate"));
                    events_data.setEndDate(jsonObject.optString("EndDate"));

                    // Unlike the opt calls, getJSONArray throws when EventImages is absent, and
                    // the whole list then ends in the no-internet toast.
                    JSONArray jsonArray1 = jsonObject.getJSONArray("EventImages");
                    ArrayList<String> images = new ArrayList<String>();
                    // Each image entry is an object; only its ImageName string is kept, in server
                    // order.
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getJSONObject(j).optString("ImageName"));
                    }
                    events_data.setImages(images);
                    eventsDatas.add(events_data);
                }
            } else {
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();
            }
            adapter = new Upcoming_Event_Adapter(getActivity(), eventsDatas);
            upcoming_rcv.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the GET off the UI thread while a SchoolStuffDialog is on screen; the dialog is built
     * with the hosting activity when the task object is created.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog calls cancel(true); for a task that is still running,
            // AsyncTask then calls onCancelled instead of onPostExecute, so no list is shown.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpClient = null;
            HttpGet httpGet = null;
            HttpResponse response = null;
            StringBuffer stringBuilder = new StringBuffer("");
            try {
                httpClient = new DefaultHttpClient();
                httpGet = new HttpGet();
                // For example, a base URL ending in /events with status value X becomes
                // /events?<event_status_params>=X, and the role id is then added with &.
                uri[0] = uri[0] + "?" + EventsData.event_status_params + "=" + uri[1];

                // The role picks the identifier: the selected child's StdDivId for parents, tchrId
                // for teachers, and staffId for any other role, including an empty one.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    uri[0] = uri[0] + "&StdDivId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    uri[0] = uri[0] + "&tchrId=" + Teacher.getTeacher_id();
                } else  {
                    uri[0] = uri[0] + "&staffId=" + PrincipalData.getPrincipal_id();
                }
                httpGet.setURI(new URI(uri[0]));
                SchoolStuff.log("events", "" + uri[0]);
                response = httpClient.execute(httpGet);
                // Lines are joined without separators, which JSON parsing doesn't need.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String inputLine = "";
                try {
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }
                } finally {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                // Failures are only printed; the return in finally hands back whatever was read,
                // so a failure before reading yields an empty string.
                System.out.println(e.getCause());
            } finally {
                if (httpClient != null) {
                    // A new client is made for each call, and shutting down its connection manager
                    // releases that client's connections.
                    httpClient.getConnectionManager().shutdown();
                }
                return stringBuilder.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissing here also fires the dismiss listener, but the background work has already
            // finished.
            dialog.dismiss();
            // Uses the same role test as doInBackground, so every role that is neither parent nor
            // teacher goes to the principal parser.
            if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {
                displayData(result);
            } else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
                displayDataTeacher(result);
            } else {
                displayDataPrincipal(result);
            }
        }
    }

}
