/*
 * Shows a month calendar of school events, exams and holidays for the signed-in teacher or parent.
 * When the view is created, it picks an API URL from the role stored in shared preferences and
 * starts a background GET for the current month. The arrow buttons move a month offset relative to
 * today and fetch again. Each JSON response is parsed into a static list of per-date entries. That
 * list drives the coloured underlines on the calendar and the list of items under it for the
 * selected day. The fields url, std_div_id, month_index and academic_year_id are read by the
 * background task, so they must be set before it is started.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.Calendar_Adapter_New;
import com.sellanex.abclittlepreschool.controls.RobotoCalendarView;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.CalendarData;
import com.sellanex.abclittlepreschool.dlogic.CalendarEvents;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the calendar view's listener, so date taps and month-arrow clicks arrive in
 * the three overridden callbacks below.
 */
public class Fragment_New_Calendar extends Fragment implements RobotoCalendarView.RobotoCalendarListener {

    private Context context;
    /**
     * url holds only the base endpoint, without a query string; std_div_id is set only for the
     * parent role.
     */
    private String url, std_div_id;
    private SharedPreferences sPref;
    private RobotoCalendarView robotoCalendarView;
    /**
     * Offset in months from today, starting at 0; the arrows change it, and Calendar.add turns it
     * into the displayed month, e.g. -1 in March shows February.
     */
    private int currentMonthIndex;
    private Calendar currentCalendar;
    /**
     * Zero-based month (January is 0) of the displayed month; it is sent to the server as
     * month_index + 1.
     */
    private int month_index;
    /**
     * Read from preferences, with 0 when nothing is stored, and added to every request's query.
     */
    int academic_year_id;
    private TextView events_tv, holiday_tv, exams_tv, exam_icon, holiday_icon, event_icon;
    private FrameLayout frame;
    private RecyclerView.Adapter adapter;
    private RecyclerView calendar_rcv;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so it is shared by every instance of this fragment; each parse replaces it with a
     * new list.
     */
    public static ArrayList<CalendarData> calendarDatas;
    private LinearLayout assign_layout, toolbar_icon_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calendar_new, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_school_calendar));
            context = getContext();
            sPref = context.getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            // These toolbar views are looked up in the host activity rather than in this
            // fragment's layout; if they are absent, the outer catch shows the error as a toast.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            final Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            events_tv= (TextView) view.findViewById(R.id.events_txt);
            holiday_tv= (TextView)view.findViewById(R.id.holiday_txt);
            exams_tv= (TextView)view.findViewById(R.id.exams_txt);

            event_icon=(TextView)view.findViewById(R.id.event_icon);
            exam_icon= (TextView)view.findViewById(R.id.exam_icon);
            holiday_icon =(TextView)view.findViewById(R.id.holiday_icon);

            event_icon.setTypeface(font);
            exam_icon.setTypeface(font);
            holiday_icon.setTypeface(font);
            events_tv.setText("Events");
            events_tv.setTypeface(text_font);
            holiday_tv.setText("Holiday");
            holiday_tv.setTypeface(text_font);
            exams_tv.setText("Exams");
            exams_tv.setTypeface(text_font);


            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.CENTER);
            frame = (FrameLayout) view.findViewById(R.id.frame);

            calendar_rcv = (RecyclerView) view.findViewById(R.id.calandar_list);
            robotoCalendarView = (RobotoCalendarView) view.findViewById(R.id.robotoCalendarPicker);
            robotoCalendarView.setRobotoCalendarListener(this);

            calendar_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            calendar_rcv.setLayoutManager(layoutManager);
            academic_year_id = sPref.getInt("Academic_year_id", 0);

            //Loading data
            try{
                // A URL is set only for the teacher and parent roles, compared case-insensitively.
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                        toolbar_icon_layout.setVisibility(View.VISIBLE);
                        assign_layout.setVisibility(View.GONE);
                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_calender) + getResources().getString(R.string.holiday_get_data_url_with_academics);

                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                        url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptcalender) + getResources().getString(R.string.parent_calendar_get_month_data_with_academics_url);
                        // Uses the standard/division id of the child currently selected in
                        // ParentDetails.
                        std_div_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();

                    }

                    // Date.getMonth is zero-based, which matches the month that currentMonthIndex
                    // 0 displays.
                    month_index = new Date().getMonth();

                    new ResponseHandler().execute(url);
                }else{
                    // Throwing sends control to the catch below, which shows the no-internet
                    // message as a toast.
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    //Event handler for date click
    @Override
    public void onDateSelected(Date date) {
        // Builds a "dd/MM/yyyy" key to match the server's Date strings. For example, 5 March 2024
        // gives getMonth 2, so mm is "03"; getDate 5 gives "05"; getYear 124 + 1900 gives "2024".
        // The result is "05/03/2024".
        try{
            String mm="";
            // getMonth is zero-based, so values below 9 are months 1 to 9, which need a leading
            // zero.
            if(date.getMonth()<9)
                mm="0" + (date.getMonth()+1);
            else
                mm=""+ (date.getMonth()+1);

            String dd="";
            if(date.getDate()<10)
                dd="0"+date.getDate();
            else
                dd=""+date.getDate();


            String yy=""+(date.getYear()+1900);
            String d=dd+"/"+mm+"/"+yy;
            int index = getDateIndex(d);
            // With no entry for that date, the adapter is removed so the list shows nothing.
            if(index!=-1){
                adapter = new Calendar_Adapter_New(getContext(), calendarDatas.get(index).getCalendarEvents());
                calendar_rcv.setAdapter(adapter);
            }else{
                calendar_rcv.setAdapter(null);
            }
            // Any exception here is swallowed, so a bad tap leaves the list and selection as they
            // were.
            robotoCalendarView.markDayAsSelectedDay(date);
        }catch(Exception ex){

        }
    }

    @Override
    public void onRightButtonClick() {
        try{
            // The month is recomputed from now plus the offset each time. For example, an offset
            // of 2 in November displays January of the next year and sets month_index to 0.
            currentMonthIndex++;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            // Clears the previous day's items before the new month's data arrives.
            calendar_rcv.setAdapter(null);
            month_index = currentCalendar.getTime().getMonth();
            if (NetworkDetails.isNetworkAvailable(context)) {
                // The url field itself stays the bare base, because the query is appended to the
                // task's argument array, not to this field.
                new ResponseHandler().execute(url);
            }else{
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        }catch (Exception ex){
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLeftButtonClick() {
        try{
            // Mirrors onRightButtonClick with the offset decreased by one.
            currentMonthIndex--;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            calendar_rcv.setAdapter(null);
            month_index = currentCalendar.getTime().getMonth();
            if (NetworkDetails.isNetworkAvailable(context)) {
                new ResponseHandler().execute(url);
            }else{
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        }catch (Exception ex){
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-initialises the calendar for the displayed month, then underlines each date in
     * calendarDatas that falls in that month and year.
     */
    private void updateCalendar(){
        try{
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            month_index = currentCalendar.getTime().getMonth();

            int year=currentCalendar.getTime().getYear();
            for(int i=0;i<calendarDatas.size();i++){
                // The date splits into day, month and year. For example, "05/03/2024" gives month
                // 3, which is compared with month_index 2 after subtracting 1, and year 2024,
                // which is compared with getYear() + 1900.
                String temp[]=calendarDatas.get(i).getEvent_date().split("/");
                boolean b=(month_index==Integer.parseInt(temp[1])-1);
                boolean b1=((year+1900)==Integer.parseInt(temp[2]));

                if(b & b1){
                    // This Date constructor takes the year minus 1900 and a zero-based month.
                    Date d= new Date(Integer.parseInt(temp[2])-1900, Integer.parseInt(temp[1])-1, Integer.parseInt(temp[0]));

                    int event_count=calendarDatas.get(i).getEvent_count();
                    int holiday_count=calendarDatas.get(i).getHoliday_count();
                    int exam_count=calendarDatas.get(i).getExam_count();

                    // Each kind has its own underline slot: second for events, third for exams and
                    // fourth for holidays.
                    if(event_count>0){
                        robotoCalendarView.markSecondUnderlineWithStyle(R.color.pi_events, d);
                    }
                    if(exam_count>0){
                        robotoCalendarView.markThirdUnderlineWithStyle(R.color.pi_homework, d);
                    }

                    if(holiday_count>0){
                        robotoCalendarView.markFourthUnderlineWithStyle(R.color.pi_attendance, d);
                    }
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Fetches one month's JSON off the UI thread. A progress dialog is shown meanwhile, and
     * dismissing it cancels the task; a cancelled AsyncTask skips onPostExecute, so displayData
     * does not run.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Created when the task is constructed, so getActivity() must be non-null at that point.
         */
        private Dialog dialog=new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            // Lines are joined without newlines, which leaves the JSON text unchanged in meaning.
            StringBuffer sb = new StringBuffer("");
            BufferedReader in = null;
            try {
                HttpClient client = new DefaultHttpClient();

                HttpGet request = new HttpGet();

                // The role decides the id parameter: the teacher id for teachers, the
                // standard/division id for parents. The month goes out 1-based, e.g. month_index 2
                // becomes month=3.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    urls[0] = urls[0] + "?month=" + (month_index + 1) + "&tchrId=" + Teacher.getTeacher_id()+"&academic_yearid="+academic_year_id;
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    urls[0] = urls[0] + "?month=" + (month_index + 1) + "&stanDivId=" + std_div_id+"&academic_yearid="+academic_year_id;
                }

                request.setURI(new URI(urls[0]));
                Log.e("testevents", ""+urls[0]);
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }

                System.out.println(sb.toString());
                in.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally{
                IOUtils.closeQuietly(in);
                return sb.toString();
            }

        }

        /**
         * Runs on the UI thread after the fetch; it closes the dialog and then parses the text.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }

    }

    /**
     * Expects a JSON array with one object per date, each holding a Date string and Events, Exams
     * and holidays arrays. A missing key or non-array text throws JSONException, which shows a
     * toast after calendarDatas has already been reset to an empty list. An empty array leaves the
     * list empty and skips all marking.
     */
    private void displayData(String s) {
        try {
            JSONArray arr=new JSONArray(s);
            // Reset before parsing, so data from the previous month never mixes with the new
            // month.
            calendarDatas=new ArrayList<>();

            if(arr.length()>0){

                for(int i=0;i<arr.length();i++){

                    JSONObject obj=arr.getJSONObject(i);
                    JSONArray event_array=obj.getJSONArray("Events");
                    JSONArray exam_array=obj.getJSONArray("Exams");
                    JSONArray holiday_array=obj.getJSONArray("holidays");

                    CalendarData data=new CalendarData();
                    data.setEvent_date(obj.optString("Date").toString());

                    ArrayList<CalendarEvents> events=new ArrayList<>();

                    if(event_array.length()>0){

                        for(int j=0;j<event_array.length();j++){

                            JSONObject event_obj=event_array.getJSONObject(j);
                            CalendarEvents event=new CalendarEvents();
                            // Numeric category for each item: 2 for events, 1 for exams and 3 for
                            // holidays.
                            event.setCategory(2);
                            event.setEvent_type(event_obj.optString("EventCategory").toString());
                            event.setEvent_title(event_obj.optString("EventsDescription").toString());
                            // Events take their start date from the enclosing day's Date, while
                            // holidays use their own StartDate.
                            event.setStart_date(obj.optString("Date").toString());
                            event.setEnd_date( event_obj.optString("EndDate").toString());
                            event.setStart_time("");
                            event.setEnd_time("");
                            event.setStd_name( event_obj.optString("StandardName").toString());
                            event.setDiv_name( event_obj.optString("DivsionName").toString());
                            events.add(event);
                        }

                    }
                    if(exam_array.length()>0){

                        for(int j=0;j<exam_array.length();j++){

                            JSONObject event_obj=exam_array.getJSONObject(j);
                            CalendarEvents event=new CalendarEvents();
                            event.setCategory(1);
                            event.setEvent_type("Exam");
                            // The title reads "SubjectName - ExamTypeName"; exams carry times but
                            // no end date or division.
                            event.setEvent_title(event_obj.optString("SubjectName").toString()+" - "+ event_obj.optString("ExamTypeName").toString());
                            event.setStart_date(obj.optString("Date").toString());
                            event.setEnd_date("");
                            event.setStart_time(event_obj.optString("StartTime").toString());
                            event.setEnd_time(event_obj.optString("EndTime").toString());
                            event.setStd_name(event_obj.optString("StandardName").toString());
                            event.setDiv_name("");
                            events.add(event);
                        }

                    }
                    if(holiday_array.length()>0){

                        for(int j=0;j<holiday_array.length();j++){

                            JSONObject event_obj=holiday_array.getJSONObject(j);
                            CalendarEvents event=new CalendarEvents();
                            event.setCategory(3);
                            event.setEvent_type("Holiday");
                            event.setEvent_title(event_obj.optString("Occasion").toString());
                            event.setStart_date(event_obj.optString("StartDate").toString());
                            event.setEnd_date(event_obj.optString("EndDate").toString());
                            event.setStart_time("");
                            event.setEnd_time("");
                            event.setStd_name("");
                            event.setDiv_name("");
                            events.add(event);
                        }

                    }
                    data.setCalendarEvents(events);
                    calendarDatas.add(data);
                }

                // Marks and selects today, which fills the list only when today's date is among
                // the returned entries; otherwise the list is cleared.
                robotoCalendarView.markDayAsCurrentDay(new Date());
                onDateSelected(new Date());

                updateCalendar();

            }


        }catch (JSONException ex){
            // Any JSON parse failure, including an empty response from a failed fetch, is reported
            // with the no-internet message.
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Linear scan for an exact string match on "dd/MM/yyyy". With duplicate dates it returns the
     * last match, and it returns -1 when there is no match or the list is still null.
     */
    public int getDateIndex(String date){

        int date_index=-1;
        if(calendarDatas!=null) {
            for (int i = 0; i < calendarDatas.size(); i++) {
                if (calendarDatas.get(i).getEvent_date().equals(date)) {
                    date_index = i;
                }
            }
        }

        return date_index;
    }

}
