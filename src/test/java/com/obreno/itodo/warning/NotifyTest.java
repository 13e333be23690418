/*
 * Checks reminders in two ways. When WarningService's periodic wake-up broadcast arrives, a due
 * reminder posts a notification on the first warning channel, with a sound that opens and a tap
 * that opens the to-do. IToDoAlarmManager.createAlarm asks the clock app to set an alarm at the
 * reminder's hour and minute.
 */
package com.obreno.itodo.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.AlarmClock;


import com.obreno.itodo.Intentkeys;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.warning.alarm.IToDoAlarmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aReminderThatPassesRaisesItsNotification() throws Exception {
        // Creates and starts the service so it is running when the wake-up broadcast is sent.
        Robolectric.buildService(WarningService.class).create().startCommand(0, 1);
        Thread.sleep(5);
        ToDoItem item = new ToDoItem();
        item.setLocalId("notify-reminder");
        item.setTitle("交周报");
        // A reminder time of now is already due when the wake-up is handled.
        item.setWarningTime(System.currentTimeMillis());
        DBController.newInstance().insertToDoItem(item);

        // The service's 15-minute alarm fires.
        app.sendBroadcast(new Intent("action.lock.wakeup"));
        // Runs the main-thread work the broadcast queued, including posting the notification.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // The notification is looked up by the hash code of the to-do's local id, which serves as
        // its notification id.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(item.getLocalId().hashCode());
        assertNotNull(notification);
        assertEquals("交周报", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("com.obreno.itodo.channel.warningFirst.v2", notification.getChannelId());
        // The channel's sound names a resource that opens (the raw tone).
        assertNotNull(app.getContentResolver().openAssetFileDescriptor(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(notification.getChannelId()).getSound(), "r"));
        // Tapping the notification opens ShowItemActivityV2 with the to-do's local id under
        // ARGUMENT_ID.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.obreno.itodo.newui.showitem.ShowItemActivityV2", open.getComponent().getClassName());
        assertEquals(item.getLocalId(), open.getStringExtra(Intentkeys.AddItem.ARGUMENT_ID));
    }

    @Test
    public void createAlarmSetsTheSystemAlarmAtTheReminder() {
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are set, so the reminder falls today at 07:30.
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 30);
        ToDoItem item = new ToDoItem();
        item.setTitle("晨跑");
        item.setWarningTime(calendar.getTimeInMillis());

        IToDoAlarmManager.createAlarm(app, item);

        // createAlarm starts an activity. The -1 defaults make any missing extra fail the checks,
        // and 7 and 30 must match the calendar set above.
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(7, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("晨跑", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    }
}
