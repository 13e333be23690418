package com.obreno.itodo.warning.alarm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.widget.Toast;

import com.obreno.itodo.bean.ToDoItem;

import java.util.Calendar;

/**
 * Hands a to-do's reminder to the system clock app. The clock app cannot remove an alarm for us,
 * so cancelling goes through jumpToAlarm.
 */
public class IToDoAlarmManager {

    /**
     * Sets a system alarm at the hour and minute of the item's reminder (snooze delay included),
     * labelled with its title, without showing the clock app.
     */
    public static void createAlarm(Context context, ToDoItem item) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getRealWarningTime());
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        intent.putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
        intent.putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE));
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, item.getTitle());
        intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        start(context, intent);
    }

    /**
     * Opens the system clock app's alarm list.
     */
    public static void jumpToAlarm(Context context) {
        start(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到系统闹钟", Toast.LENGTH_SHORT).show();
        }
    }
}
