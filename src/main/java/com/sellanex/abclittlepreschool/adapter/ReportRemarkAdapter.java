/*
 * Shows one row per remark with its count and, when a row is tapped, opens a dialog listing the
 * students who received that remark. The dialog orders the remark's student list in place by
 * count, highest first. It then hands the list to a ReportRemarkStudentAdapter. Each change to the
 * search text builds a filtered copy of that list and installs a new student adapter with the
 * lowercased query. Because the sort changes the list stored inside the remark data, later taps
 * and filters see the sorted order.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.dlogic.ReportRemarkData;

import java.util.ArrayList;

public class ReportRemarkAdapter extends RecyclerView.Adapter<ReportRemarkAdapter.ViewHolder> {


    Context context;
    ArrayList<ReportRemarkData> reportRemarkDatas;


    /**
     * Holds the student adapter most recently built for an open dialog; each tap and each search
     * change replaces it.
     */
    ReportRemarkStudentAdapter searchStudentAdapter;

    public ReportRemarkAdapter(Context context, ArrayList<ReportRemarkData> reportRemarkDatas) {
        this.reportRemarkDatas = reportRemarkDatas;
        this.context = context;
    }

    @Override
    public ReportRemarkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_remark_item, parent, false);
        ReportRemarkAdapter.ViewHolder viewHolder = new ReportRemarkAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReportRemarkAdapter.ViewHolder holder, final int position) {
        try {

            // The font is loaded from assets on every bind. The click listener captures it so the
            // dialog uses the same typeface.
            final Typeface textfont = Typeface.createFromAsset(context.getAssets(),
                    "OpenSans-Regular.ttf");

            holder.remarks_tv.setText(reportRemarkDatas.get(position).getRemark());
            holder.remarks_tv.setTypeface(textfont, Typeface.BOLD);

            // Concatenating with "" makes the count a String, so setText does not treat a number
            // as a resource id.
            holder.count_tv.setText(""+reportRemarkDatas.get(position).getCount());
            holder.count_tv.setTypeface(textfont);


            // The try block covers only setting up this row. The body of onClick runs later, when
            // the user taps, outside that try.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog d = new Dialog(context);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The header labels below are filled in code rather than taken from the
                    // layout, and each gets the bold body font.
                    d.setContentView(R.layout.report_remark_student_dialog);
                    d.setCancelable(true);


                    TextView roll_no_tv = (TextView) d.findViewById(R.id.sr_no);
                    TextView student_name = (TextView) d.findViewById(R.id.subject_name);
                    TextView counts = (TextView) d.findViewById(R.id.count_tv);

                    roll_no_tv.setText("Roll No.");
                    roll_no_tv.setTypeface(textfont, Typeface.BOLD);

                    student_name.setText("Student Name");
                    student_name.setTypeface(textfont, Typeface.BOLD);

                    counts.setText("Count");
                    counts.setTypeface(textfont, Typeface.BOLD);

                    TextView remark= (TextView) d.findViewById(R.id.remark);
                    remark.setText(reportRemarkDatas.get(position).getRemark());
                    remark.setTypeface(textfont);




                     Button close_btn= (Button) d.findViewById(R.id.close_btn);

                    final RecyclerView students_rcv = (RecyclerView) d.findViewById(R.id.students_rcv);
                    students_rcv.setHasFixedSize(true);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                            LinearLayoutManager.VERTICAL, false);

                    students_rcv.setLayoutManager(layoutManager);

                    // The close button gets a separate icon font file from assets instead of the
                    // body font.
                    Typeface font= Typeface.createFromAsset(context.getAssets(),
                            "fontawesome-webfont.ttf");

                    close_btn.setTypeface(font);

                    // Sorting must happen before the adapter is created, so the first unfiltered
                    // display is already ordered.
                    sortRemarkStudentAsc(reportRemarkDatas.get(position).getRemarkStudentDatas());

                    // An empty search key is passed for the first display. The cast requires the
                    // adapter's context to be an Activity.
                    searchStudentAdapter = new ReportRemarkStudentAdapter((Activity) context,
                            reportRemarkDatas.get(position).getRemarkStudentDatas(), "");
                    students_rcv.setAdapter(searchStudentAdapter);



                    final SearchView search_student = (SearchView) d.findViewById(R.id.search_student);
                    d.show();

                    search_student.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Returning false leaves submit handling to SearchView; filtering
                            // already happens on every text change.
                            return false;
                        }

                        // The query is matched case-insensitively against both roll number and
                        // student name, and a match on either keeps the student. For example, "ra"
                        // keeps a student named "Rahul". An empty query is contained in every
                        // string, so it restores the full list.
                        @Override
                        public boolean onQueryTextChange(String newText) {
                            //student adapter filter
                            ArrayList<RemarkStudentData> filtered_student = new ArrayList<RemarkStudentData>();
                            // Iterating over the sorted source list keeps the filtered copy in the
                            // same count order.
                            for (int i = 0; i < reportRemarkDatas.get(position).getRemarkStudentDatas().size(); i++) {
                                if (reportRemarkDatas.get(position).getRemarkStudentDatas().get(i)
                                        .getRollNo().toLowerCase().contains(newText.toLowerCase()) ||
                                        reportRemarkDatas.get(position).getRemarkStudentDatas().get(i)
                                                .getStudName().toLowerCase().contains(newText.toLowerCase())) {
                                    filtered_student.add(reportRemarkDatas.get(position).getRemarkStudentDatas().get(i));
                                }
                            }

                            // A fresh adapter is built for each keystroke rather than updating the
                            // existing one. The lowercased key is passed on for the rows to use.
                            searchStudentAdapter = new ReportRemarkStudentAdapter((Activity) context, filtered_student, newText.toLowerCase());
                            students_rcv.setAdapter(searchStudentAdapter);

                            // Returning true marks the text change as handled by this listener.
                            return true;
                        }
                    });

                    //close dialog
                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            d.dismiss();
                        }
                    });


                }
            });

        } catch (Exception ex) {
            // Any exception while binding the row is shown as a short toast instead of
            // propagating.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Orders the list in place by count, largest first, by swapping pairs. For counts [2,5,3], i=0
     * swaps with 5 to give [5,2,3], and i=1 swaps 2 and 3 to give [5,3,2]. Equal counts are never
     * swapped, and an empty list is left as is.
     */
    private void sortRemarkStudentAsc(ArrayList<RemarkStudentData> remarkStudentDatas) {

        for (int i = 0; i < remarkStudentDatas.size(); i++) {
            for (int j = (i + 1); j < remarkStudentDatas.size(); j++) {
                if (remarkStudentDatas.get(i).getCount() < remarkStudentDatas.get(j).getCount()) {
                    RemarkStudentData remarkStudentData = remarkStudentDatas.get(i);
                    remarkStudentDatas.set(i, remarkStudentDatas.get(j));
                    remarkStudentDatas.set(j, remarkStudentData);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return reportRemarkDatas.size();
    }


    // Provide a reference to the view which will appear in recycler view
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView remarks_tv;
        public TextView count_tv;


        public ViewHolder(View itemView) {
            super(itemView);

            remarks_tv = (TextView) itemView.findViewById(R.id.remarks_tv);
            count_tv = (TextView) itemView.findViewById(R.id.count_tv);

        }
    }
}
