/*
 * Lists a class's students for attendance reports. Each row shows a profile picture, the name and
 * "Roll No." with the search key highlighted, a fixed "Overall Attendance" label, and the
 * attendance percentage rounded to a whole number. Tapping a row opens StudentReport with
 * std_div_roll_id, student_name and roll_no as extras. Any exception while binding a row shows its
 * message in a toast.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.StudentReport;
import com.sellanex.abclittlepreschool.dlogic.ReportClassStudentData;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.sellanex.abclittlepreschool.support.TextDecorator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentReportsAdapter extends RecyclerView.Adapter<StudentReportsAdapter.ViewHolder> {
    private ArrayList<ReportClassStudentData> reportClassStudentDatas;
    private Context context;
    private String search_key;

    public StudentReportsAdapter(Context context, ArrayList<ReportClassStudentData> reportClassStudentDatas,String search_key) {

        this.context = context;
        this.reportClassStudentDatas = reportClassStudentDatas;
        this.search_key = search_key;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_student_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        try {
            // The font is read from assets on every bind and applied in bold to all four text
            // views.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.student_name.setText(reportClassStudentDatas.get(position).getStudent_name());
            holder.student_name.setTypeface(text_font, Typeface.BOLD);
            // The "Roll No." prefix is joined before highlighting, so the key is matched against
            // the full text shown.
            holder.roll_no.setText(TextDecorator.getHighlightedText(context,"Roll No."+reportClassStudentDatas.get(position).getRoll_no(), search_key));
            holder.roll_no.setTypeface(text_font, Typeface.BOLD);

            // The name set plainly above is replaced here by the highlighted version.
            holder.student_name.setText(TextDecorator.getHighlightedText(context,reportClassStudentDatas.get(position).getStudent_name(), search_key));
            holder.student_name.setTypeface(text_font, Typeface.BOLD);
            holder.overall_tv.setText("Overall Attendance");
            holder.overall_tv.setTypeface(text_font, Typeface.BOLD);
            // Non-numeric or null text throws here, so the percentage is left blank for this row.
            try {
                // Math.round on a float rounds half up to an int: "87.5" gives "88%" and "87.4"
                // gives "87%".
                float per = Float.parseFloat(reportClassStudentDatas.get(position).getPresent_per());
                holder.p_per.setText(Math.round(per) + "%");
            } catch (RuntimeException pe) {
                holder.p_per.setText("");
            }
            holder.p_per.setTypeface(text_font, Typeface.BOLD);

            String path = SchoolHelper.backend_path +context.getResources().getString(R.string.profilepic_path)+reportClassStudentDatas.get(position).getProfile_pic();
            // Spaces in the picture name become %20 so the URL can be loaded; for example "my
            // pic.jpg" becomes "my%20pic.jpg". No other characters are changed.
            path = path.replace(" ", "%20");

            // The user drawable shows while Picasso fetches the picture into the row's image view.
            Picasso.with(context).load(path).placeholder(R.drawable.user).into(holder.student_image);


            // The handler captures the bind-time position and reads that student's id, name and
            // roll number only when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, StudentReport.class);
                    i.putExtra("std_div_roll_id",reportClassStudentDatas.get(position).getStd_div_roll_id());
                    i.putExtra("student_name",reportClassStudentDatas.get(position).getStudent_name());
                    i.putExtra("roll_no",reportClassStudentDatas.get(position).getRoll_no());
                    context.startActivity(i);
                }
            });


        } catch (Exception e) {

            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return reportClassStudentDatas.size();
    }

    /**
     * Holds the row's image, name, percentage, label and roll number views, each found by id once
     * per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView student_image;
        public TextView student_name;
        public TextView p_per;
        public TextView overall_tv;
        public TextView roll_no;

        public ViewHolder(View itemView) {
            super(itemView);
            student_image = (ImageView) itemView.findViewById(R.id.student_image);
            roll_no = (TextView) itemView.findViewById(R.id.roll_no);
            student_name = (TextView) itemView.findViewById(R.id.student_name);
            p_per = (TextView) itemView.findViewById(R.id.p_per);
            overall_tv = (TextView)itemView.findViewById(R.id.overAll_txt);

        }
    }
}
