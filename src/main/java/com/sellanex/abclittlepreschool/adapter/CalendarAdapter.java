/*
 * Builds list rows for calendar entries and opens a detail dialog when a row is tapped. Each row
 * shows a coloured font icon and a title cut to 50 characters. getView reads the entry at the
 * given position from the list this instance was built with, and attaches a click listener that
 * reads the same entry again at tap time to fill the dialog. Category 1, 2 or 3 picks the icon
 * colour and the dialog text; any other value keeps the layout's default colour and leaves the
 * dialog fields as the layout defines them. Exceptions raised while building a row are shown as a
 * toast.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.CalendarEvents;
import com.sellanex.abclittlepreschool.support.DateUtility;

import java.util.ArrayList;

public class CalendarAdapter extends ArrayAdapter<CalendarEvents> {


    /**
     * Used to inflate rows, read resources and assets, and own the toast and the detail dialog.
     */
    Context context;
    /**
     * This field is static and holds the list from the most recent constructor; getView and the
     * click dialog read the list this instance was built with.
     */
    public static ArrayList<CalendarEvents> calendarEventses;
    /**
     * Holds the same list object that was passed to the superclass, so getView indexes the entries
     * the superclass counts.
     */
    private final ArrayList<CalendarEvents> ownEvents;

    /**
     * The resource argument is not used; the superclass gets 0 because getView inflates
     * calendar_events_items itself.
     */
    public CalendarAdapter(Context context, int resource, ArrayList<CalendarEvents> calendarEventses) {
        super(context, 0, calendarEventses);
        this.context=context;
        this.calendarEventses=calendarEventses;
        this.ownEvents=calendarEventses;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This local has the same name as the static field but points at this instance's list, and
        // the anonymous click listener captures it.
        final ArrayList<CalendarEvents> calendarEventses = this.ownEvents;

        View rowView=null;
        try {
            Typeface font;

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is never reused, so each row
            // starts with fresh views and a fresh listener.
            rowView = inflater.inflate(R.layout.calendar_events_items, parent, false);
            final TextView event_icon=(TextView) rowView.findViewById(R.id.event_icon);
            // The icon is a glyph string from resources; it only draws as an icon because the next
            // lines apply the asset font.
            event_icon.setText(context.getResources().getString(R.string.fa_circle));
            font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            event_icon.setTypeface(font);
            // Category holds a single value, so at most one of these three checks sets the colour.
            if (calendarEventses.get(position).getCategory()==2){
                event_icon.setTextColor(context.getResources().getColor(R.color.pi_events));
            }
            if(calendarEventses.get(position).getCategory()==1){
                event_icon.setTextColor(context.getResources().getColor(R.color.pi_homework));
            }
            if(calendarEventses.get(position).getCategory()==3){
                event_icon.setTextColor(context.getResources().getColor(R.color.pi_attendance));
            }
            TextView event_title=(TextView) rowView.findViewById(R.id.event_title);
            // Titles longer than 50 characters are cut: a 60-character title becomes its first 50
            // characters plus "...", 53 characters in all. A title of exactly 50 characters is
            // kept as is, and a null title throws and ends up in the toast.
            if (calendarEventses.get(position).getEvent_title().length()>50){
                event_title.setText(calendarEventses.get(position).getEvent_title().substring(0,50)+"...");
                // Logs the shown title at error level; the tag differs by branch.
                Log.e("ev",""+event_title.getText());
            }
            else {
                event_title.setText(calendarEventses.get(position).getEvent_title());
                Log.e("ev2",""+event_title.getText());
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new dialog is built on each tap, so views hidden for one entry never carry
                    // over to the next tap.
                    final Dialog event_detail_dialog = new Dialog(context);
                    event_detail_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    event_detail_dialog.setContentView(R.layout.generic_calendar_event_dialog);
                    event_detail_dialog.setCancelable(true);
                    final TextView event_category=(TextView) event_detail_dialog.findViewById(R.id.event_category);
                    final TextView event_date=(TextView) event_detail_dialog.findViewById(R.id.event_date);
                    final TextView title_1=(TextView) event_detail_dialog.findViewById(R.id.title_1);
                    final TextView title_2=(TextView) event_detail_dialog.findViewById(R.id.title_2);
                    final View view=(View) event_detail_dialog.findViewById(R.id.view);


                    if (calendarEventses.get(position).getCategory()==2){
                        event_category.setBackgroundColor(context.getResources().getColor(R.color.pi_events));
                        event_category.setText("Class - "+calendarEventses.get(position).getStd_name()+" "+calendarEventses.get(position).getDiv_name()+" Event");
                        event_date.setText(calendarEventses.get(position).getStart_date());
                        title_1.setText(calendarEventses.get(position).getEvent_title());
                        // Dates are compared with "/" as the separator. When start and end differ,
                        // the second line reads "Starting From A to B"; when they are the same,
                        // the divider and the second line are hidden.
                        if (!DateUtility.isDateStringSame(calendarEventses.get(position).getStart_date(),calendarEventses.get(position).getEnd_date(),"/")){
                            title_2.setText("Starting From "+calendarEventses.get(position).getStart_date()+" to "+calendarEventses.get(position).getEnd_date());
                        }
                        else {
                            view.setVisibility(View.GONE);
                            title_2.setVisibility(View.GONE);
                        }


                    }
                    else if(calendarEventses.get(position).getCategory()==1){
                        // Category 1 shows the class and event type, and its second line is always
                        // a time range, "Exam Time S - E", rather than dates.
                        event_date.setText(calendarEventses.get(position).getStart_date());
                        event_category.setBackgroundColor(context.getResources().getColor(R.color.pi_homework));
                        event_category.setText("Class - "+ calendarEventses.get(position).getStd_name()+" "+calendarEventses.get(position).getEvent_type());
                        title_1.setText(calendarEventses.get(position).getEvent_title());
                        title_2.setText("Exam Time "+calendarEventses.get(position).getStart_time()+" - "+calendarEventses.get(position).getEnd_time());
                    }
                    else if(calendarEventses.get(position).getCategory()==3){
                        event_category.setBackgroundColor(context.getResources().getColor(R.color.pi_attendance));
                        event_category.setText("Holiday");
                        event_date.setText(calendarEventses.get(position).getStart_date());
                        title_1.setText(calendarEventses.get(position).getEvent_title());
                        if (!DateUtility.isDateStringSame(calendarEventses.get(position).getStart_date(),calendarEventses.get(position).getEnd_date(),"/")){
                            title_2.setText("Starting From "+calendarEventses.get(position).getStart_date()+" to "+calendarEventses.get(position).getEnd_date());
                        }
                        else {
                            view.setVisibility(View.GONE);
                            title_2.setVisibility(View.GONE);
                        }
                    }
                        // The dialog is shown for every category, including values that no branch
                        // filled in.
                        event_detail_dialog.show();
                }
            });


        } catch (Exception e){
            // Exceptions from building the row end here. rowView is returned as far as it was
            // built, or null if inflation itself failed. Exceptions raised later inside onClick
            // are not covered by this catch.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return rowView;
    }
}
