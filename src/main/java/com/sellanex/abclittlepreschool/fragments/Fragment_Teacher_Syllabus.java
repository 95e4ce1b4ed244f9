/*
 * Lists the subjects a teacher teaches on the syllabus screen. onCreateView sets the activity's
 * toolbar title and prepares the RecyclerView. If the network is up, it starts ResponseHandler,
 * which appends the teacher id, reads the whole response body on a background thread and hands it
 * to displayData through onPostExecute. displayData parses a top-level JSON array into
 * MySubjectData rows and installs a Syllabus_Teacher_Adapter over them. Failures end in a short
 * toast instead of a thrown exception.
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
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.Syllabus_Teacher_Adapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.MySubjectData;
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

public class Fragment_Teacher_Syllabus extends Fragment {

    /**
     * Set in onCreateView and used for toasts and the adapter, so it is null before that.
     */
    private Context context;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<MySubjectData> mySubjectDatas;
    private ArrayList<String> subject_list;
    private RecyclerView syllabus_rcv;
    private TextView toolbar_title;

    private String url;
    MySubjectData demo_subject_new;
    ArrayList<MySubjectData> demomysubject_data;
    MySubjectData demosubject_data;
    private SharedPreferences sPref;
    private int academic_year_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_syllabus, container,
                false);
        try {
            context = getContext();
            // The title view belongs to the activity's toolbar, not to this fragment's layout.
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            syllabus_rcv = (RecyclerView) view.findViewById(R.id.syllabus_rcv);
            sPref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);

            // The layout manager is set before the request starts, so the adapter installed later
            // has one.
            syllabus_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            syllabus_rcv.setLayoutManager(layoutManager);

            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

            toolbar_title.setText("Syllabus");
            toolbar_title.setGravity(Gravity.CENTER);
            toolbar_title.setTypeface(text_font);

            academic_year_id = sPref.getInt("Academic_year_id", 0);

            // Base address only; doInBackground adds the teacherId parameter.
            url = SchoolHelper.teacher_api_path
                    + getResources().getString(R.string.api_tch_mysubject)
                    + getResources().getString(R.string.my_subject_get_std_div_subject);

            if (NetworkDetails.isNetworkAvailable(context)) {
                new Fragment_Teacher_Syllabus.ResponseHandler().execute(url);
            } else {
                // Thrown only to reach the catch, which shows the no-internet text as a toast; the
                // inflated view is still returned.
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            }

        }
             catch (Exception exception) {
            Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }

            return view;
    }

    /**
     * Expects a top-level array, e.g.
     * [{"subjectId":"5","SubjectName":"Maths","StandardName":"LKG","standardId":"2"}] gives one
     * row. An empty array sets no adapter, so the list shows nothing. An empty or malformed body
     * throws JSONException and shows the no-internet toast.
     */
    private void displayData(String data)
    {
        try
        {
            mySubjectDatas = new ArrayList<>();
            JSONArray jobj = new JSONArray(data);
            subject_list =new ArrayList<>();
            if(jobj!=null && (jobj.length() >0)) {
                for (int i = 0; i < jobj.length(); i++) {
                    MySubjectData mySubjectData = new MySubjectData();
                    JSONObject jsonObject = jobj.getJSONObject(i);
                    mySubjectData.setSubject_id(jsonObject.optString("subjectId").toString());
                    mySubjectData.setSubject_name(jsonObject.optString("SubjectName").toString());
                    mySubjectData.setStandardname(jsonObject.optString("StandardName"));
                    // JSON keys are case-sensitive, so "subjectId" and "standardId" keep their
                    // lower-case first letter, as Fragment_MyClass reads this same response.
                    // optString yields "" for any absent key.
                    mySubjectData.setStandard_id(jsonObject.optString("standardId"));

                    mySubjectDatas.add(mySubjectData);
                }
                // Built once, after every row is added, so the adapter gets the full list.
                adapter = new Syllabus_Teacher_Adapter(context, mySubjectDatas);
                syllabus_rcv.setAdapter(adapter);
            }
        }
        catch (JSONException e) {
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Case-insensitive linear scan by subject name that stops at the first match. mySubjectDatas
     * must already be filled by displayData, and each stored name must be non-null.
     */
    private boolean isSubjectPresent(String subject)
    {
        boolean flag=false;
        for(int i=0; i<mySubjectDatas.size();i++){
            if(mySubjectDatas.get(i).getSubject_name().equalsIgnoreCase(subject)){
                flag=true;
                break;
            }
        }
        return flag;
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Created with the task on the main thread, before execute runs onPreExecute.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, so a dismissal during loading keeps
            // displayData from running.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            BufferedReader bufferedReader = null;
            HttpClient httpClient;
            HttpGet httpGet;
            try {
                httpClient = new DefaultHttpClient();
                httpGet = new HttpGet();
                // Example: teacher id 12 gives "...?teacherId=12".
                params[0]=params[0]+"?teacherId="+Teacher.getTeacher_id();

                httpGet.setURI(new URI(params[0]));
                SchoolStuff.log("homew", " " + params[0]);
                Log.e("syllabus", "" + params[0]);
                HttpResponse httpResponse = httpClient.execute(httpGet);

                bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = null;
                try {
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    System.out.println(sb.toString());
                } finally {
                    bufferedReader.close();
                }

            } catch (Exception exception) {
                // Only the cause is printed; the partial or empty body is still returned and fails
                // to parse in displayData.
                System.out.println(exception.getCause());
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String data) {
            // Runs on the main thread: the loading dialog is closed first, then the body is parsed
            // and shown.
            dialog.dismiss();
            displayData(data);
            super.onPostExecute(data);
        }
    }

}
