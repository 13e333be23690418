package com.obreno.itodo.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.service.IToDoServiceManager;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.websocket.LoopCheckData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the L makes the multiplication long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static ToDoItem yesterdays(String id, int loopType) {
        long yesterday = System.currentTimeMillis() - DAY;
        ToDoItem item = new ToDoItem();
        item.setLocalId(id);
        item.setTitle(id);
        item.setLoopType(loopType);
        item.setLoopNumber(1);
        item.setCreateTime(yesterday);
        item.setStartTime(yesterday);
        // Ends at the end of yesterday, so the item is already past its end when the check runs
        // today.
        item.setEndTime(BaseTimeUtils.getSomeDayEndTime(yesterday));
        return item;
    }

    private static List<ToDoItem> current(int loopType) {
        return DBController.newInstance().getDataWithLoopTypeForLoop(loopType);
    }

    /** The current user's loop check data once a check is recorded (it is sent from a thread). */
    public static LoopCheckData recordedLoopCheck() throws InterruptedException {
        LoopCheckData data = null;
        // Up to 100 polls 50 ms apart, about five seconds. The result is null if no data was read,
        // or the last data read if no check time was recorded in time.
        for (int i = 0; i < 100 && (data == null || data.lastLoopCheckTime == 0); i++) {
            Thread.sleep(50);
            data = IToDoServiceManager.getLoopCheckData();
        }
        return data;
    }

    @Test
    public void dailyAndWeekDailyItemsFromYesterdayAreClonedAndExpired() throws InterruptedException {
        // A logged-in user, so the check is recorded on the sync server.
        AVUser user = new AVUser();
        user.setEmail("loop@example.com");
        user.setPassword("secret");
        user.signUpInBackground((SignUpCallback) null);
        DBController db = DBController.newInstance();
        int before = db.queryAll().size();
        db.insertOrReplaceToDoItem(yesterdays("daily", ToDoItem.TYPE_DAILY));
        ToDoItem weekDaily = yesterdays("weekdays", ToDoItem.TYPE_WEEK_DAILY);
        // Repeats on today's weekday.
        weekDaily.setLoopTimes(Collections.singletonList(System.currentTimeMillis()));
        db.insertOrReplaceToDoItem(weekDaily);

        ToDoCheck.checkToDoLoop();
        // The need-to-loop test runs on a thread, then the loop is posted to the main thread.
        for (int i = 0; i < 100 && current(ToDoItem.TYPE_DAILY).get(0).getLocalId().equals("daily"); i++) {
            // Up to 100 rounds of a 50 ms sleep plus a looper idle, until the first daily item is
            // no longer the seeded one.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Each loop type now yields one current item: a clone with a new id, created today.
        for (int type : new int[]{ToDoItem.TYPE_DAILY, ToDoItem.TYPE_WEEK_DAILY}) {
            List<ToDoItem> clones = current(type);
            assertEquals(1, clones.size());
            assertNotEquals("daily", clones.get(0).getLocalId());
            assertNotEquals("weekdays", clones.get(0).getLocalId());
            assertTrue(BaseTimeUtils.isSameDate(clones.get(0).getCreateTime(), System.currentTimeMillis()));
        }
        // The clone keeps the original's title, which was set equal to its id.
        assertEquals("daily", current(ToDoItem.TYPE_DAILY).get(0).getTitle());
        assertTrue(db.queryToDoItemById("daily").getExpired());
        assertTrue(db.queryToDoItemById("weekdays").getExpired());
        // Four rows more than before: the two seeded items and one clone of each.
        assertEquals(before + 4, db.queryAll().size());

        // The check is recorded on the server, so a second start the same day skips it.
        LoopCheckData data = recordedLoopCheck();
        assertTrue(BaseTimeUtils.isSameDate(data.lastLoopCheckTime, System.currentTimeMillis()));
        // With today's check time recorded, checkNeedToLoop reports that no further loop is needed
        // today.
        assertFalse(IToDoServiceManager.checkNeedToLoop(data));

        // A second check the same day changes nothing.
        ToDoCheck.checkToDoLoop(false);
        // A second check run the same day adds no rows and leaves the clone unexpired.
        assertEquals(before + 4, db.queryAll().size());
        assertFalse(current(ToDoItem.TYPE_DAILY).get(0).getExpired());
    }
}
