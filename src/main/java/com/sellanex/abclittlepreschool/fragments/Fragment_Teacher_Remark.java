/*
 * Shows a teacher's classes and subjects as one list for remarks, under an Assign/View tab pair
 * placed in the host activity's toolbar. onCreateView hides the activity's toolbar icons, shows
 * the tab strip and starts ResponseHandler. That task fetches JSON on a background thread using
 * the teacher id and the academic year saved in shared preferences. onPostExecute passes the body
 * to displayData, which flattens the "ClassTeacher" and "SubjectTeacher" arrays into MyClassData
 * rows, each group led by a header row. tab_flag is shared by the tab clicks, toggleTabs and every
 * RemarkPageAdapter built, and onDetach shows the toolbar icons again.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.RemarkPageAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.dlogic.TempMyClass;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Teacher_Remark extends Fragment {

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<TempMyClass> myClasses;
    /**
     * Stays null until displayData assigns it; the tab listeners hand whatever list is current to
     * each new adapter.
     */
    ArrayList<MyClassData>myClassDatas;
    private RecyclerView remark_rcv;
    private TextView title;
    String url="";
    /**
     * academic_yearid is filled from preferences in onCreateView and read by ResponseHandler when
     * it builds the query string.
     */
    int academic_yearid,Academic_year_id;
    String Academic_year_name;
    private LinearLayout toolbar_icon_layout,assign_layout;
    private  TextView assign_btn,view_btn;
    private RelativeLayout assign_lay,view_lay;
    /**
     * True selects the Assign tab and false the View tab; it starts true, so Assign is painted
     * first and the first adapter gets true.
     */
    public boolean tab_flag = true;
    TempMyClass tempMyClass;
    private SharedPreferences sPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        sPref=getActivity().getSharedPreferences(getResources().getString
                (R.string.spref_name), Context.MODE_PRIVATE);
        View view = inflater.inflate(R.layout.activity_teacher_remark,
                container, false);
        try {
            title = (TextView) view.findViewById(R.id.title_txt);
            remark_rcv = (RecyclerView) view.findViewById(R.id.remark_recycler);
            // These views live in the activity's layout, not in this fragment's view, so they are
            // found through getActivity; onDetach reverses the visibility swap made here.
            assign_layout=(LinearLayout)getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout=(LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
            assign_lay=(RelativeLayout)getActivity().findViewById(R.id.assign_lay);
            view_lay=(RelativeLayout)getActivity().findViewById(R.id.view_lay);
            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);

            assign_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
            view_btn = (TextView) getActivity().findViewById(R.id.view_btn);
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            assign_btn.setText("Assign");
            view_btn.setText("View");
            view_btn.setTypeface(text_font);
            assign_btn.setTypeface(text_font);
            title.setText("Remark");

            // Falls back to 0 when no year has been stored, and that 0 is still sent in the query.
            academic_yearid=sPref.getInt("Academic_year_id", 0);
            // Only the base address is built here; doInBackground appends the teacher and year
            // parameters.
            url= SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_submitmarks)+ getResources().getString(R.string.submit_marks_get_std_subject_url);

            // Having its own try lets a missing network show a toast without skipping the tab
            // setup and listeners below.
            try {
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                new ResponseHandler().execute(url);
            } else {
                // Thrown only to reach the catch below, so the no-internet text is shown as a
                // toast.
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            } catch (Exception exception) {
                Toast.makeText(getActivity(), exception.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

            // Paints the tab strip to match tab_flag before any click, since the buttons start
            // with no tab colours.
            if(tab_flag==true){
                toggleTabs();
            }

            // Each click sets the mode, repaints the tabs and swaps in a new adapter over the same
            // list, so rows are redrawn for the chosen mode.
            assign_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag=true;
                    toggleTabs();
                    adapter = new RemarkPageAdapter(getActivity(), myClassDatas, tab_flag);
                    remark_rcv.setAdapter(adapter);
                }
            });
            view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag=false;
                    toggleTabs();
                    adapter = new RemarkPageAdapter(getActivity(), myClassDatas,tab_flag);
                    remark_rcv.setAdapter(adapter);
                }
            });
            // Setting the layout manager after starting the request is fine: onPostExecute runs on
            // the main thread, so it cannot install the adapter before this method returns.
            remark_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            remark_rcv.setLayoutManager(layoutManager);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * The selected tab gets the enabled text and background colours and the other gets the
     * disabled ones, and each surrounding layout gets its own enabled or disabled drawable. Needs
     * all four views found in onCreateView.
     */
    public void toggleTabs(){
        if(tab_flag == true){
            assign_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));
            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));

        }
        else{
            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));
            assign_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);
    }


    /**
     * Example: one ClassTeacher item and two SubjectTeacher items give five rows: "My Class", the
     * class, "My Subjects", then the two subjects. getJSONArray throws when either key is missing,
     * and an empty body from a failed request fails to parse; both end in the no-internet toast.
     */
    private void displayData(String data){
        try{
            JSONObject jobj = new JSONObject(data);
            JSONArray jsonObjectMyclass=jobj.getJSONArray("ClassTeacher");
            JSONArray jsonObjectMySubjects=jobj.getJSONArray("SubjectTeacher");

            myClassDatas=new ArrayList<MyClassData>();

            // An empty array adds neither its header nor any rows.
            if(jsonObjectMyclass!=null && (jsonObjectMyclass.length() >0))
            {
                // Header rows carry StandardId "0" and an empty count, with no division or subject
                // id.
                MyClassData expeCategory = new MyClassData();
                expeCategory.setMyclass("My Class");
                expeCategory.setStandardId("0");
                expeCategory.setCount("");
                myClassDatas.add(expeCategory);
                for ( int i = 0; i<jsonObjectMyclass.length(); i++){
                    JSONObject outputobj = jsonObjectMyclass.getJSONObject(i);
                    MyClassData d = new MyClassData();
                    d.setCount(outputobj.optString("RemarkCount"));
                    d.setStandardId(outputobj.optString("ClsTchrStadId"));
                    d.setStdMapDivId(outputobj.optString("ClsTchrStadDivId"));
                    // Class rows get SubjectId "0", while subject rows take theirs from the
                    // response; the label joins standard and division with a space.
                    d.setMyclass(outputobj.optString("ClsTchrStandard")+" "+outputobj.optString("ClsTchrDivision"));
                    d.setSubjectId("0");
                    myClassDatas.add(d);
                }
            }
            if(jsonObjectMySubjects!=null && (jsonObjectMySubjects.length() >0))
            {
                MyClassData expeCategory = new MyClassData();
                expeCategory.setMyclass("My Subjects");
                expeCategory.setStandardId("0");
                expeCategory.setCount("");
                myClassDatas.add(expeCategory);
                for ( int i = 0; i<jsonObjectMySubjects.length(); i++){
                    JSONObject outputobj = jsonObjectMySubjects.getJSONObject(i);
                    MyClassData d = new MyClassData();
                    d.setCount(outputobj.optString("RemarkCount"));
                    d.setStandardId(outputobj.optString("StandardId"));
                    d.setStdMapDivId(outputobj.optString("StadDivId"));
                    d.setSubjectId(outputobj.optString("SubjectId"));
                    d.setSubjectName(outputobj.optString("SubjectName"));
                    // Example: StandardName "Nursery", DivisionName "A", SubjectName "English"
                    // gives "Nursery A - English".
                    d.setMyclass(outputobj.optString("StandardName")+" "+outputobj.optString("DivisionName")+" - "+d.getSubjectName());
                    myClassDatas.add(d);
                }
            }

            // Uses tab_flag as it stands when the response arrives, so a tab picked during loading
            // is kept.
            adapter = new RemarkPageAdapter(getActivity(), myClassDatas, tab_flag);
            remark_rcv.setAdapter(adapter);
        }
        catch (JSONException e){
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception exception) {
            Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Being an inner class, it reads academic_yearid and calls the fragment's displayData.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Created with the task, on the main thread inside onCreateView.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());
        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, by the user or by onPostExecute, calls cancel(true);
            // AsyncTask then skips onPostExecute for a task still running, and cancelling a
            // finished task does nothing.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            BufferedReader bufferedReader = null;
            DefaultHttpClient httpclient = null;
            HttpGet httpGet = null;
            try {
                httpclient = new DefaultHttpClient();
                httpGet = new HttpGet();
                // Example: teacher id 12 and year 3 append "?tchrId=12&Academic_YearId=3" to the
                // base address.
                params[0] = params[0]+"?tchrId=" + Teacher.getTeacher_id() + "&Academic_YearId=" + academic_yearid;

                httpGet.setURI(new URI(params[0]));
                SchoolStuff.log("homew", " " + params[0]);
                Log.e("Remarks", " " + params[0]);
                HttpResponse httpResponse = httpclient.execute(httpGet);

                bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = null;
                try {
                    // readLine drops line breaks, so the lines are joined with no separator; this
                    // does not change the parsed JSON.
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    System.out.println(sb.toString());
                } finally {
                    bufferedReader.close();
                }

            } catch (Exception exception) {
                // Any failure is only printed; whatever was read, often nothing, is still returned
                // and left for displayData to reject.
                System.out.println(exception.getCause());
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String data) {
            // Returns early when the fragment has been detached, since displayData needs
            // getActivity and getString.
            if (!isAdded())
                return;
            dialog.dismiss();
            displayData(data);
            super.onPostExecute(data);
        }
    }
}
