/*
 * Binds a list of note records to RecyclerView rows. onCreateViewHolder inflates the row layout,
 * and the ViewHolder looks up its five text views once. onBindViewHolder then copies the note at
 * the bound position into those views and sets each view's font style. The list is held by
 * reference, so getItemCount reports whatever the list holds when it is asked. The reminder line
 * is the only view whose visibility changes from row to row.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.NotesData;

import java.util.ArrayList;

/**
 * One row per saved note: the lecture it was written for, its title and text, the lecture's date
 * and time, and the reminder's date and time when one was set.
 */
public class MyNotesAdapterNew extends RecyclerView.Adapter<MyNotesAdapterNew.ViewHolder> {
    /**
     * Used only for its assets, from which the row font is loaded.
     */
    private Activity activity;
    private ArrayList<NotesData> notesDatas;

    public MyNotesAdapterNew(Activity activity, ArrayList<NotesData> notesDatas) {
        this.activity = activity;
        this.notesDatas = notesDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_notes_adapter_new, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The font file is read from the app's assets on every bind, and the same face is then
        // applied as bold, regular or italic depending on the view.
        Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        NotesData note = notesDatas.get(position);
        holder.class_title.setText(note.getNote_std_div_title());
        holder.class_title.setTypeface(text_font, Typeface.BOLD);
        holder.title.setText(note.getNote_title());
        holder.title.setTypeface(text_font, Typeface.BOLD);
        holder.desc.setText(note.getNote_desc());
        holder.desc.setTypeface(text_font);
        // Date and time are joined by two spaces: date "12-03" and time "10:00" show as "12-03
        // 10:00".
        holder.date.setText(note.getNote_date() + "  " + note.getNote_time());
        holder.date.setTypeface(text_font, Typeface.ITALIC);
        // Notes saved without a reminder keep empty reminder fields.
        if (note.getReminder_date() == null || note.getReminder_date().isEmpty()) {
            // Rows are recycled, and a reused row may have shown another note's reminder. Both
            // branches therefore set the visibility explicitly; if one did not, a note without a
            // reminder could show a leftover line.
            holder.reminder.setVisibility(View.GONE);
        } else {
            holder.reminder.setVisibility(View.VISIBLE);
            holder.reminder.setText("Reminder: " + note.getReminder_date() + " " + note.getReminder_time());
            holder.reminder.setTypeface(text_font, Typeface.ITALIC);
        }
    }

    @Override
    public int getItemCount() {
        return notesDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView class_title, title, desc, date, reminder;

        public ViewHolder(View itemView) {
            super(itemView);
            class_title = (TextView) itemView.findViewById(R.id.note_class_title);
            title = (TextView) itemView.findViewById(R.id.note_title);
            desc = (TextView) itemView.findViewById(R.id.note_desc);
            date = (TextView) itemView.findViewById(R.id.note_date);
            reminder = (TextView) itemView.findViewById(R.id.note_reminder);
        }
    }
}
