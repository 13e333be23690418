/*
 * Robolectric tests of the tomato clock screen, started for a to-do, for a custom clock, or from a
 * custom clock's detail page, checking the history record stored when a run ends on time or is
 * given up. Time is faked by pass, which moves the clock's start stamp back and then waits for the
 * timer thread to post a tick. Every clock activity built goes into clocks and is destroyed after
 * each test. The ring tone is registered with the media player shadow so its playback state can be
 * checked.
 */
package com.obreno.itodo.newui.tomatoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obreno.itodo.Intentkeys;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.bean.TomatoClockHistoryItem;
import com.obreno.itodo.bean.TomatoClockListItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.DBControllerNew;
import com.obreno.itodo.newui.showitem.ShowItemActivityV2;
import com.obreno.itodo.newui.tomatoclock.detailpage.ShowTomatoClockItemActivity;
import com.obreno.itodo.newui.tomatoclock.newpage.AddTomatoClockItemActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TomatoClockTest {

    /** Destroyed after each test, which stops their timer threads. */
    private final List<ActivityController<TomatoClockActivity>> clocks = new ArrayList<>();

    @After
    public void stopClocks() {
        // Every controller built through open is destroyed here, even when a test fails partway.
        for (ActivityController<TomatoClockActivity> clock : clocks) clock.destroy();
    }

    private TomatoClockActivity open(Intent intent) {
        // setup runs the activity through create, start and resume; the controller is kept so
        // teardown can destroy it.
        clocks.add(Robolectric.buildActivity(TomatoClockActivity.class, intent).setup());
        return clocks.get(clocks.size() - 1).get();
    }

    private TomatoClockActivity open(String key, String id) {
        // The key decides what the clock runs for: a to-do id or a custom clock id.
        return open(new Intent(RuntimeEnvironment.getApplication(), TomatoClockActivity.class).putExtra(key, id));
    }

    /**
     * As if the given time had passed (the clock's start stamp moves back by it), then waits for
     * the clock's timer thread to post a tick and runs it.
     */
    private static void pass(TomatoClockView clock, long millis) throws InterruptedException {
        // Moving the start back by millis makes the elapsed time look millis longer without
        // waiting for it.
        clock.setStartTime(clock.getStartTime() - millis);
        long before = clock.getTimeCurrent();
        // The loop runs at most 50 rounds of 50 ms, about 2.5 s, and stops as soon as the shown
        // time changes or the clock stops playing; each round runs the ticks the timer thread
        // posted.
        for (int i = 0; i < 50 && clock.getTimeCurrent() == before && clock.isPlaying(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void confirm(String text) {
        // The latest dialog's text field takes the experience note or the give-up reason,
        // depending on which dialog is open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.confirm_container).performClick();
    }

    private static TomatoClockHistoryItem onlyItem(List<TomatoClockHistoryItem> history) {
        // Fails unless exactly one history record was stored.
        assertEquals(1, history.size());
        return history.get(0);
    }

    @Test
    public void countDownOnToDoFinishedAtTimeIsStoredAndShown() throws Exception {
        ToDoItem todo = new ToDoItem();
        todo.setLocalId("todo-1");
        todo.setTitle("Read");
        DBController.newInstance().insertToDoItem(todo);
        TomatoClockActivity activity = open(Intentkeys.TomatoClock.ARGUMENT_TODO_ID, "todo-1");
        TomatoClockView clock = activity.findViewById(R.id.clock);
        // The ring plays only a data source that names the tone.
        Uri tone = Uri.parse("android.resource://com.obreno.itodo/" + R.raw.warning_tone);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, tone), new ShadowMediaPlayer.MediaInfo());
        List<MediaPlayer> rings = new ArrayList<>();
        // Every player created from here on is collected, so the ring's player can be checked
        // after the clock ends.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> rings.add(player));

        activity.findViewById(R.id.tv_count_down).performClick();
        Dialog setCountDown = ShadowDialog.getLatestDialog();
        ((EditText) setCountDown.findViewById(R.id.ed_count_down)).setText("1");
        setCountDown.findViewById(R.id.confirm).performClick();
        activity.findViewById(R.id.menu_pause).performClick();
        // Passing 61 s overshoots the 60 s countdown, so the next tick ends the run.
        pass(clock, 61_000);

        assertFalse(clock.isPlaying());
        // The first player created is the ring, and it must be playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(rings.get(0)).getState());
        confirm("done");
        TomatoClockHistoryItem item = onlyItem(DBController.newInstance().queryToDoItemById("todo-1").getHistoryList());
        // A countdown that ends on time is stored with finishType 0; the give-up test expects 2.
        assertEquals(0, item.finishType);
        // timeTotal is the set minute, not the 61 s that were faked.
        assertEquals(60_000, item.timeTotal);
        assertEquals("todo-1", item.todoLocalId);
        assertEquals("done", item.experience);
        assertTrue(activity.isFinishing());

        Intent show = new Intent(activity, ShowItemActivityV2.class).putExtra(Intentkeys.AddItem.ARGUMENT_ID, "todo-1");
        Activity showItem = Robolectric.buildActivity(ShowItemActivityV2.class, show).setup().get();
        // The to-do's detail screen counts the single stored run.
        assertEquals("1", ((TextView) showItem.findViewById(R.id.data_times_tv)).getText().toString());
    }

    @Test
    public void givingUpStoresTypeTwoWithTheReason() throws Exception {
        TomatoClockListItem custom = new TomatoClockListItem();
        custom.setLocalId("clock-1");
        custom.setTitle("Focus");
        custom.setType(TomatoClockListItem.TYPE_DOWN);
        // The custom clock counts down 25 minutes.
        custom.setTime(25 * 60_000L);
        DBControllerNew.newInstance().insertOrReplaceTomatoClockItem(custom);
        TomatoClockActivity activity = open(Intentkeys.TomatoClock.ARGUMENT_CLOCK_ID, "clock-1");
        TomatoClockView clock = activity.findViewById(R.id.clock);

        // Ten faked seconds leave the 25-minute countdown still running when stop is tapped.
        pass(clock, 10_000);
        activity.findViewById(R.id.menu_stop).performClick();
        // Stop opens a dialog; give-up then opens the reason dialog that confirm fills in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_give_up).performClick();
        confirm("phone call");

        TomatoClockHistoryItem item = onlyItem(DBControllerNew.newInstance().getTomatoClockItem("clock-1").getHistoryList());
        assertEquals(2, item.finishType);
        assertEquals("phone call", item.giveupReason);
        assertEquals("clock-1", item.permanentLocalId);
        // The duration is at least the 10 faked seconds, plus any real time that passed, so only a
        // lower bound is checked.
        assertTrue(item.duration >= 10_000);
    }

    @Test
    public void customClockIsAddedStartedAndDeleted() {
        AddTomatoClockItemActivity add = Robolectric.buildActivity(AddTomatoClockItemActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_item_title)).setText("Write");
        add.findViewById(R.id.ic_ok).performClick();
        String id = null;
        for (TomatoClockListItem clock : DBControllerNew.newInstance().getTomatoClockItems()) {
            // Only the title was set, so the new clock is found by that title and the 5-minute
            // time it is expected to get.
            if ("Write".equals(clock.getTitle()) && clock.getTime() == 5 * 60_000L) id = clock.getLocalId();
        }
        assertNotNull(id);
        Intent intent = new Intent(add, ShowTomatoClockItemActivity.class).putExtra(Intentkeys.ShowTomatoClockItem.ARGUMENT_ID, id);
        ShowTomatoClockItemActivity show = Robolectric.buildActivity(ShowTomatoClockItemActivity.class, intent).setup().get();
        show.findViewById(R.id.setting_start).performClick();
        Intent started = shadowOf(show).getNextStartedActivity();
        // The intent from the start button goes through open, so this clock is also destroyed
        // after the test.
        TomatoClockActivity running = open(started);
        assertTrue(((TomatoClockView) running.findViewById(R.id.clock)).isPlaying());

        show.findViewById(R.id.setting_delete).performClick();
        // After the delete is confirmed, no stored clock may keep the id, and the detail screen
        // closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_container).performClick();
        for (TomatoClockListItem clock : DBControllerNew.newInstance().getTomatoClockItems()) {
            assertNotEquals(id, clock.getLocalId());
        }
        assertTrue(show.isFinishing());
    }
}
