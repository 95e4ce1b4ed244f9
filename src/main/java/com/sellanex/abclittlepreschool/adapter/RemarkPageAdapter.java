/*
 * Lists a teacher's classes from MyClassData rows and, on tap, opens either the past-remarks
 * screen or the remark-assignment screen, depending on the flag given at construction. Each row
 * shows the class name with a count suffix, and a next indicator unless its standard id is "0".
 * Rows named exactly "My Subjects" or "My Class", in any letter case, do not start a screen when
 * tapped; the tap only marks them unclickable. In assign mode a tap on any other row also runs
 * filterLectures, which reads that class's lectures through DbHandler and keeps the ones whose
 * weekday number is not after today's. Before the next screen starts, the chosen class name is
 * stored through Helper.setMy_Class.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Assign_Teacher_Remark;
import com.sellanex.abclittlepreschool.activity.ViewPastRemarkPage;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;
import java.util.Date;

public class RemarkPageAdapter extends RecyclerView.Adapter<RemarkPageAdapter.ViewHolder> {
    /**
     * This field is static and holds the flag from the most recently constructed adapter.
     * Click handlers use each instance's own copy.
     */
    public static boolean flag;

    /**
     * True sends taps to Assign_Teacher_Remark and false sends them to ViewPastRemarkPage; it is
     * fixed for the life of this adapter.
     */
    private final boolean assignMode;

    /**
     * Caches the class-name text, the next indicator drawn with the icon font, and a line view for
     * one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView next_btn;
        public TextView class_name_txt;
        public View view_line;

        public ViewHolder(View itemView) {
            super(itemView);
            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView)itemView.findViewById(R.id.next_click);
            view_line = (View)itemView.findViewById(R.id.view_data);
        }
    }

    ArrayList<MyClassData> myClasseDatas;
    Context context;

    /**
     * Writes the flag both to the shared static field and to this instance's assignMode.
     */
    public RemarkPageAdapter(Context context, ArrayList<MyClassData> dataArgs, boolean flag) {
        this.myClasseDatas = dataArgs;
        this.context = context;
        RemarkPageAdapter.flag = flag;
        this.assignMode = flag;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_remark_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            // The second typeface is the icon font asset, applied only to next_btn.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            String class_name = myClasseDatas.get(position).getMyclass();

            // The count is appended in parentheses unless it is empty or "0", so a class "Nursery"
            // with count "3" displays as "Nursery (3)". A null count throws here and the bind
            // falls to the catch.
            if(!myClasseDatas.get(position).getCount().equalsIgnoreCase("") && !myClasseDatas.get(position).getCount().equalsIgnoreCase("0")){
                class_name = class_name + " " + "(" + myClasseDatas.get(position).getCount() + ")";
            }
            holder.class_name_txt.setText(class_name);
            holder.class_name_txt.setTypeface(text_font);

            // Standard id "0" hides the indicator with INVISIBLE, which keeps its space in the
            // layout. Both branches set visibility because holders are recycled.
            if(myClasseDatas.get(position).getStandardId().equals("0")){
                holder.next_btn.setVisibility(View.INVISIBLE);
            }
                else {
                holder.next_btn.setVisibility(View.VISIBLE);
                holder.next_btn.setTypeface(font);
            }

            // Uses contains, so any name that includes either phrase is bolded, while the click
            // handlers below compare the whole name with equalsIgnoreCase.
            if(myClasseDatas.get(position).getMyclass().contains("My Class")||myClasseDatas.get(position).getMyclass().contains("My Subjects")){
                holder.class_name_txt.setTypeface(text_font, Typeface.BOLD);
            }

                // The line view is made visible on every bind, whatever the row.
                holder.view_line.setVisibility(View.VISIBLE);



            // The listener reads the row through the position captured when the row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View mode: only rows other than the two named ones start ViewPastRemarkPage.
                    if (assignMode == false) {

                        if (myClasseDatas.get(position).getMyclass().equalsIgnoreCase("My Subjects") || myClasseDatas.get(position).getMyclass().equalsIgnoreCase("My Class")) {
                            holder.itemView.setClickable(false);
                        } else {
                            holder.itemView.setClickable(true);
                            // The class name is stored through Helper before the activity starts.
                            // The extras carry the same name plus the division and subject ids.
                            Helper.setMy_Class(myClasseDatas.get(position).getMyclass());
                            Intent p = new Intent(context, ViewPastRemarkPage.class);
                            p.putExtra("my_class", myClasseDatas.get(position).getMyclass());
                            p.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                            p.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                            context.startActivity(p);
                        }

                    } else {
                        // In assign mode the name is stored before the name check, so a tap on a
                        // "My Class" or "My Subjects" row also updates it.
                        Helper.setMy_Class(myClasseDatas.get(position).getMyclass());
                        if (myClasseDatas.get(position).getMyclass().equalsIgnoreCase("My Subjects") || myClasseDatas.get(position).getMyclass().equalsIgnoreCase("My Class")) {
                            holder.itemView.setClickable(false);
                        } else {
                            filterLectures(myClasseDatas.get(position));
                            // A subject id other than "0" opens the assign screen with
                            // class_teacher_remark "false" and a subject_id extra. A subject id of
                            // "0" sends "true" and no subject_id.
                            if (!myClasseDatas.get(position).getSubjectId().equalsIgnoreCase("0")) {
                                Intent p = new Intent(context, Assign_Teacher_Remark.class);
                                p.putExtra("class_teacher_remark","false");
                                p.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                                p.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                                p.putExtra("my_class", myClasseDatas.get(position).getMyclass());
                                context.startActivity(p);
                            } else {
                                Intent p = new Intent(context, Assign_Teacher_Remark.class);
                                p.putExtra("class_teacher_remark","true");
                                p.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                                p.putExtra("my_class", myClasseDatas.get(position).getMyclass());
                                context.startActivity(p);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while binding is shown as a toast, and the row keeps whatever was set
            // before the failure.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the lectures for the class's division and subject, then keeps in source order those
     * whose weekday maps, through DateUtility.getDayNo, to a number no greater than today's. For
     * example, if today maps to 3, lectures mapping to 1, 2 or 3 are kept and 4 or more are
     * dropped; an empty database result gives an empty list.
     */
    public ArrayList<TimeTableData> filterLectures(MyClassData myClassDatas) {
        ArrayList<TimeTableData> timeTableDatas;
        ArrayList<TimeTableData> filtered_lectures = new ArrayList<TimeTableData>();
        // A new DbHandler is created on each call.
        DbHandler dbHandler = new DbHandler(context);
        timeTableDatas = dbHandler.getLectures(myClassDatas.getStdMapDivId(),myClassDatas.getSubjectId());

        for (int i = 0; i < timeTableDatas.size(); i++) {
            if (DateUtility.getDayNo(timeTableDatas.get(i).getWeekdayName()) <= DateUtility.getDayNo(new Date())){
                filtered_lectures.add(timeTableDatas.get(i));
            }
        }
        return filtered_lectures;
    }

    @Override
    public int getItemCount() {
        // Row count equals the number of class entries passed in.
        return myClasseDatas.size();
    }

}
