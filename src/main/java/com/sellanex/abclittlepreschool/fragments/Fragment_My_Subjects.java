/*
 * Fetches the subject list for the child currently selected in ParentDetails and shows each
 * subject with its teacher's name as a two-line row. onCreateView switches the activity's toolbar
 * to a centred plain title and builds a parent-API URL. The URL uses the child's standard-division
 * id and the academic year stored in shared preferences, then onCreateView starts SubjectLoader.
 * The loader returns the raw body to displayData on the main thread, which maps each JSON object
 * to a row for a SimpleAdapter.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selected child's subjects, each with the teacher who takes it in the child's class.
 */
public class Fragment_My_Subjects extends Fragment {

    /**
     * Receives its adapter only after a non-empty response has been parsed.
     */
    private ListView subjects_lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_subjects, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            // Hiding toolbar_title_name and forcing toolbar_title visible makes the title correct
            // whatever state the shared toolbar was left in.
            getActivity().findViewById(R.id.toolbar_title_name).setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_title.setText("My Subjects");
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.CENTER);
            subjects_lv = (ListView) view.findViewById(R.id.subjects_lv);
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // The year id defaults to 0 when nothing is stored, and that 0 is then sent as the
            // query value.
            int academic_yearid = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE).getInt("Academic_year_id", 0);
            // Example: with std-div id 12 and year 3, the query ends in
            // ?StdDivId=12&academic_yearid=3. Any exception raised while reading the selected
            // child is caught below and shown as a toast.
            String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptmyclass) + getResources().getString(R.string.myclass_get_class_subject_teacher_with_academics_url)
                    + "?StdDivId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id() + "&academic_yearid=" + academic_yearid;
            new SubjectLoader().execute(url);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void displayData(String response) {
        // There are two error paths. A body that is not a JSON array, including the empty string
        // returned after a failed request, gives the no-internet toast. An empty array is turned
        // into an exception, so its message becomes the toast text.
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() == 0) {
                throw new Exception("No subjects found.");
            }
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each row's keys match the from-array passed to the adapter. A missing Subject or
                // TeacherName becomes an empty string through optString.
                HashMap<String, String> row = new HashMap<>();
                row.put("subject", jsonObject.optString("Subject"));
                row.put("teacher", jsonObject.optString("TeacherName"));
                rows.add(row);
            }
            // simple_list_item_2 shows the subject in text1 and the teacher in text2. Example:
            // {"Subject":"Maths","TeacherName":"T"} becomes a row reading Maths over T.
            subjects_lv.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                    new String[]{"subject", "teacher"}, new int[]{android.R.id.text1, android.R.id.text2}));
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class SubjectLoader extends AsyncTask<String, Void, String> {

        /**
         * Created together with the task in onCreateView, while the fragment's context is
         * available.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog mid-load cancels the task, so onCancelled runs instead of
            // onPostExecute and the list is never filled.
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
            // Declared outside the try so the finally can close it. It stays null if the request
            // fails before the body is opened, and closeQuietly accepts that null.
            BufferedReader in = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = in.readLine()) != null) {
                    // Lines are joined without separators, which still leaves valid JSON.
                    sb.append(line);
                }
            } catch (Exception e) {
                // Failures are only printed. Whatever was read, often nothing, is returned and
                // reported by displayData.
                System.out.println(e.getCause());
            } finally {
                IOUtils.closeQuietly(in);
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing fires the listener's cancel call, but the background work is already
            // done, so displayData still runs.
            dialog.dismiss();
            displayData(s);
        }
    }
}
