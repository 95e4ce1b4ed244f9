/*
 * Shows which students have viewed a homework item and lets the user filter them by roll number or
 * name. onCreate reads the student list, subject name and standard from the launching intent's
 * extras and fills the header. It then shows the whole list through a ViewedByStudentsHomeworkAdpt
 * with an empty search string. The listener field shares homeworkParentDatas with onCreate: each
 * text change builds filtered_homeworkdata from it and swaps in a new adapter, and an empty query
 * puts the full list back.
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
import com.sellanex.abclittlepreschool.adapter.ViewedByStudentsHomeworkAdpt;
import com.sellanex.abclittlepreschool.dlogic.HomeworkParentData;

import java.util.ArrayList;

public class ViewedByStudents extends Activity {
    private RecyclerView view_hw_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Full list from the intent; searching never modifies it, so clearing the query can always
     * restore it.
     */
    ArrayList<HomeworkParentData> homeworkParentDatas;
    /**
     * Rebuilt from nothing on every text change while the full list is non-empty, then handed to a
     * new adapter.
     */
    ArrayList<HomeworkParentData> filtered_homeworkdata;
    private TextView past_month_data, subject_class, back_button;
    private SearchView searchView;
    String subject_name, standard_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewed_by_layout);
        Bundle bundle = getIntent().getExtras();
        // The extra is cast without a check, so the sender must put an ArrayList of
        // HomeworkParentData under this key.
        homeworkParentDatas = (ArrayList<HomeworkParentData>) bundle.get("homework_view");
        subject_name = bundle.getString("subject_name");
        standard_details = bundle.getString("std");
        // The icon font is applied only to the back button; the OpenSans face goes on the two
        // header labels.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        past_month_data = (TextView) findViewById(R.id.viewed_by);
        subject_class = (TextView) findViewById(R.id.subject_class_name);
        back_button = (TextView) findViewById(R.id.back_btn);
        searchView = (SearchView) findViewById(R.id.search_view);
        view_hw_rcv = (RecyclerView) findViewById(R.id.viewed_by_rcv);
        searchView.setQueryHint("Search here");
        searchView.setOnQueryTextListener(listener);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // resizing itself when adapters are swapped.
        view_hw_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        view_hw_rcv.setLayoutManager(layoutManager);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        subject_class.setText(subject_name+" - "+standard_details);
        subject_class.setTypeface(text_font);
        back_button.setTypeface(font);
        past_month_data.setText("Viewed By");
        past_month_data.setTypeface(text_font);
        // The empty third argument is the search text, the same value the listener passes when the
        // query is cleared.
        adapter = new ViewedByStudentsHomeworkAdpt(ViewedByStudents.this, homeworkParentDatas, "");
        view_hw_rcv.setAdapter(adapter);
    }

    /**
     * Created as a field initialiser, so it already exists when onCreate registers it on the
     * SearchView.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {

        HomeworkParentData homeworkParentData;

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets the SearchView run its default submit handling; filtering
            // happens only as the text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // With an empty source list nothing is filtered and whatever adapter is set stays in
            // place.
            if (homeworkParentDatas.size() > 0) {
                try {

                    filtered_homeworkdata = new ArrayList<>();
                    // Lowercasing both the query and the fields makes the match case-insensitive:
                    // typing "AR" becomes "ar" and matches a student named "Arun".
                    newText = newText.toLowerCase();
                    for (int i = 0; i < homeworkParentDatas.size(); i++) {
                        String roll_no, student_name;
                        boolean views;
                        roll_no = homeworkParentDatas.get(i).getRollNo();
                        student_name = homeworkParentDatas.get(i).getStudetnName();
                        views = homeworkParentDatas.get(i).isAcknowledged();
                        // Only roll number, name and acknowledged flag are set on the copy, so
                        // those three values are all a filtered row carries.
                        homeworkParentData = new HomeworkParentData();
                        homeworkParentData.setRollNo(roll_no);
                        homeworkParentData.setStudetnName(student_name);
                        homeworkParentData.setAcknowledged(views);
                        // The list is new and empty at this point, so each copy is added once and
                        // tested exactly once in the inner loop.
                        ArrayList<HomeworkParentData> homeworkParentDataArrayList = new ArrayList<>();
                        if (homeworkParentDataArrayList.isEmpty()) {
                            homeworkParentDataArrayList.add(homeworkParentData);
                            for(int j=0;j<homeworkParentDataArrayList.size();j++){
                                String Roll_no = homeworkParentDataArrayList.get(j).getRollNo().toString().toLowerCase();
                                String Student_Name = homeworkParentDataArrayList.get(j).getStudetnName().toString().toLowerCase();
                                // Substring match on either field: query "12" keeps roll "A12" as
                                // well as any name containing "12", and an empty query matches
                                // every record.
                                if (Roll_no.contains(newText) || Student_Name.contains(newText)) {
                                    filtered_homeworkdata.add(homeworkParentDataArrayList.get(j));
                                }
                            }
                        }
                    }
                    // A fresh adapter is built rather than updating the old one, and it receives
                    // the lowercased query as its third argument.
                    adapter = new ViewedByStudentsHomeworkAdpt(ViewedByStudents.this, filtered_homeworkdata, newText.toLowerCase());
                    view_hw_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }catch (Exception e){
                    // Any exception while filtering, such as a null roll number or name reaching
                    // toLowerCase, is shown as a toast and the previous adapter stays.
                    Toast.makeText(ViewedByStudents.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Checked after the filter above, so for an empty query the filtered copies are
            // replaced by the original list with an empty search string.
            if (newText.isEmpty()) {
                adapter = new ViewedByStudentsHomeworkAdpt(ViewedByStudents.this, homeworkParentDatas, "");
                view_hw_rcv.setAdapter(adapter);
            }
            // True reports the text change as handled by this listener.
            return true;
        }
    };
}
