/*
 * Checks that the shared timer in TimerUtils raises the daily report notification once the report
 * is due. The notification must open DailyReportActivity with today's counts, and the report's
 * share button must send a PNG through a chooser. The timer runs off the main thread, so the test
 * polls for the notification and cancels the timer when done.
 */
package com.obreno.itodo.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.mydatapage.daily.DailyReportActivity;
import com.obreno.library.base.BaseSharedPreferencesManager;
import com.obreno.library.base.BaseTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class DatapagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scans every posted notification for the one whose content intent targets
     * DailyReportActivity. Intents without a component are skipped, and null means none has been
     * posted yet.
     */
    private static Notification dailyReport(NotificationManager manager) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            if (open.getComponent() != null && open.getComponent().getClassName().equals(DailyReportActivity.class.getName())) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void dailyReportNotificationOpensTheReport() throws Exception {
        long now = System.currentTimeMillis();
        // Starts from an empty table so the report counts only the three to-dos below: all created
        // now, only the first finished.
        DBController.newInstance().deleteAll();
        for (int i = 0; i < 3; i++) {
            ToDoItem item = new ToDoItem();
            item.setLocalId("daily-" + i);
            item.setTitle("今日" + i);
            item.setCreateTime(now);
            item.setHasFinished(i == 0);
            item.setFinishTime(i == 0 ? now : 0);
            DBController.newInstance().insertToDoItem(item);
        }
        // Report time: the start of today, so it is due now; the app was first opened days ago and
        // no report has been shown yet.
        SharedPreferencesManager.setDailyReportSettingTime(BaseTimeUtils.getTodayStartTime());
        SharedPreferencesManager.setFirstEnterTime(now - 3 * 86400000L);
        BaseSharedPreferencesManager.setDailyReportTime(0);
        // Cancels and clears any timer still registered, so registerCommonTimer starts from none.
        Timer old = TimerUtils.Companion.getCommonTimer();
        if (old != null) {
            old.cancel();
        }
        TimerUtils.Companion.setCommonTimer(null);

        TimerUtils.Companion.registerCommonTimer();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Polls up to 100 times at 50 ms, about five seconds in all, for the timer thread to post
        // the notification.
        for (int i = 0; i < 100 && dailyReport(manager) == null; i++) {
            Thread.sleep(50);
        }
        Notification notification = dailyReport(manager);
        assertNotNull(notification);
        // Stops the timer so it does not keep firing after the test.
        TimerUtils.Companion.getCommonTimer().cancel();

        DailyReportActivity report = Robolectric.buildActivity(DailyReportActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        View today = report.findViewById(R.id.daily_report_todo);
        // Three created today and one finished, matching the inserts above.
        assertEquals("3", ((TextView) today.findViewById(R.id.today_created).findViewById(R.id.num)).getText().toString());
        assertEquals("1", ((TextView) today.findViewById(R.id.today_finished_all).findViewById(R.id.num)).getText().toString());

        // Share sends a screenshot of the report.
        report.findViewById(R.id.ic_share).performClick();
        Intent share = shadowOf(report).getNextStartedActivity();
        // Share opens a chooser whose wrapped intent carries image/png.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("image/png", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
