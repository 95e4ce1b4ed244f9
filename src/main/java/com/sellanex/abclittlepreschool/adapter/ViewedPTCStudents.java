/*
 * Shows a list of students, each row with a roll number, a name and a seen or unseen icon. Both
 * texts pass through TextDecorator so that the adapter's search key is highlighted in them. The
 * adapter keeps a reference to the caller's list, and its row count follows that list's size. A
 * failure while binding a row is shown as a toast instead of being thrown.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.StudentAttendanceData;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;

public class ViewedPTCStudents extends RecyclerView.Adapter<ViewedPTCStudents.ViewHolder> {

    Context context;
    ArrayList<StudentAttendanceData> studentAttendanceData;
    /**
     * The same key is highlighted in every row. Changing it means building a new adapter, because
     * the field has no setter.
     */
    String search_key;

    public ViewedPTCStudents(Context context, ArrayList<StudentAttendanceData> studentAttendanceData,
                             String search_key) {
        this.context = context;
        this.studentAttendanceData = studentAttendanceData;
        this.search_key = search_key;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView adds the view to the
        // parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_viewed_by, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The font is loaded from the assets again on every bind. If the asset is missing, the
            // exception is caught below.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            holder.student_no.setText(studentAttendanceData.get(position).getRoll_no());
            // Replaces the plain text set on the line above. Concatenating with "" turns a null
            // roll number into the text "null" instead of passing null.
            holder.student_no.setText(TextDecorator.getHighlightedText(context, ""
                            + studentAttendanceData.get(position).getRoll_no(),
                    search_key));
            holder.student_no.setTypeface(text_font);

            holder.student_name.setText(studentAttendanceData.get(position).getStud_name());
            holder.student_name.setText(TextDecorator.getHighlightedText(context, ""
                    + studentAttendanceData.get(position).getStud_name(), search_key));
            holder.student_name.setTypeface(text_font);

            // Each row's icon comes only from the isSeen flag of its record.
            if (studentAttendanceData.get(position).isSeen()) {
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            } else {
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
            }

        } catch (Exception e) {
            // Any exception, such as a position past the end of the list, only produces a toast.
            // The recycled holder may then keep the views from its earlier binding.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return studentAttendanceData.size();
    }

    /**
     * Looks up the row's child views once, so that binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView student_no, student_name;
        public ImageView seen_img;


        private View view_lines;

        public ViewHolder(View itemView) {
            super(itemView);
            student_no = (TextView) itemView.findViewById(R.id.attachment_count);
            student_name = (TextView) itemView.findViewById(R.id.attachment_name);
            seen_img = (ImageView) itemView.findViewById(R.id.seen_icon);
            view_lines = (View) itemView.findViewById(R.id.view_data);
        }
    }
}
