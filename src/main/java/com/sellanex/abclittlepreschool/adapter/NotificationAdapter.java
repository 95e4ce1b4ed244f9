package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.NotificationData;

import java.util.ArrayList;

/**
 * Shows each notification's title in bold and its message in regular weight.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private ArrayList<NotificationData> notificationData;
    Activity activity;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;

    public NotificationAdapter(Activity activity, ArrayList<NotificationData> datas) {
        this.activity = activity;
        this.notificationData = datas;
        sPref = activity.getSharedPreferences(activity.getResources().getString(R.string.spref_name),Context.MODE_PRIVATE);
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_notification;
        TextView notification_message;
        public ViewHolder(View v) {
            super(v);
           text_notification = (TextView)v.findViewById(R.id.txtnotification);
            notification_message = (TextView)v.findViewById(R.id.notification_message);
        }
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// create a new view
        View v = activity.getLayoutInflater()
                .inflate(R.layout.custom_notification_txt_view, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder,final int position) {
        // Title and message share one OpenSans typeface; only the title adds Typeface.BOLD.
        Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        holder.text_notification.setText(notificationData.get(position).getTitle());
        holder.text_notification.setTypeface(text_font, Typeface.BOLD);
        // Nothing in this bind is caught, so a missing font asset or a bad position throws out of
        // onBindViewHolder.
        holder.notification_message.setText(notificationData.get(position).getMessage());
        holder.notification_message.setTypeface(text_font);
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return notificationData.size();
    }
}
