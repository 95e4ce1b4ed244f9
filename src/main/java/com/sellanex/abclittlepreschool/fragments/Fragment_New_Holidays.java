/*
 * Shows the holiday list for the academic year stored in preferences. onCreateView chooses the
 * parent or teacher holiday endpoint from the stored role and starts a background GET with
 * AcademicYearId appended. It then attaches an adapter over an empty list, so the RecyclerView has
 * an adapter right away. When the request finishes, displayData parses the JSON array into
 * HolidayData items and installs a new adapter over them. An empty array gives a "No holidays
 * found" toast, and text that cannot be parsed gives the no-internet message.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.Holidays_Adapter_New;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.HolidayData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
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

public class Fragment_New_Holidays extends Fragment {
    private RecyclerView.Adapter adapter;
    private String url;
    /**
     * displayData replaces this with a fresh list rather than filling the one given to the first
     * adapter, which is why it also builds a new adapter.
     */
    private ArrayList<HolidayData> holidayDatas;
    private HolidayData holidayData;
    private RecyclerView holidays_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences sPref;
    private LinearLayout toolbar_icon_layout;
    private LinearLayout assign_layout;
    /**
     * String form of the int preference "Academic_year_id". With no stored value it is "0", and
     * the request carries AcademicYearId=0.
     */
    String academic_yearid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holidays_new, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_holiday));

            holidays_rcv = (RecyclerView) view.findViewById(R.id.holidays_rcv);
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);


            // Set the font for the title view
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setTypeface(text_font);
            // The title text comes from Helper.getPri_title(), not from a resource on this screen.
            toolbar_title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

            holidays_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            holidays_rcv.setLayoutManager(layoutManager);


            holidayDatas = new ArrayList<>();
            holidayData = new HolidayData();

            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            academic_yearid = String.valueOf(sPref.getInt("Academic_year_id", 0));

            // The role decides the endpoint. A role matching neither branch leaves url unset.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptcalender) + getResources().getString(R.string.get_holiday_list_data_with_academics_url);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                toolbar_icon_layout.setVisibility(View.VISIBLE);
                assign_layout.setVisibility(View.GONE);
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_holidays) + getResources().getString(R.string.holiday_get_data_url_with_academics);
            }

            // Throwing skips the request. Execution still continues after the catch, so the empty
            // adapter is attached and the list shows nothing.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler().execute(url);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        adapter = new Holidays_Adapter_New(getContext(), holidayDatas);
        holidays_rcv.setAdapter(adapter);
        return view;

    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Built when the task object is constructed in onCreateView, while the fragment has a
         * context.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // If the user dismisses the dialog before the result arrives, the task is cancelled
            // with interruption, so onCancelled runs instead of onPostExecute and the list stays
            // empty.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            // Lines are joined without separators, which leaves the JSON text valid.
            StringBuffer sb = new StringBuffer("");
            HttpClient client = null;
            BufferedReader in = null;
            try {
                client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Overwrites the caller's array slot with the full URL, for example base path plus
                // "?AcademicYearId=3".
                urls[0] = urls[0] + "?AcademicYearId=" + academic_yearid;
                request.setURI(new URI(urls[0]));

                Log.e("holiday", " " + urls[0]);

                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

            } catch (Exception e) {
                // Only the cause is printed. Whatever was read so far, possibly nothing, is still
                // returned.
                System.out.println(e.getCause());
            } finally {
                IOUtils.closeQuietly(in);
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
                // Returning from finally means the buffer content is returned in every case, after
                // the reader and connection manager are closed.
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Runs on the UI thread, so displayData can update the RecyclerView directly.
            displayData(s);
        }
    }

    private void displayData(String response) {
        JSONArray jsonArray = null;
        try {
            // An empty or non-array reply, such as after a failed request, throws JSONException
            // and ends in the no-internet toast.
            jsonArray = new JSONArray(response);
            holidayDatas = new ArrayList<>();
            JSONObject holiday_object;
            // A valid but empty array only shows a toast and leaves the current adapter in place.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    holiday_object = jsonArray.getJSONObject(i);
                    HolidayData holidayData = new HolidayData();
                    holidayData.setHoliday_date(holiday_object.optString("StartDate"));
                    holidayData.setLast_date(holiday_object.optString("EndDate"));
                    holidayData.setHoliday_title(holiday_object.optString("Occasion"));
                    holidayData.setHoliday_desc(holiday_object.optString("Description"));
                    holidayData.setDay_name(holiday_object.optString("Day_Name"));
                    holidayData.setYear_name(holiday_object.optString("Year_Name"));
                    holidayData.setMonth_name(holiday_object.optString("Month_Name"));
                    holidayData.setStart_date_digit(holiday_object.optString("StartDateDigit"));
                    holidayDatas.add(holidayData);
                }
                // A new adapter over the freshly built list replaces the one set in onCreateView.
                adapter = new Holidays_Adapter_New(getContext(), holidayDatas);
                holidays_rcv.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), "No holidays found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
