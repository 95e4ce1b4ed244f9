/*
 * Schedules a one-shot RTC_WAKEUP alarm that delivers two title strings to AlarmReceiver at the
 * given moment. A date that is not in the future is refused with a toast. Each accepted call takes
 * a new request code from a counter kept in shared preferences, so earlier alarms are not
 * replaced.
 */
package com.sellanex.abclittlepreschool.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;

import java.util.Calendar;
import java.util.Date;

public class SchoolStuffAlarmManager {

    private SharedPreferences sPref;
    private int alarm_id;

    public void setAlarm(Context context, Date date, String title_1, String title_2) {

        Calendar current = Calendar.getInstance();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());

        // compareTo <= 0 also rejects a time equal to the current millisecond.
        if (cal.compareTo(current) <= 0) {
            //The set Date/Time already passed
            Toast.makeText(context, "Time already Passed.",
                    Toast.LENGTH_LONG).show();
        } else {

            sPref = context.getSharedPreferences(context.getString(R.string.spref_name), Context.MODE_PRIVATE);
            // The counter starts at 0, so the first alarm gets request code 1. commit() writes
            // synchronously, so the next call sees the new value.
            alarm_id = sPref.getInt("alarm_id", 0);
            alarm_id++;

            SharedPreferences.Editor editor = sPref.edit();
            editor.putInt("alarm_id", alarm_id);
            editor.commit();

            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("title_1", title_1);
            intent.putExtra("title_2", title_2);
            // A distinct request code yields a separate PendingIntent. With flags 0, reusing a
            // code would return the existing intent with its old titles.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm_id, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
        }
    }
}
