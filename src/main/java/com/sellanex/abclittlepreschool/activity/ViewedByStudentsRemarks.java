/*
 * Shows the students who have seen a remark and lets the user filter them by roll number or name.
 * onCreate wires up the header, back button and SearchView. It then reads the subject name,
 * standard details and student list from the intent's extras and shows the list through a
 * ViewedByRemarksAdpt with an empty search string. The listener shares remarkStudentData with
 * onCreate. Each text change builds filtered_student_data from it and installs a new adapter, and
 * an empty query restores the original list.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ViewedByRemarksAdpt;
import com.sellanex.abclittlepreschool.dlogic.PastRemarkData;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;

import java.util.ArrayList;

public class ViewedByStudentsRemarks extends Activity {
    private RecyclerView view_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView past_month_data, subject_class, back_button;
    ArrayList<PastRemarkData> pastRemarkDataArrayList;
    /**
     * remarkStudentData is the unfiltered list from the intent; filtered_student_data is rebuilt
     * on each search and never reused between searches.
     */
    ArrayList<RemarkStudentData>remarkStudentData, filtered_student_data;
    PastRemarkData pastRemarkData;
    String subject_name, standard_details;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewed_by_remarks);
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        past_month_data = (TextView) findViewById(R.id.viewed_by);
        subject_class = (TextView) findViewById(R.id.subject_class_name);
        back_button = (TextView) findViewById(R.id.back_btn);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("Search here");
        // Registering before the extras are read works because the listener touches
        // remarkStudentData only when the query text changes, after onCreate has filled it.
        searchView.setOnQueryTextListener(listener);
        view_rcv = (RecyclerView) findViewById(R.id.viewed_by_rcv);
        back_button.setTypeface(font);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        subject_name = bundle.getString("subject_name");
        standard_details = bundle.getString("std_details");
        // Unchecked cast: the sender must put an ArrayList of RemarkStudentData under
        // "past_remarks".
        remarkStudentData = (ArrayList<RemarkStudentData>) bundle.get("past_remarks");
        pastRemarkDataArrayList = new ArrayList<>();
        pastRemarkDataArrayList.add(pastRemarkData);
        // The header shows only the standard details; subject_name is not shown here but is passed
        // on to the adapter.
        subject_class.setText(standard_details);
        subject_class.setTypeface(text_font);
        past_month_data.setText("Viewed By");
        past_month_data.setTypeface(text_font);
        view_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        view_rcv.setLayoutManager(layoutManager);
        // The adapter gets the standard details and subject name alongside the list, and an empty
        // search string for the initial, unfiltered view.
        adapter = new ViewedByRemarksAdpt(ViewedByStudentsRemarks.this, remarkStudentData, standard_details, subject_name, "");
        view_rcv.setAdapter(adapter);
    }

    /**
     * Field initialiser, so the listener exists before onCreate hands it to the SearchView.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {

        // Reassigned to a new copy on every loop pass; only the latest copy is held here.
        RemarkStudentData remarkStudentData_new;
        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty list skips filtering entirely, leaving the current adapter unchanged.
            if (remarkStudentData.size() > 0) {
                try {
                    filtered_student_data = new ArrayList<>();
                    // Case-insensitive match: the query and both fields are lowercased, so "RA"
                    // finds "Ravi" and roll "ra5".
                    newText = newText.toLowerCase();
                    for (int i = 0; i < remarkStudentData.size(); i++) {
                        String Roll_No, Student_Name;
                        boolean views;
                        Roll_No = remarkStudentData.get(i).getRollNo();
                        Student_Name = remarkStudentData.get(i).getStudName();
                        views = remarkStudentData.get(i).isSeen();
                        // The copy carries only roll number, name and seen flag, so the adapter
                        // sees just those three values for filtered rows.
                        remarkStudentData_new = new RemarkStudentData();
                        remarkStudentData_new.setRollNo(Roll_No);
                        remarkStudentData_new.setStudName(Student_Name);
                        remarkStudentData_new.setSeen(views);
                        // A new, empty list each pass, so the copy is always added and checked
                        // exactly once.
                        ArrayList<RemarkStudentData>remark_filtereddata = new ArrayList<>();
                        if (remark_filtereddata.isEmpty()) {
                            remark_filtereddata.add(remarkStudentData_new);
                            for(int j=0;j<remark_filtereddata.size();j++){
                                String student_name = remark_filtereddata.get(j).getStudName().toLowerCase();
                                String roll_no = remark_filtereddata.get(j).getRollNo().toLowerCase();
                                // Keeps the row if either field contains the query anywhere; an
                                // empty query keeps every row.
                                if (student_name.contains(newText) || roll_no.contains(newText)) {
                                    filtered_student_data.add(remark_filtereddata.get(j));
                                }
                            }
                        }
                    }
                    // A new adapter replaces the old one, now carrying the lowercased query so it
                    // can use the search text.
                    adapter = new ViewedByRemarksAdpt(ViewedByStudentsRemarks.this, filtered_student_data, standard_details, subject_name, newText.toLowerCase());
                    view_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }catch (Exception e){
                    // Failures, such as a record with a null name or roll number, surface as a
                    // toast and leave the previous list on screen.
                    Toast.makeText(ViewedByStudentsRemarks.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Runs after filtering, so clearing the query swaps the filtered copies for the
            // original list with an empty search string, matching the state onCreate set up.
            if (newText.isEmpty()) {
                adapter = new ViewedByRemarksAdpt(ViewedByStudentsRemarks.this, remarkStudentData, standard_details, subject_name, newText.toLowerCase());
                view_rcv.setAdapter(adapter);
            }
            // False reports the change as not handled, so the SearchView may apply its default
            // behaviour; the list has already been updated above.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };
}
