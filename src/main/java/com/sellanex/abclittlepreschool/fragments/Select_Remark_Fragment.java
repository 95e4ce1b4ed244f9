/*
 * Fetches the subjects of the parent's selected child's class for the stored academic year and
 * lists them. A tap hands the choice back to Filter_Remarks through its statics and restarts that
 * screen. onCreateView attaches the click listener and then starts SubjectLoader. The loader's
 * result passes through displayData into mySubjectDatas, which both the adapter and the listener
 * read. storeSubject and subjectAdapter are protected so a subclass can point the same list at
 * another screen.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Filter_Remarks;
import com.sellanex.abclittlepreschool.adapter.Select_Remark_Adapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.MySubjectData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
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
 * Subject list of the selected child's class, placed in Filter_Remarks's frame. A tap stores the subject
 * in the screen's statics and opens the screen again with an extra, since Filter_Remarks reads its
 * statics only when started with extras. Select_Subject_Homework is this list for Filter_Homework.
 */
public class Select_Remark_Fragment extends Fragment {

    /**
     * Set in onCreateView before SubjectLoader is constructed; the loader's field initialisers use
     * it for the dialog and the preferences.
     */
    private Context context;
    private ListView subject_list;
    /**
     * No rows exist to tap until displayData installs an adapter over its own list.
     */
    private ArrayList<MySubjectData> mySubjectDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_month_fragment, container, false);
        context = getContext();
        subject_list = (ListView) view.findViewById(R.id.select_list);
        mySubjectDatas = new ArrayList<>();
        // The listener reads the field at tap time, so it sees the list that displayData stored,
        // not the empty one created above.
        subject_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // storeSubject runs before the intent is built, so the statics already hold the
                // choice when the restarted screen reads them.
                Intent i = new Intent(getActivity(), storeSubject(position, mySubjectDatas.get(position)));
                i.putExtra("subject", mySubjectDatas.get(position).getSubject_name());
                startActivity(i);
                getActivity().finish();
            }
        });
        try {
            // When offline, the no-internet message goes to the catch's toast and no request is
            // made; the list stays empty.
            if (!NetworkDetails.isNetworkAvailable(context))
                throw new Exception(getString(R.string.no_working_internet_msg));
            new SubjectLoader().execute(SchoolHelper.parent_api_path + getString(R.string.api_ptmyclass)
                    + getString(R.string.myclass_get_class_subject_teacher_with_academics_url));
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /** Stores the tapped subject in the filter screen's statics; returns that screen. */
    protected Class<?> storeSubject(int position, MySubjectData subject) {
        Filter_Remarks.selectedSubject = position;
        Filter_Remarks.selectSubjectName = subject.getSubject_name();
        Filter_Remarks.setSubject(subject.getSubject_name());
        // The subject id must be a decimal integer; parseInt throws NumberFormatException on "" or
        // on any other text, and nothing here catches it.
        Filter_Remarks.setSubject_id(Integer.parseInt(subject.getSubject_id()));
        return Filter_Remarks.class;
    }

    /** The rows, with the filter screen's subject marked. */
    protected ListAdapter subjectAdapter(ArrayList<MySubjectData> subjects) {
        // Passes the filter screen's stored position, so the row that gets marked is chosen by
        // index into this list.
        return new Select_Remark_Adapter(getActivity(), Filter_Remarks.selectedSubject, subjects);
    }

    /**
     * Each array element becomes a MySubjectData; optString stores "" for a missing SubjectId or
     * Subject. A response that does not parse, including the empty string from a failed request,
     * leads to the no-internet toast.
     */
    private void displayData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            mySubjectDatas = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MySubjectData mySubjectData = new MySubjectData();
                mySubjectData.setSubject_id(jsonObject.optString("SubjectId"));
                mySubjectData.setSubject_name(jsonObject.optString("Subject"));
                mySubjectDatas.add(mySubjectData);
            }
            // An empty array still installs an adapter, showing zero rows under the toast.
            if (mySubjectDatas.isEmpty())
                Toast.makeText(context, "No subjects found", Toast.LENGTH_SHORT).show();
            subject_list.setAdapter(subjectAdapter(mySubjectDatas));
        } catch (JSONException e) {
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class SubjectLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(context);
        /**
         * Read once, when the loader is built, from the app's private preferences; the value is 0
         * if it was never stored.
         */
        private int academic_yearid = context.getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE).getInt("Academic_year_id", 0);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog cancels the loader, and AsyncTask then skips
                    // onPostExecute, so displayData does not run.
                    SubjectLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Takes the class id of the child at the selected index in ParentDetails and
                // writes the full URL back into urls[0]. For example, class id 12 and year 3 give
                // "...?StdDivId=12&academic_yearid=3".
                urls[0] = urls[0] + "?StdDivId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id()
                        + "&academic_yearid=" + academic_yearid;
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // A failure is only printed; the empty or partial buffer is returned for
                // displayData to reject.
                System.out.println(e.getCause());
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            displayData(s);
        }
    }
}
