/*
 * Shows a parent–teacher message list filled with three hard-coded sample entries, and sets up the
 * host activity's shared toolbar with a title and a calendar icon. onCreateView builds the
 * PTCMessages objects, attaches AttachmentData lists to two of them through DataMessages, and
 * passes the list to Temp_PTConnect_Adapter in a vertical RecyclerView. Tapping the calendar icon
 * opens a month-only picker. Its callbacks write the chosen month into month_number and
 * month_count, the only state they share with the fragment. A separate helper builds a
 * DatePickerDialog whose day spinner is hidden by reflecting into the platform's private fields.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.Temp_PTConnect_Adapter;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.DataMessages;
import com.sellanex.abclittlepreschool.dlogic.PTCMessages;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_Temp_PTC extends Fragment {

    private RecyclerView ptc_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private TextView toolbar_notif, toolbar_title;
    private TextView toolbar_filter, toolbar_down, toolbar_signout, toolbar_refresh, toolbar_stnd;
    PTCMessages ptcMessages;
    private ArrayList<PTCMessages> ptcMessagesArrayList;
    private View view_pipe;
    private Context context;
    private SearchView searchView;
    /**
     * month_number keeps the picker's zero-based month index, and month_count is that index plus
     * one; for example, index 8 gives month_count 9.
     */
    int month_count, month_number;
    AttachmentData attachmentData;
    private ArrayList<AttachmentData> attachmentDataArrayList;

    String[] month_array;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.temp_fragment_ptconnect,container,false);
        searchView = (SearchView) view.findViewById(R.id.search_view);
        ptc_rcv = (RecyclerView) view.findViewById(R.id.ptconnect_rcv);

        // These views belong to the host activity, not to this fragment's layout, so the activity
        // must contain these ids. The text, font and click listener set here stay on the toolbar
        // after this fragment is replaced.
        toolbar_title =(TextView)getActivity().findViewById(R.id.toolbar_title);
        toolbar_filter =(TextView)getActivity().findViewById(R.id.toolbar_filter);
        month_array = getResources().getStringArray(R.array.month_array);

        context = getContext();

        searchView.setQueryHint("Search here");

        // Both fonts are loaded from the app's assets folder on every onCreateView call. The
        // FontAwesome face is what draws the fa_calendar string as an icon rather than as text.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        toolbar_title.setText("PT Connect");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(text_font);


        toolbar_filter.setText(context.getResources().getString(R.string.fa_calendar));
        toolbar_filter.setTypeface(font);
        toolbar_filter.setVisibility(View.VISIBLE);

        toolbar_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current year and zero-based month are passed to the builder so the picker
                // opens on today's month.
                Calendar today = Calendar.getInstance();

                String month_string = String.valueOf(today.get(Calendar.MONTH) + 1);

                MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(context,
                        new MonthPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(int selectedMonth, int selectedYear) {

                                // Runs when the user confirms a month. The index from the picker
                                // is zero-based, so choosing the third month gives month_number 2
                                // and month_count 3, and the toast shows 3.
                                month_number = selectedMonth;
                                month_count = month_number + 1;
                                Log.d("","selectedMonth : " + month_count + " selectedYear : " +  selectedYear);
                                Toast.makeText(context, "Date set with month " + month_count + " year " + selectedYear,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH));

                // The year range and activated year are fixed values, and showMonthOnly limits
                // selection to the month. setMonthRange(0,11) allows all twelve zero-based months.
                builder.setMinYear(1990)
                    .setActivatedYear(2018)
                    .setMaxYear(2021)
                    .showMonthOnly()
                    .setTitle("Select Month")
                    .setMonthRange(0,11)
                    .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                        @Override
                        public void onMonthChanged(int selectedMonth) {

                            String month_string = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
                            Log.d("Month ", "Selected month : " + selectedMonth);
                            // Also fires while the user moves between months before confirming, so
                            // the two fields already hold the highlighted month before the dialog
                            // is accepted.
                            month_number = selectedMonth;
                            month_count = month_number + 1;


                        }
                    }).build().show();
            }
        });

        // The first sample entry gets a one-item attachment list, wrapped in
        // dataMessagesForSchool.
        ptcMessages = new PTCMessages();
        ptcMessagesArrayList = new ArrayList<>();
        attachmentData = new AttachmentData();
        attachmentDataArrayList = new ArrayList<>();

        DataMessages dataMessages = new DataMessages();
        DataMessages dataMessagesForHome = new DataMessages();
        DataMessages dataMessagesForSchool = new DataMessages();

        AttachmentData attachmentDataHome = new AttachmentData();
        ArrayList<AttachmentData> attachmentDataArrayListHome = new ArrayList<>();

        AttachmentData attachmentDataExtra = new AttachmentData();
        ArrayList<AttachmentData> attachmentDataArrayListExtra = new ArrayList<>();


        ptcMessages.setDate("Today");
        ptcMessages.setSubject("Message for All Class Teacher");
        ptcMessages.setMessage("Class Teacher of Standard 5 to 7");
        ptcMessages.setSender_name("John Doe");
        ptcMessages.setSender_type(1);

        attachmentData.setAttachment_path("IMG20180917");
        attachmentDataArrayList.add(attachmentData);

        dataMessagesForSchool.setAttachmentDatas(attachmentDataArrayList);
        ptcMessages.setDataMessages(dataMessagesForSchool);

        ptcMessagesArrayList.add(ptcMessages);


        // The second entry follows the same pattern with its own attachment list held in
        // dataMessages. Each entry uses a different sender_type value.
        PTCMessages ptcMessagesPlus = new PTCMessages();

        ptcMessagesPlus.setDate("15th Sept 18");
        ptcMessagesPlus.setSubject("Message for Parents");
        ptcMessagesPlus.setMessage("Annual Parents Meeting");
        ptcMessagesPlus.setSender_name("Alex Carter");

        attachmentDataHome.setAttachment_path("PDF2018_09_17");
        attachmentDataArrayListHome.add(attachmentDataHome);

        dataMessages.setAttachmentDatas(attachmentDataArrayListHome);
        ptcMessagesPlus.setDataMessages(dataMessages);

        ptcMessagesPlus.setSender_type(2);

        ptcMessagesArrayList.add(ptcMessagesPlus);


        // The third entry is built without any DataMessages or attachment.
        PTCMessages ptcMessagesSend = new PTCMessages();

        ptcMessagesSend.setDate("17th Sept 18");
        ptcMessagesSend.setSubject("Message for Parents");
        ptcMessagesSend.setMessage("Picnic fees payment last date is 20/09/2018 ");
        ptcMessagesSend.setSender_name("Maria");
        ptcMessagesSend.setSender_type(3);

        ptcMessagesArrayList.add(ptcMessagesSend);

        // Tells the RecyclerView that adapter content changes never resize the RecyclerView
        // itself, so it can skip a full relayout on item changes.
        ptc_rcv.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        ptc_rcv.setLayoutManager(layoutManager);

        // The adapter receives the list itself, and list order is display order, top to bottom.
        adapter = new Temp_PTConnect_Adapter(getActivity(),ptcMessagesArrayList);
        ptc_rcv.setAdapter(adapter);

        return view;
    }

    // Builds a date picker dialog with its day spinner hidden via reflection
    private DatePickerDialog createDialogWithoutDateField() {
        // Built with a null date-set listener and a fixed starting date. DatePickerDialog reads
        // the month argument as zero-based.
        DatePickerDialog dpd = new DatePickerDialog(context, null, 2014, 1, 24);
        try {
            // getDeclaredFields only sees fields declared on the exact runtime class. If no field
            // named mDatePicker exists there, the loop does nothing and the dialog is returned
            // unchanged.
            Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    // Each field of the DatePicker type is logged under the tag "test" while the
                    // loop looks for mDaySpinner.
                    Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        Log.i("test", datePickerField.getName());
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);

                            // Setting the spinner to GONE removes it from the layout, leaving only
                            // month and year visible.
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }

            }
        } catch (Exception ex) {
        }
        // Any reflection exception is caught above, so the dialog is returned either way, possibly
        // with the day spinner still visible.
        return dpd;
    }
}
