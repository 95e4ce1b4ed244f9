/*
 * Shows one row per fee month with its name, its serial number and an icon cell whose look depends
 * on the month's paid flag and its Y/N status. Tapping an unpaid month sets its status to Y and
 * shows the check icon, so the Temp_Fees objects in the list record which months were picked. The
 * list is held in a static field, so the selection can be read through the class after the user
 * taps rows.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.Temp_Fees;

import java.util.ArrayList;

public class Custom_AcademicFee_Adapter extends RecyclerView.Adapter<Custom_AcademicFee_Adapter.ViewHolder>
{
    /**
     * Each constructor overwrites this static, so all instances read the list given to the most
     * recent one.
     */
    public static ArrayList<Temp_Fees> tempFeesArrayList;
    Context context;

    public Custom_AcademicFee_Adapter(Context context, ArrayList<Temp_Fees> tempFeesArrayList)
    {
        this.context = context;
        this.tempFeesArrayList = tempFeesArrayList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView student_name;
        public TextView student_count;
        public TextView check;
        public LinearLayout li_academic;
        public ViewHolder(View itemView) {
            super(itemView);

            // The attachment-named ids are reused: attachment_count holds the serial number and
            // attachment_name holds the month.
            student_count = (TextView) itemView.findViewById(R.id.attachment_count);
            student_name = (TextView) itemView.findViewById(R.id.attachment_name);
            check = (TextView) itemView.findViewById(R.id.seen_icon);
            li_academic = (LinearLayout) itemView.findViewById(R.id.ll_single_academic);

        }
    }
    @Override
    public Custom_AcademicFee_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflate the custom layout
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_academic_fee_lay, parent, false);

        // Return a new holder instance
        Custom_AcademicFee_Adapter.ViewHolder viewHolder = new Custom_AcademicFee_Adapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Custom_AcademicFee_Adapter.ViewHolder holder, int position) {

        try
        {
            final Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            final Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            holder.student_name.setText(tempFeesArrayList.get(position).getMonth_name());
            holder.student_name.setTypeface(text_font);

            holder.student_count.setText(tempFeesArrayList.get(position).getSr_no());
            holder.student_count.setTypeface(text_font);

            // Status Y shows the check, N clears the icon, and any other value is left untouched
            // by these two checks; a null status throws here and ends in the catch.
            if (tempFeesArrayList.get(holder.getAdapterPosition()).getStatus().equals("Y"))
            {
                holder.check.setTextSize(20);
                holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.check.setText(R.string.fa_check);
                holder.check.setTypeface(font);
            }
            if (tempFeesArrayList.get(holder.getAdapterPosition()).getStatus().equals("N"))
            {
                holder.check.setTextSize(20);
                holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.check.setText("");
                holder.check.setTypeface(font);
            }

            // This runs after the status checks and sets text and color on both paths, so on bind
            // the paid flag decides the icon, and an unpaid month shows the check when its status is Y.
            if (tempFeesArrayList.get(position).isPaid())
            {
                holder.check.setTextSize(20);
                holder.check.setTextColor(context.getResources().getColor(R.color.absent));
                holder.check.setText(R.string.fa_pdf);
                holder.check.setTypeface(font);
                holder.li_academic.setClickable(false);
            }
            else
            {
                holder.check.setTextSize(20);
                holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                // The literal comes first, so this test itself does not throw on a null status.
                if ("Y".equals(tempFeesArrayList.get(position).getStatus()))
                    holder.check.setText(R.string.fa_check);
                else
                    holder.check.setText("");
                holder.check.setTypeface(font);
                holder.li_academic.setClickable(true);
            }

            holder.li_academic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both tests read the list at tap time by the holder's current adapter
                    // position, so a month marked paid after binding is still refused.
                    if (tempFeesArrayList.get(holder.getAdapterPosition()).isPaid())
                    {
                        holder.li_academic.setClickable(false);
                    }
                    else if (!tempFeesArrayList.get(holder.getAdapterPosition()).isPaid() || tempFeesArrayList.get(holder.getAdapterPosition()).getStatus().equals("N"))
                    {
                        holder.check.setTextSize(20);
                        holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.check.setText(R.string.fa_check);
                        holder.check.setTypeface(font);
                        // Taps only ever set Y: a month tapped once turns from N to Y with a
                        // check, and tapping it again leaves it Y.
                        tempFeesArrayList.get(holder.getAdapterPosition()).setStatus("Y");
                    }


                }
            });
        }
        catch (Exception e)
        {
            // A failure while binding stops at that step and shows the exception message as a
            // short toast.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public int getItemCount() {
        // Reads the static list, so the count follows whichever list the latest constructor
        // stored.
        return tempFeesArrayList.size();
    }
}
