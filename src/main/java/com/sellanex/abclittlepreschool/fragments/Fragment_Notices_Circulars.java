/*
 * Builds a role-specific notices request, runs it off the main thread and lists the returned
 * notices. The role name and academic year come from shared preferences. Teachers are identified
 * by Teacher's id and parents by the selected child's roll id, while any other role gets the
 * principal endpoint with the year alone. NoticesLoader returns the raw body to displayData, which
 * turns each JSON object into a NoticeData, collects them in noticeDatas and hands the list to
 * NoticeCircularAdapter. Setup and parse errors end in a toast.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.NoticeCircularAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.NoticeData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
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
import org.json.JSONObject;

/**
 * The notices and circulars of the logged-in role (for a parent, of the selected child), shown
 * through NoticeCircularAdapter, whose rows open Notice_Circulars_Details.
 */
public class Fragment_Notices_Circulars extends Fragment {

    private RecyclerView notice_rcv;
    private TextView toolbar_title;
    /**
     * Created afresh in each onCreateView and filled by displayData. The adapter is given this
     * same list object.
     */
    private ArrayList<NoticeData> noticeDatas;
    /**
     * Opened in onCreateView to read the role name and academic year.
     */
    private SharedPreferences sPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notices_circulars, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            // The title view belongs to the hosting activity's toolbar.
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Notices / Circulars");
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.CENTER);

            notice_rcv = (RecyclerView) view.findViewById(R.id.notice_rcv);
            notice_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Has to exist before the loader finishes, because displayData adds to it without a
            // null check.
            noticeDatas = new ArrayList<>();

            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            // The year defaults to 0 when none is stored.
            int academic_yearid = sPref.getInt("Academic_year_id", 0);
            // An absent role reads as an empty string, which matches neither check below and falls
            // through to the principal URL.
            String role = sPref.getString("role_name", "");
            String url;
            // Roles are compared case-insensitively against the string resources. Example: a
            // teacher with id 5 in year 2 requests the teacher notices path ending in
            // ?teacherId=5&academic_yearid=2.
            if (role.equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getString(R.string.api_tch_principalmessage) + getString(R.string.notice_get_notices_with_academic_url)
                        + "?teacherId=" + Teacher.getTeacher_id() + "&academic_yearid=" + academic_yearid;
            } else if (role.equalsIgnoreCase(getString(R.string.role_parents))) {
                // Parents see the notices of the currently selected child.
                url = SchoolHelper.parent_api_path + getString(R.string.api_ptparent_notice) + getString(R.string.notice_get_notices_with_academic_url)
                        + "?StudDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id()
                        + "&academic_yearid=" + academic_yearid;
            } else {
                // Unlike the other two branches, this one sends no user or student id, only the
                // year.
                url = SchoolHelper.principal_api_path + getString(R.string.api_pr_notice) + getString(R.string.notice_get_notices_with_academic_url)
                        + "?academic_yearid=" + academic_yearid;
            }
            // The URL is built before this check, so an exception while building it is also caught
            // below. The check only decides whether the request is sent.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                new NoticesLoader().execute(url);
            } else {
                throw new Exception(getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void displayData(String response) {
        // NoticeId, Subject, Description, Dates, Sender and the Images array are read with get
        // calls. One of them missing in any notice throws, the catch shows the no-internet
        // message, and no notice appears, because the adapter is set only after the loop.
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                NoticeData noticeData = new NoticeData();
                noticeData.setNoticeId(jsonObject.getString("NoticeId"));
                noticeData.setNoticeSubject(jsonObject.getString("Subject"));
                noticeData.setNoticeDescription(jsonObject.getString("Description"));
                // RefNo, Role and Ack are optional. A missing Ack reads as false through
                // optBoolean, and the other two read as empty strings.
                noticeData.setRefNo(jsonObject.optString("RefNo"));
                noticeData.setNoticeDate(jsonObject.getString("Dates"));
                noticeData.setSenderName(jsonObject.getString("Sender"));
                noticeData.setRoleName(jsonObject.optString("Role"));
                noticeData.setSeen(jsonObject.optBoolean("Ack"));
                JSONArray images = jsonObject.getJSONArray("Images");
                ArrayList<String> files = new ArrayList<>();
                // Each image entry has to be an object with FileName. Only the file names are
                // kept, in response order.
                for (int j = 0; j < images.length(); j++) {
                    files.add(images.getJSONObject(j).getString("FileName"));
                }
                noticeData.setImages(files);
                noticeDatas.add(noticeData);
            }
            // The adapter is set even for an empty list, and the toast then reports that there are
            // no notices.
            notice_rcv.setAdapter(new NoticeCircularAdapter(getActivity(), noticeDatas));
            if (noticeDatas.size() == 0) {
                Toast.makeText(getActivity(), "There is no notice", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // This catches every exception, so an empty body from a failed request and a malformed
            // notice both give the same message.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class NoticesLoader extends AsyncTask<String, Void, String> {
        /**
         * Built with the activity when onCreateView creates the task, so the fragment is attached
         * at that point.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog before the load ends cancels the task, so onCancelled runs
            // instead of onPostExecute and displayData is skipped.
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
            // Stays null if the request fails before the body is opened. closeQuietly in the
            // finally accepts null and suppresses close errors.
            BufferedReader in = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
                // The failure is only printed, and the partly read or empty body is still returned
                // for displayData to reject.
                System.out.println(e.getCause());
            } finally {
                IOUtils.closeQuietly(in);
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissing fires the listener's cancel call, but the background work has already
            // finished, so displayData below still runs.
            dialog.dismiss();
            displayData(s);
        }
    }
}
