/*
 * Lists the teacher's classes or class-subject pairs for whichever feature is named by the shared
 * title in Helper. onCreateView resets the toolbar, chooses an endpoint from that title, checks
 * the network and starts ResponseHandler. ResponseHandler shows a progress dialog, appends the
 * teacher id to the URL, runs a blocking GET off the main thread and returns the raw body.
 * onPostExecute passes that body to displayData, which turns the JSON into MyClassData rows for
 * the MyClass adapter. The title is read again in the background step and in the parser, so it
 * must not change between creating the fragment and receiving the response.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.MyClass;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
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

public class Fragment_MyClass extends Fragment{
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Reused as the row being built in the non-Remarks branch of displayData; a fresh instance is
     * created per JSON element, so rows never share an object.
     */
    private MyClassData att_data;
    /**
     * Created empty in onCreateView; the non-Remarks branch appends to it, while the Remarks
     * branch replaces it with a new list.
     */
    ArrayList<MyClassData> myClassDatas;

    /**
     * Stays empty if the title matches none of the five features, and the background request then
     * runs with only the query string.
     */
    String url="";
    private SharedPreferences sPref;

    private LinearLayout toolbar_icon_layout;
    private LinearLayout assign_layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){


        sPref=getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);

        View v=inflater.inflate(R.layout.myclass,container,false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_select_class_subject));


            // The toolbar views belong to the host activity, so this needs an activity layout that
            // has toolbar_icons and toolbar_assign_layout; if either is missing, the
            // NullPointerException is caught and shown as a toast.
            toolbar_icon_layout=(LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
            assign_layout=(LinearLayout)getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);

            TextView toolbar_title =(TextView)getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setGravity(Gravity.CENTER);
            myClassDatas = new ArrayList<>();

            recyclerView = (RecyclerView) v.findViewById(R.id.myClass_rcv);
            // setHasFixedSize tells RecyclerView that content changes do not resize the list, so
            // it can skip a full layout pass.
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            att_data = new MyClassData();
            // Student Leaves and Mark Attendance share the class-teacher endpoint, Homework and
            // Syllabus share the subject endpoint, and Remarks uses the submit-marks endpoint,
            // whose reply has a different shape.
            if (Helper.getPri_title().equals("Student Leaves")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass) + getResources().getString(R.string.myclass_get_class_teacher_std_url);
            } else if (Helper.getPri_title().equals("Mark Attendance")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass) + getResources().getString(R.string.myclass_get_class_teacher_std_url);
            } else if (Helper.getPri_title().equals("Remarks")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_submitmarks) + getResources().getString(R.string.submit_marks_get_std_subject_url);
            } else if (Helper.getPri_title().equals("Homework")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_mysubject) + getResources().getString(R.string.my_subject_get_std_div_subject);
            } else if (Helper.getPri_title().equals("Syllabus")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_mysubject) + getResources().getString(R.string.my_subject_get_std_div_subject);
            }

            try {

                // The offline check throws its message as an exception, so one catch shows it as a
                // toast and the request is never started.
                if (!NetworkDetails.isNetworkAvailable(getContext()))
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));

                // The task runs asynchronously, so the view is returned right away and the list
                // stays empty until onPostExecute fills it.
                new ResponseHandler().execute(url);

            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {

            Toast.makeText(getContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    /**
     * Parses the response into rows and installs a new adapter; invalid or empty JSON, such as the
     * empty string returned after a failed request, raises JSONException and shows the no-internet
     * toast instead of a list.
     */
    private void displayData(String response){

        try{

            // The Remarks reply is an object with two arrays, ClassTeacher and SubjectTeacher,
            // while every other feature gets a bare array.
            if(Helper.getPri_title().equals("Remarks")){

                JSONObject jsonObject=new JSONObject(response);

                JSONArray jsonObjectMyclass=jsonObject.getJSONArray("ClassTeacher");
                JSONArray jsonObjectMySubjects=jsonObject.getJSONArray("SubjectTeacher");
                myClassDatas=new ArrayList<>();

                // A section's header row is added only when its array is non-empty; header rows
                // carry StandardId "0" and an empty count, unlike data rows.
                if(jsonObjectMyclass.length()>0){

                    MyClassData myClassData=new MyClassData();
                    myClassData.setMyclass("My Class");
                    myClassData.setStandardId("0");
                    myClassData.setCount("");

                    myClassDatas.add(myClassData);

                    // jsonObject is reassigned to each element, which is safe because both arrays
                    // were taken from the outer object before the loops run.
                    for(int i=0;i<jsonObjectMyclass.length();i++) {

                        jsonObject = jsonObjectMyclass.getJSONObject(i);
                        MyClassData myClassData1=new MyClassData();

                        myClassData1.setCount(jsonObject.optString("RemarkCount"));
                        myClassData1.setStandardId(jsonObject.optString("ClsTchrStadId"));
                        myClassData1.setStdMapDivId(jsonObject.optString("ClsTchrStadDivId"));
                        myClassData1.setMyclass(jsonObject.optString("ClsTchrStandard") + " " + jsonObject.optString("ClsTchrDivision"));
                        // Class-teacher rows get SubjectId "0", which sets them apart from subject
                        // rows that carry a real SubjectId.
                        myClassData1.setSubjectId("0");
                        myClassDatas.add(myClassData1);
                    }

                }


                if(jsonObjectMySubjects.length()>0){

                    MyClassData myClassData=new MyClassData();
                    myClassData.setMyclass("My Subjects");
                    myClassData.setStandardId("0");
                    myClassData.setCount("");

                    myClassDatas.add(myClassData);
                    for(int i=0;i<jsonObjectMySubjects.length();i++) {

                        jsonObject = jsonObjectMySubjects.getJSONObject(i);
                        MyClassData myClassData1=new MyClassData();
                        myClassData1.setCount(jsonObject.optString("RemarkCount"));
                        myClassData1.setStandardId(jsonObject.optString("StandardId"));
                        myClassData1.setStdMapDivId(jsonObject.optString("StadDivId"));
                        myClassData1.setSubjectId(jsonObject.optString("SubjectId"));
                        myClassData1.setSubjectName(jsonObject.optString("SubjectName"));
                        // Subject rows read as "Standard Division - Subject", for example "5 B -
                        // Maths", built from the SubjectName just stored.
                        myClassData1.setMyclass(jsonObject.optString("StandardName")+" "+jsonObject.optString("DivisionName")+" - "+myClassData1.getSubjectName());
                        myClassDatas.add(myClassData1);


                    }
                }
            }

            else{
                JSONArray jsonArray=new JSONArray(response);
                for(int i=0;i<jsonArray.length();i++) {

                    att_data = new MyClassData();
                    JSONObject jsonObject=jsonArray.getJSONObject(i);

                    att_data.setMyclass(jsonObject.optString("StandardName")+" "+jsonObject.optString("DivisionName"));
                    att_data.setStdMapDivId(jsonObject.optString("StadDivId"));

                    // The attendance and leave features need only the class label and StadDivId,
                    // so they leave subject, standard and count unset.
                    if(Helper.getPri_title().equals("Student Leaves") || Helper.getPri_title().equals("Mark Attendance")){

                    }
                    else {
                        att_data.setSubjectName(jsonObject.optString("SubjectName"));
                        // These keys are read in lower camel case, subjectId and standardId,
                        // unlike the other keys; optString returns "" when a key is absent, so a
                        // case mismatch gives empty values without any error.
                        att_data.setSubjectId(jsonObject.optString("subjectId"));
                        att_data.setStandardId(jsonObject.optString("standardId"));
                        att_data.setCount(jsonObject.optString("HomeworkCount"));

                    }
                    myClassDatas.add(att_data);
                }

            }
            // A new adapter is created each time rather than notifying the old one, so the list
            // reflects only this response.
            adapter=new MyClass(getContext(),myClassDatas);
            recyclerView.setAdapter(adapter);



        }

        catch (JSONException jsknotfound){
            Toast.makeText(getActivity(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
        catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Each execute needs a new instance, because an AsyncTask runs only once; the progress dialog
     * is created with the task, using the fragment's context at that moment.
     */
    private class ResponseHandler extends AsyncTask<String,Void,String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());
        @Override
        protected void onPreExecute() {


            dialog.show();

            // If the dialog is dismissed while the task is still running, cancel(true) interrupts
            // it, and AsyncTask then skips onPostExecute.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // The buffer is returned from the finally block, so any exception is swallowed, and
            // the caller gets whatever text was read before the failure, often "".
            StringBuffer response = new StringBuffer();

            try {

                String response_str;
                HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet();

                // Remarks expects the teacher id as tchrId and every other feature as teacherId,
                // for example base + "?teacherId=" + id.
                if (Helper.getPri_title().equals("Remarks"))
                    params[0]=params[0]+"?tchrId=" +Teacher.getTeacher_id();
                else
                    params[0]=params[0]+"?teacherId=" +Teacher.getTeacher_id();

                request.setURI(new URI(params[0]));
                SchoolStuff.log("homew"," "+params[0]);

                HttpResponse responseget = client.execute(request);
                BufferedReader rd = new BufferedReader(new InputStreamReader(responseget.getEntity().getContent()));
                try {
                    // Lines are joined without separators, which is harmless for JSON because line
                    // breaks are only whitespace there.
                    while ((response_str = rd.readLine()) != null) {
                        response.append(response_str);
                    }
                    System.out.println(response.toString());
                } finally {
                    rd.close();
                }


            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return response.toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // A fragment that has been detached has no context for toasts or the adapter, so the
            // result is dropped and the dialog is left to the detached window.
            if (!isAdded())
                return;
            dialog.dismiss();
            // The dialog is dismissed before parsing, so its dismiss listener runs while the task
            // is finishing and no longer affects the result.
            displayData(s);



            super.onPostExecute(s);


        }
    }
}
