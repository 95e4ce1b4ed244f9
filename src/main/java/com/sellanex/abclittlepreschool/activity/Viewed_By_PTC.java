/*
 * Shows which students have seen a class item and lets the user filter them by name or roll
 * number. onCreate reads the class string and the student list from the intent's extras and sets
 * the header and "Viewed By" title. It then shows the full list through a ViewedPTCStudents
 * adapter with an empty search string. The listener shares studentAttendanceData with onCreate:
 * each text change copies matching records into filtered_data and installs a new adapter, and an
 * empty query restores the unfiltered list.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ViewedPTCStudents;
import com.sellanex.abclittlepreschool.dlogic.StudentAttendanceData;
import com.sellanex.abclittlepreschool.dlogic.TempMyClass;

import java.util.ArrayList;

public class Viewed_By_PTC extends Activity {
    private RecyclerView view_ptc_rcv;
    private TextView class_name, viewed_title, back_button, a_name, a_name1, a_name2, a_name3, a_count, a_count1, a_count2, a_count3;
    private ImageView seen, seen1, seen2, seen3;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The full list from the intent; it is only read, so it stays available to restore after a
     * search is cleared.
     */
    ArrayList<StudentAttendanceData> studentAttendanceData;
    /**
     * Replaced with a new list on every text change while studentAttendanceData is non-empty.
     */
    ArrayList<StudentAttendanceData> filtered_data;
    TempMyClass myClass;
    private SearchView searchView;
    String standard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewed_by_ptc);
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        class_name = (TextView) findViewById(R.id.viewed_by);
        viewed_title = (TextView) findViewById(R.id.toolbar_title_new);
        back_button = (TextView) findViewById(R.id.back_btn);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("Search Here..");
        // The listener is a field initialiser, so it is already built here; it reads
        // studentAttendanceData only on text changes, after the extras below are loaded.
        searchView.setOnQueryTextListener(listener);
        view_ptc_rcv = (RecyclerView) findViewById(R.id.viewed_by_rcv);
        back_button.setTypeface(font);
        Bundle bundle = getIntent().getExtras();
        standard = bundle.getString("class");
        // Unchecked cast: the extra under "student_data" must be an ArrayList of
        // StudentAttendanceData.
        studentAttendanceData = (ArrayList<StudentAttendanceData>) bundle.get("student_data");
        view_ptc_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        view_ptc_rcv.setLayoutManager(layoutManager);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The class string from the extras is the header text; the toolbar title is fixed to
        // "Viewed By".
        class_name.setText(standard);
        class_name.setTypeface(text_font);
        viewed_title.setText("Viewed By");
        viewed_title.setTypeface(text_font);
        // An empty search string marks the unfiltered view; the listener passes the same value
        // when the query is cleared.
        adapter = new ViewedPTCStudents(Viewed_By_PTC.this, studentAttendanceData, "");
        view_ptc_rcv.setAdapter(adapter);
    }

    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {

        // Holds the copy made on the current loop pass; each pass overwrites it.
        StudentAttendanceData studentAttendance;

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting does nothing extra; false lets the SearchView handle submit its default
            // way.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // When there are no students, nothing is filtered and the displayed adapter is left as
            // is.
            if (studentAttendanceData.size() > 0) {
                try {
                    filtered_data = new ArrayList<>();
                    // Lowercasing the query and, below, both fields gives a case-insensitive
                    // match: "SAM" matches "Samuel".
                    newText = newText.toLowerCase();
                    for (int i = 0; i < studentAttendanceData.size(); i++) {
                        String Student_Name, Roll_no;
                        boolean views;
                        Student_Name = studentAttendanceData.get(i).getStud_name();
                        Roll_no = studentAttendanceData.get(i).getRoll_no();
                        views = studentAttendanceData.get(i).isSeen();
                        // Only name, roll number and seen flag are set on the copy, so the
                        // filtered rows carry just those values.
                        studentAttendance = new StudentAttendanceData();
                        ArrayList<StudentAttendanceData> student_data = new ArrayList<>();
                        studentAttendance.setStud_name(Student_Name);
                        studentAttendance.setRoll_no(Roll_no);
                        studentAttendance.setSeen(views);
                        // student_data was created empty just above, so this branch always runs
                        // and the copy is tested once.
                        if (student_data.isEmpty()) {
                            student_data.add(studentAttendance);
                            for (int j = 0; j < student_data.size(); j++) {
                                String student_name = student_data.get(j).getStud_name().toString().toLowerCase();
                                String roll_no = student_data.get(j).getRoll_no().toString().toLowerCase();
                                // Substring test on either field; query "3" keeps roll "13" and
                                // any name containing "3", and an empty query keeps all rows.
                                if (student_name.contains(newText) || roll_no.contains(newText)) {
                                    filtered_data.add(student_data.get(j));
                                }
                            }
                        }
                    }
                    // The adapter is rebuilt with the filtered copies and the lowercased query
                    // rather than updated in place.
                    adapter = new ViewedPTCStudents(Viewed_By_PTC.this, filtered_data, newText.toLowerCase());
                    view_ptc_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception during filtering, for example a null name or roll number
                    // hitting toLowerCase, is shown as a toast and the old list stays visible.
                    Toast.makeText(Viewed_By_PTC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Evaluated after the filter, so an empty query ends with the original list and an
            // empty search string on screen.
            if (newText.isEmpty()) {
                adapter = new ViewedPTCStudents(Viewed_By_PTC.this, studentAttendanceData, "");
                view_ptc_rcv.setAdapter(adapter);
            }
            // True reports the text change as handled.
            return true;
        }
    };

}
