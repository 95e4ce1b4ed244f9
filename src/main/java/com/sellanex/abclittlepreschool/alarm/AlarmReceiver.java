/*
 * Runs when a scheduled reminder fires and alerts the user in several ways at once. It fills a
 * custom toast with the title_1 and title_2 extras, plays the default notification sound, vibrates
 * and shows the toast. It then posts a notification that opens the teacher or parent main screen,
 * chosen by the role stored in shared preferences. On API 26 and above it also creates a channel
 * and posts a second notification through it.
 */
package com.sellanex.abclittlepreschool.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are expected to carry title_1 and title_2, as put by
        // SchoolStuffAlarmManager.setAlarm.
        Bundle bundle = intent.getExtras();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with a null root because the toast, not a parent layout, hosts it.
        View view = inflater.inflate(R.layout.custom_toast_reminder_layout, null);
        Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        TextView title_text = (TextView) view.findViewById(R.id.title);
        TextView title_1 = (TextView) view.findViewById(R.id.title_1);
        TextView title_2 = (TextView) view.findViewById(R.id.title_2);
        title_text.setText("Reminder");
        title_text.setTypeface(text_font);
        title_1.setText(bundle.getString("title_1"));
        title_1.setTypeface(text_font, Typeface.BOLD);
        title_2.setText(bundle.getString("title_2"));
        title_2.setTypeface(text_font);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(view);
        // This id is used only for the channel notification. The other notification uses id 0, so
        // on API 26 and above the two appear as separate entries.
        int notifyID = 1;

        String CHANNEL_ID = "my_channel_01";
        CharSequence name = "SchoolStuff";
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone rt = RingtoneManager.getRingtone(context, notification);
        // null when the sound cannot be opened (e.g. none set)
        if (rt != null)
            rt.play();

        final Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 5000 ms, which is five seconds.
        v.vibrate(5000);

        toast.show();

        Intent i_faculty = null;

        SharedPreferences sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name),
                Context.MODE_PRIVATE);
        // The stored role is compared to string resources without regard to case. A missing role
        // defaults to "", which matches neither resource and leads to the fallback below.
        if (sPref.getString("role_name", "").equalsIgnoreCase(context.getString(R.string.role_teacher))) {
            i_faculty = new Intent(context, MainActivityTeacher.class);
        } else if (sPref.getString("role_name", "").equalsIgnoreCase(
                context.getString(R.string.role_parents))) {
            i_faculty = new Intent(context, MainActivity_Parent.class);
        }

        if (i_faculty == null) {
            // Falls back to the app's launch intent. If even that is null, no notification is
            // posted, although the sound, vibration and toast have already run.
            i_faculty = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (i_faculty == null)
                return;
        }

        // Marks the opened activity as started from a reminder, using the text of the bool_true
        // resource.
        i_faculty.putExtra("reminder_flag", context.getResources().getString(R.string.bool_true));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all reminders, and
        // its extras are replaced by those of the latest reminder.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i_faculty,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // setOngoing(true) stops the user from swiping the notification away, while setAutoCancel
        // removes it when tapped.
        Notification n = new Notification.Builder(context)
                .setContentTitle(title_1.getText().toString())
                .setContentText(title_2.getText().toString())
                .setSmallIcon(R.drawable.school_stuff_logo)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setOngoing(true).build();

        // A fixed id of 0 means a newer reminder replaces an earlier one instead of stacking.
        notificationManager.notify(0, n);

        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);


            Notification notification_new = new Notification.Builder(context)
                    .setContentTitle(title_1.getText().toString())
                    .setContentText(title_2.getText().toString())
                    .setSmallIcon(R.drawable.logo_ss)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setChannelId(CHANNEL_ID)
                    .build();


            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not make a duplicate, so running
            // this on every alarm is harmless.
            mNotificationManager.createNotificationChannel(mChannel);

            mNotificationManager.notify(notifyID, notification_new);
        }
    }
}
