/*
 * Lists the teacher's classes under a Mark/View tab pair that lives in the host activity's
 * toolbar. onCreateView wires up the toolbar buttons and then starts a background GET for the
 * current teacher id. The response body is parsed as a JSON array into MyClassData items, which
 * feed CTMarkAttendanceAdpt. The adapter receives tab_flag only when it is built, so it is rebuilt
 * whenever the data or the selected tab changes. Failures at setup, network check and parsing end
 * in a toast rather than a thrown exception.
 */
package com.sellanex.abclittlepreschool.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.CTMarkAttendanceAdpt;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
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

public class Fragment_Attendance_CTeacher extends Fragment {
    /**
     * true selects the Mark tab and false the View tab. It drives the styling in toggleTabs and
     * the mode given to each new adapter.
     */
    public boolean tab_flag = true;
    private LinearLayout toolbar_icon_layout, assign_layout;
    private RelativeLayout assign_lay, view_lay;
    private TextView mark_btn, view_btn;
    private MyClassData att_data;
    private TextView class_name_tv;
    private SharedPreferences sPref;
    private RecyclerView.Adapter adapter;
    private RecyclerView attendance_rcv;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Backing list for the adapter. onCreateView creates it empty, and displayData appends to it.
     */
    ArrayList<MyClassData> myClassDatas;
    String std_div_id;
    String standard_name;
    String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_attendance_cteacher, container, false);

        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        try {

            myClassDatas = new ArrayList<>();

            // These views are looked up in the host activity, not in this fragment's layout. If
            // one is absent, the next call on it throws, and the outer catch shows the message as
            // a toast while still returning the inflated view.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            assign_lay = (RelativeLayout) getActivity().findViewById(R.id.assign_lay);
            view_lay = (RelativeLayout) getActivity().findViewById(R.id.view_lay);
            class_name_tv = (TextView) v.findViewById(R.id.class_name);
            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);
            attendance_rcv = (RecyclerView) v.findViewById(R.id.attendance_rcv);
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            mark_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
            view_btn = (TextView) getActivity().findViewById(R.id.view_btn);
            mark_btn.setText("Mark");
            view_btn.setText("View");
            view_btn.setTypeface(text_font);
            mark_btn.setTypeface(text_font);
            class_name_tv.setText("Select Class");

            class_name_tv.setTypeface(text_font, Typeface.BOLD);
            attendance_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            attendance_rcv.setLayoutManager(layoutManager);
            att_data = new MyClassData();
            // The field starts true, so on first display the Mark tab is styled active. An adapter
            // over the still-empty list is attached, and the list stays blank until the response
            // is parsed.
            if (tab_flag) {


                toggleTabs();
                adapter = new CTMarkAttendanceAdpt(getContext(), myClassDatas, tab_flag);
                attendance_rcv.setAdapter(adapter);
            }


            // Each tab press sets the flag, restyles the tabs and builds a new adapter over the
            // same list, because the mode cannot be changed on an existing adapter.
            mark_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tab_flag = true;
                    toggleTabs();
                    adapter = new CTMarkAttendanceAdpt(getContext(), myClassDatas, tab_flag);
                    attendance_rcv.setAdapter(adapter);
                }
            });

            view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tab_flag = false;
                    toggleTabs();
                    adapter = new CTMarkAttendanceAdpt(getContext(), myClassDatas, tab_flag);
                    attendance_rcv.setAdapter(adapter);
                }
            });


            // Base API path plus two string resources. ResponseHandler adds the teacherId query
            // when the request runs.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass) + getResources().getString(R.string.myclass_get_class_teacher_std_url);

            // When there is no network, an exception carrying the no-internet text is thrown and
            // caught just below, shown as a toast, and no request is started.
            try {
                    /*GET METHOD*/

                if (!NetworkDetails.isNetworkAvailable(getContext()))
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));

                ResponseHandler handler = new ResponseHandler();
                handler.execute(url);
            } catch (Exception e) {

                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

            }


        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return v;

    }


    /**
     * Gives the active tab the enabled colours and drawable and the other tab the disabled ones,
     * according to tab_flag. It needs the host-activity views found in onCreateView to be
     * non-null.
     */
    public void toggleTabs() {

        if (tab_flag) {


            mark_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            mark_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));
            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        } else
        {
            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));

            mark_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            mark_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }
    /**
     * Parses the body as a JSON array. An empty body, as returned after a failed request, makes
     * new JSONArray throw, which shows the no-internet message through the JSONException branch.
     * Items are appended to myClassDatas without clearing it first, and the adapter is rebuilt
     * after the loop.
     */
    private void displayData(String json) {
        JSONArray jsonArray;

        try {
            jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {

                att_data = new MyClassData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString returns an empty string for a missing key. For example, StandardName
                // "Nursery" and DivisionName "A" give the label "Nursery A".
                att_data.setMyclass(jsonObject.optString("StandardName")+" "+jsonObject.optString("DivisionName"));
                att_data.setStdMapDivId(jsonObject.optString("StadDivId"));


                // Leave and attendance screens only need the class itself
                if (!Helper.getPri_title().equals("Student Leaves") && !Helper.getPri_title().equals("Mark Attendance")) {
                    // These four fields are set only when the title from Helper matches neither of
                    // the two titles checked above; otherwise the item carries just the class
                    // label and division id.
                    att_data.setSubjectName(jsonObject.optString("SubjectName"));
                    att_data.setSubjectId(jsonObject.optString("subjectId"));
                    att_data.setStandardId(jsonObject.optString("standardId"));
                    att_data.setCount(jsonObject.optString("HomeworkCount"));



                }
                myClassDatas.add(att_data);
            }
            adapter = new CTMarkAttendanceAdpt(getContext(), myClassDatas, tab_flag);
            attendance_rcv.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the GET off the UI thread while a progress dialog is shown, then hands the body to
     * displayData on the UI thread.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task. A cancelled AsyncTask does not run
            // onPostExecute, so displayData is skipped.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader bufferedReader = null;
            HttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // Appends the query to the argument string. For example, ".../classes" with
                // teacher id 7 becomes ".../classes?teacherId=7". The fragment's url field keeps
                // its original value.
                params[0] += "?teacherId="+ Teacher.getTeacher_id();

                httpGet.setURI(new URI(params[0]));

                SchoolStuff.log("homew", " " + params[0]);

                HttpResponse response = httpClient.execute(httpGet);

                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";

                // readLine strips line terminators, so the body is joined into a single string
                // without them.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                System.out.println(stringBuffer.toString());

                bufferedReader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                IOUtils.closeQuietly(bufferedReader);
                if (httpClient != null) httpClient.getConnectionManager().shutdown();
                // This return in finally runs on every path and discards any pending exception. It
                // returns whatever was read, which is an empty string if the request failed before
                // any body arrived.
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed before parsing, so any toast from displayData appears without
            // the dialog over it.
            dialog.dismiss();

            displayData(s);
            super.onPostExecute(s);
        }
    }


}
