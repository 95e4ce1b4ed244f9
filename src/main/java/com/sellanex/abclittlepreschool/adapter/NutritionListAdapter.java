/*
 * Shows nutrition scores as rows of gender, name, score and a coloured status badge, always
 * binding from filterList. filter rebuilds that list from searchData on a new thread, swaps it in
 * on the UI thread and then refreshes every row. Tapping a name opens Student_NutritionScore with
 * the student's fields as extras. The context must be an Activity, because filter casts it to post
 * results back.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Student_NutritionScore;
import com.sellanex.abclittlepreschool.dlogic.NutritionScoreList;

import java.util.ArrayList;
import java.util.List;

public class NutritionListAdapter extends RecyclerView.Adapter<NutritionListAdapter.MyViewHolder> {
    private List<NutritionScoreList> listItems;
    private List<NutritionScoreList> filterList;
    Context context;
    View v;
    ArrayList arraylist = new ArrayList();
    Dialog dialog;
    private List<NutritionScoreList> searchData= new ArrayList<>();

    /**
     * searchData is kept by reference as the unfiltered source, so later changes to it reach the
     * screen only at the next filter call.
     */
    public NutritionListAdapter(Context context, List<NutritionScoreList> list,  List<NutritionScoreList> ListItem) {
        this.context=context;
        this.listItems = list;
        this.searchData = ListItem;
        this.filterList = new ArrayList<>();
        // A copy, so replacing filterList in filter never alters searchData.
        this.filterList.addAll(searchData);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView student_gender,student_name,Student_score,Student_status;
        public MyViewHolder(View view) {

            super(view);


            student_gender = (TextView) view
                    .findViewById(R.id.student_gender);
            student_name = (TextView) view
                    .findViewById(R.id.student_name);
            Student_score = (TextView) view
                    .findViewById(R.id.Student_score);
            Student_status = (TextView) view
                    .findViewById(R.id.Student_status);

        }

    }

    @Override
    public NutritionListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_scorelist, parent, false);

       NutritionListAdapter.MyViewHolder vh = new NutritionListAdapter.MyViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(NutritionListAdapter.MyViewHolder holder, int position) {



        // The position indexes filterList, the current filtered view, which is also what
        // getItemCount counts.
        final  NutritionScoreList mListItem = filterList.get(position);

        holder.student_gender.setText(mListItem.Gender);
        holder.student_name.setText(mListItem.StudentName);
        // Concatenating with "" turns the numeric score into text for setText.
        holder.Student_score.setText(""+mListItem.NutritionScore);

        // Scores above 7.0 are green, scores from 4 to 7.0 are yellow, and anything below 4 is
        // red. So 8.2 is green, 5.5 is yellow and 3.0 is red.
        if (mListItem.NutritionScore > 7.0) {
            holder.Student_status.setBackgroundResource(R.drawable.green_bg);
        } else if (mListItem.NutritionScore >= 4) {
            holder.Student_status.setBackgroundResource(R.drawable.yellow_bg);
        } else {

            holder.Student_status.setBackgroundResource(R.drawable.red_bg);
        }


        // Only the name text is clickable, not the whole row.
        holder.student_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, Student_NutritionScore.class);
                intent.putExtra("StudentName",mListItem.StudentName);
                intent.putExtra("RollNo",mListItem.RollNo);
                intent.putExtra("Age",mListItem.Age);
                intent.putExtra("Gender",mListItem.Gender);
                intent.putExtra("Weight",mListItem.Weight);
                intent.putExtra("Height",mListItem.Height);
                // The receiving activity must read these same keys with matching types, or it gets
                // default values.
                intent.putExtra("Score",mListItem.NutritionScore);
                intent.putExtra("TotalPresentCount",mListItem.TotalPresentCount);

                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows are reported instead of throwing if filterList is ever null.
        return (filterList != null) ? filterList.size() : 0;
    }
    /**
     * Matching is a case-insensitive substring test on name or gender, so "ma" keeps "Emma" and
     * every "Male" row, and "male" also keeps "Female" rows. Null or empty text brings back all of
     * searchData.
     */
    public void filter(final String text) {


        // Filter on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Build a new filter list, handed to the adapter on the UI thread
                final List<NutritionScoreList> result = new ArrayList<>();

                // If there is no search value, then add all original list items to filter list
                if (TextUtils.isEmpty(text)) {

                    result.addAll(searchData);

                } else {
                    // Iterate in the original List and add it to filter list...
                    for (NutritionScoreList item : searchData) {
                        if (item.StudentName.toLowerCase().contains(text.toLowerCase()) || item.Gender.toLowerCase().contains(text.toLowerCase())) {
                            // Adding Matched items
                            result.add(item);
                        }
                    }
                }

                // Set on UI Thread
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The list is replaced rather than changed in place, so the worker never
                        // touches the list the adapter is showing. When calls overlap, the last
                        // result posted wins.
                        filterList = result;
                        // Notify the List that the DataSet has changed...
                        notifyDataSetChanged();
                    }
                });

            }
        }).start();

    }


}
