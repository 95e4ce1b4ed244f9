/*
 * Shows the parent–teacher messages the signed-in user has received, in a searchable list that can
 * be reloaded for another month. onCreateView picks the endpoint by the role stored in shared
 * preferences and starts a ReceivedMessagesLoader. The loader downloads the JSON text off the UI
 * thread and hands it to loadPastMessages, which turns each entry into a PTCReceivedMsgData and
 * sets a fresh adapter. The field month is shared by the month picker, the parent query string and
 * the empty-result toast. ptcReceivedMsgDatas is the full list that the search listener filters
 * without changing it.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.PTConnectAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.PTCReceivedMsgData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.PrincipalMessageData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Fragment_PTC_Message extends Fragment {

    private SearchView searchView;
    private RecyclerView ptc_rcv;
    private  TextView toolbar_filter,toolbar_date,toolbar_title,toolbar_notif;
    /**
     * Filled by loadPastMessages, which appends to it on every load. The month picker clears it
     * before a reload, and the search listener only reads it.
     */
    private ArrayList<PTCReceivedMsgData> ptcReceivedMsgDatas;

    private  RecyclerView.Adapter adapter;
    private  RecyclerView.LayoutManager layoutManager;
    private Context context;
    /**
     * Month names indexed from 0 and read as month_array[month - 1], so month must stay within
     * 1..12.
     */
    private String[] month_array;
    /**
     * Base endpoint chosen by role in onCreateView; the loader appends the query string to a copy
     * held in its own argument array.
     */
    String url ;
    /**
     * A 1-based month that goes into the parent query. It starts at the current month and is
     * replaced by month_count after a pick.
     */
    private int month;
    /**
     * month_number holds the picker's 0-based month and month_count its 1-based form;
     * academic_yearid comes from preferences and is 0 if absent.
     */
    int month_number, month_count, academic_yearid;
    private SharedPreferences sPref;
    /**
     * Set only for the parent role; sent to the server as StudDivRollId.
     */
    String std_div_roll_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ptconnect,container,false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_pt_connect_received_msg));
            findComponents(view);
            // A builder with no detections set yields a VM policy with no checks, so it replaces
            // whatever VM policy was active before.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            ptcReceivedMsgDatas = new ArrayList<>();
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            // The role match ignores case. With the empty default, neither branch runs and url
            // stays null.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                // Teachers get the teacher endpoint, and the calendar filter stays visible.
                url = SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_ptconnect) + getResources().getString(R.string.principal_msg_get_teachers_msg_url);
                toolbar_title.setText("PT Connect");
                toolbar_title.setTypeface(text_font);
                toolbar_title.setGravity(Gravity.CENTER);
                toolbar_filter.setVisibility(View.VISIBLE);
            }else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))){
                url = SchoolHelper.parent_api_path+getResources().getString(R.string.api_ptparent_ptc)+getResources().getString(R.string.principal_msg_get_parent_ptconnect_with_academic_url);
                // Parents get the id of the child at the selected index; that id and the month are
                // added to the query later.
                std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
            }
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                // The permission is asked for only on API 23 and up, with request code 3. Loading
                // starts at once without waiting for the answer.
                if (Build.VERSION.SDK_INT >= 23 && getContext().checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 3);
                }

                // The loader runs the download off the UI thread; its result comes back on the UI
                // thread through onPostExecute.
                ReceivedMessagesLoader dash1 = new ReceivedMessagesLoader();
                dash1.execute(url);
            } else {
                // Offline, the thrown message becomes the toast in the catch below, and no loader
                // runs.
                throw  new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }


        }catch (Exception e){
            // Any setup failure ends in a short toast, and the inflated view is still returned.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return  view;
    }

    /**
     * Toolbar views are looked up in the activity, while the list and search box come from this
     * fragment's view, so the activity layout must contain those toolbar ids.
     */
    private void findComponents(View view) {
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("PT Connect");
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.CENTER);
            searchView = (SearchView) view.findViewById(R.id.search_view);
            ptc_rcv = (RecyclerView) view.findViewById(R.id.ptconnect_rcv);
            toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
            toolbar_date = (TextView) getActivity().findViewById(R.id.toolbar_date);
            toolbar_notif = (TextView) getActivity().findViewById(R.id.toolbar_notification);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            toolbar_filter.setText(getActivity().getResources().getString(R.string.fa_calendar));
            toolbar_filter.setTypeface(font);
            toolbar_filter.setVisibility(View.VISIBLE);
            toolbar_title.setTypeface(text_font);
            // Date.getMonth is 0-based, so adding 1 gives 1..12; in October getMonth returns 9 and
            // month becomes 10.
            month = new Date().getMonth() + 1;

            month_array = getResources().getStringArray(R.array.month_array);

            ptc_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            ptc_rcv.setLayoutManager(layoutManager);

            // listener is a field initialised when the fragment is constructed, so it is already
            // set here.
            searchView.setOnQueryTextListener(listener);
            searchView.setIconified(true);
            searchView.clearFocus();
            // Tapping the calendar icon opens a month-only picker that starts at the current year
            // and month.
            toolbar_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar today = Calendar.getInstance();
                    MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(), new MonthPickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int selectedMonth, int selectedYear) {
                            // selectedMonth is 0-based: picking April gives month_number 3 and
                            // month_count 4.
                            month_number = selectedMonth;
                            month_count = month_number + 1;
                            month = new Date().getMonth() + 1;

                            month_array = getResources().getStringArray(R.array.month_array);
                            Log.d("", "selectedMonth : " + month_count + " selectedYear : " + selectedYear);
                            // The Handler is made on the main thread, so the reload below runs
                            // there one second after the pick.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (NetworkDetails.isNetworkAvailable(getActivity())) {
                                            // month is set before the loader starts so the parent
                                            // query carries the picked month. The list is cleared
                                            // so the new month's messages replace the old ones
                                            // rather than being appended.
                                            month = month_count;
                                            ptcReceivedMsgDatas.clear();
                                            ReceivedMessagesLoader task = new ReceivedMessagesLoader();
                                            task.execute(url);
                                        } else {
                                            throw new Exception(getActivity().getResources().getString(R.string.no_working_internet_msg));
                                        }
                                    }catch (Exception e){
                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 1000);

                        }
                    }, today.get(Calendar.YEAR), today.get(Calendar.MONTH));

                    // The picker allows years 1990 to 2021, opens on 2018, shows only months, and
                    // offers all twelve.
                    builder.setMinYear(1990)
                            .setActivatedYear(2018)
                            .setMaxYear(2021)
                            .showMonthOnly()
                            .setTitle("Select Month")
                            .setMonthRange(Calendar.JANUARY, Calendar.DECEMBER)
                            .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                                @Override
                                public void onMonthChanged(int selectedMonth) {
                                    int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
                                    Log.d("Month ", "Selected month : " + selectedMonth);
                                    month_number = selectedMonth;
                                    month_count = month_number + 1;
                                }
                            })
                            .build()
                            .show();
                }
            });

        }catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Each element must have Sender, Role, Dates, Message, Subjects, Days and Attachments, because
     * getString and getJSONArray throw if one is missing. MessageId and Ack fall back to "" and
     * false through optString and optBoolean. Any parse failure, including the empty text the
     * loader returns after a network error, reaches the catch and shows the no-internet message.
     */
    private void loadPastMessages(String response){
        try {
            JSONArray jsonArray = new JSONArray(response);
            Log.e("JArray",""+" "+jsonArray.length());
            if(jsonArray.length()>0){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObjectMsg = jsonArray.getJSONObject(i);
                    PTCReceivedMsgData ptcReceivedMsgData = new PTCReceivedMsgData();
                    ptcReceivedMsgData.setMessage_id(jsonObjectMsg.optString("MessageId"));
                    ptcReceivedMsgData.setSeen(jsonObjectMsg.optBoolean("Ack"));
                    if(jsonObjectMsg.optString("Sender").contains("-")){
                        // Every hyphen becomes a space, so "a-b-c" is shown as "a b c".
                        String sender = jsonObjectMsg.optString("Sender").replaceAll("-"," ");
                        ptcReceivedMsgData.setSender_name(sender);
                    }else {
                        ptcReceivedMsgData.setSender_name(jsonObjectMsg.getString("Sender"));
                    }
                    // Sender type: 1 principal, 2 teacher, 4 accountant, 3 anyone else
                    String user_role = jsonObjectMsg.getString("Role");
                    // Sender types are 1 for principal, 2 for teacher and 4 for accountant; any
                    // other role, matched without regard to case, is 3.
                    if(user_role.equalsIgnoreCase("Teacher")){
                        ptcReceivedMsgData.setSender_type(2);
                    }else if(user_role.equalsIgnoreCase("Principal")){
                        ptcReceivedMsgData.setSender_type(1);
                    }else if(user_role.equalsIgnoreCase("Accountant")){
                        ptcReceivedMsgData.setSender_type(4);
                    }else{
                        ptcReceivedMsgData.setSender_type(3);
                    }

                    PrincipalMessageData principalMessageData = new PrincipalMessageData();
                    principalMessageData.setDate(jsonObjectMsg.getString("Dates"));
                    // The single-argument URLDecoder.decode uses the platform default charset and
                    // turns "+" and "%20" into spaces.
                    principalMessageData.setMessage(URLDecoder.decode(jsonObjectMsg.getString("Message")));
                    principalMessageData.setSubject(URLDecoder.decode(jsonObjectMsg.getString("Subjects")));
                    principalMessageData.setWeekdayName(jsonObjectMsg.getString("Days"));

                    JSONArray jsonArrayAttachment = jsonObjectMsg.getJSONArray("Attachments");
                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();

                    // Each attachment keeps only its FileName.
                    for(int j=0;j<jsonArrayAttachment.length();j++){
                        AttachmentData attachmentData = new AttachmentData();
                        attachmentData.setAttachment_path(jsonArrayAttachment.getJSONObject(j).getString("FileName"));
                        attachmentDatas.add(attachmentData);
                    }

                    principalMessageData.setAttachmentDatas(attachmentDatas);
                    ptcReceivedMsgData.setPrincipalMessageData(principalMessageData);

                    // Entries are appended, so the list keeps whatever it held before this call
                    // unless the caller cleared it.
                    ptcReceivedMsgDatas.add(ptcReceivedMsgData);
                }


                // A new adapter is built on every load, with an empty query string.
                adapter =new PTConnectAdapter(getContext(),ptcReceivedMsgDatas,"");
                ptc_rcv.setAdapter(adapter);
            }else{

                // An empty array still sets an adapter, so earlier rows are replaced by the
                // current list. The toast names the month through month_array[month - 1]: month 4
                // reads index 3.
                adapter =new PTConnectAdapter(getContext(),ptcReceivedMsgDatas,"");
                ptc_rcv.setAdapter(adapter);
                Toast.makeText(getActivity(),"There is no message for the month "+month_array[month - 1],Toast.LENGTH_SHORT).show();

            }

        }catch (Exception e){
            // Parse errors of any kind are reported with the no-internet text.
            Toast.makeText(getContext(),getContext().getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An AsyncTask instance can run only once, so each load creates a new loader.
     */
    private  class ReceivedMessagesLoader extends AsyncTask<String,Void,String>{
        /**
         * The progress dialog is created when the task is constructed, which happens on the main
         * thread in every caller here.
         */
        private Dialog dialog =  new SchoolStuffDialog(getActivity());
        @Override
        protected void onPreExecute() {
            dialog.show();
            // If the user dismisses the dialog during the download, cancel(true) runs; AsyncTask
            // then calls onCancelled instead of onPostExecute, and the list is left unchanged.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            // Lines are joined with no separator, which leaves the JSON text parseable.
            StringBuffer sb = new StringBuffer("");
            HttpClient client=new DefaultHttpClient();
            BufferedReader in = null;
            try{
                HttpGet request=new HttpGet();
                // Teachers send teacherId and academic_yearid. Parents send StudDivRollId, month
                // and academic_yearid, so month 4 adds "&month=4". The role is checked again here
                // in the same way as in onCreateView.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    urls[0]= urls[0] +"?teacherId="+Teacher.getTeacher_id()+"&academic_yearid="+academic_yearid;
                }else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    urls[0] = urls[0]+"?StudDivRollId="+std_div_roll_id+"&month="+month+"&academic_yearid="+academic_yearid;
                }
                request.setURI(new URI(urls[0]));
                SchoolStuff.log("pastpt",""+urls[0]);
                Log.e("ptc",""+urls[0]);
                // The client executes a plain GET request.
                HttpResponse response=client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line="";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

            }catch(Exception e){
                // On failure only the cause is printed, and whatever was read so far, possibly
                // nothing, is still returned.
                System.out.println(e.getCause());
            }
            finally {
                // closeQuietly accepts a reader that is null or already closed. Shutting down the
                // connection manager releases the client.
                IOUtils.closeQuietly(in);
                client.getConnectionManager().shutdown();
                // Because the return sits inside finally, the method always returns the buffered
                // text, whether or not an exception occurred.
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // This dismiss triggers the listener's cancel(true), but the task has already
            // finished, so loadPastMessages below still runs.
            dialog.dismiss();
            loadPastMessages(s);
        }
    }
    /**
     * Filters the loaded list by substring matches in each message's text or subject and shows the
     * matches with a new adapter.
     */
    android.support.v7.widget.SearchView.OnQueryTextListener listener = new android.support.v7.widget.SearchView.OnQueryTextListener() {
        PTCReceivedMsgData ptc ;
        ArrayList<PTCReceivedMsgData> filteredmsgdata;
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            // With no loaded messages, filtering is skipped and only the empty-query branch below
            // can act.
            if(ptcReceivedMsgDatas.size()>0) {
                try {
                    filteredmsgdata = new ArrayList<>();
                    // Lowercasing both the query and the fields makes the match ignore case, so
                    // "Exam" matches "exam tomorrow".
                    query = query.toLowerCase();
                    for (int i = 0; i < ptcReceivedMsgDatas.size(); i++) {
                        PrincipalMessageData principalMessageData = ptcReceivedMsgDatas.get(i).getPrincipalMessageData();
                        String Sendername = ptcReceivedMsgDatas.get(i).getSender_name();
                        int Sendertype =ptcReceivedMsgDatas.get(i).getSender_type();
                        ArrayList<PTCReceivedMsgData> ptcdata =  new ArrayList<PTCReceivedMsgData>();
                        // The copy carries the message id and seen flag too, so a row tapped after a
                        // search opens and acknowledges its own message.
                        ptc =  new PTCReceivedMsgData();
                        ptc.setMessage_id(ptcReceivedMsgDatas.get(i).getMessage_id());
                        ptc.setSeen(ptcReceivedMsgDatas.get(i).isSeen());
                        ptc.setSender_name(Sendername);
                        ptc.setSender_type(Sendertype);
                        ptc.setPrincipalMessageData(principalMessageData);
                        // Each copy sits in its own one-element list, so the inner loop checks
                        // exactly that one copy.
                        if(ptcdata.isEmpty()){
                            ptcdata.add(ptc);

                            for (int j=0;j < ptcdata.size(); j++) {
                                // A null message or subject throws here, and that case ends in the
                                // toast below.
                                String Message = ptcdata.get(j).getPrincipalMessageData().getMessage().toString().toLowerCase();
                                String Subject = ptcdata.get(j).getPrincipalMessageData().getSubject().toString().toLowerCase();
                                if (Message.contains(query) || Subject.contains(query)) {
                                    filteredmsgdata.add(ptcdata.get(j));
                                }
                            }




                        }
                    }
                        // The query is passed to the adapter along with the filtered rows.
                        adapter =new PTConnectAdapter(getContext(),filteredmsgdata,query);
                        ptc_rcv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();


                }catch (Exception e){
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
            // An empty query restores the full list with a fresh adapter. With an empty query the
            // filter above would match every row anyway, since every string contains "".
            if(query.isEmpty()){
                adapter =new PTConnectAdapter(getContext(),ptcReceivedMsgDatas,query);
                ptc_rcv.setAdapter(adapter);
            }
            // Returning true tells the SearchView the change has been handled.
            return  true;
        }
    };
}
