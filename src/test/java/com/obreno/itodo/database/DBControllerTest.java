/*
 * Runs DBController and DBControllerNew against the application's SQLite database. One test takes
 * a to-do through insert, lookups by quadrant, calendar day, label and project, then update,
 * finish and delete. The other stores a tomato clock, its history sessions and one session on a
 * to-do, then reads them back. reread and the explicit clear calls empty the session's cached
 * entities first, so the values checked come from the database rather than from objects held in
 * memory.
 */
package com.obreno.itodo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.DeleteCallback;
import com.obreno.itodo.FourQuadrantApplication;
import com.obreno.itodo.bean.TomatoClockHistoryItem;
import com.obreno.itodo.bean.TomatoClockListItem;
import com.obreno.itodo.bean.ToDoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** DBController and DBControllerNew on the real SQLite database that the application opens. */
@RunWith(RobolectricTestRunner.class)
public class DBControllerTest {

    /**
     * Reduces items to their local ids, keeping order, so lists compare by id.
     */
    private static List<String> ids(List<ToDoItem> items) {
        List<String> ids = new ArrayList<>();
        for (ToDoItem item : items) ids.add(item.getLocalId());
        return ids;
    }

    private static ToDoItem reread(String localId) {
        // Without clearing, the session could return the very object that was changed in memory,
        // which would hide whether the write reached the database.
        FourQuadrantApplication.getInstance().getDaoSession().clear();
        return DBControllerNew.newInstance().queryToDoItemById(localId);
    }

    @Test
    public void addQueryUpdateFinishDeleteToDo() {
        DBController db = DBController.newInstance();
        Calendar created = Calendar.getInstance();
        // Calendar months are 0-based (MARCH is 2), while queryToDoItemByDayInCalendar below takes
        // 3 for March. The seconds and milliseconds keep the current time's values.
        created.set(2024, Calendar.MARCH, 5, 10, 0);
        ToDoItem item = new ToDoItem();
        item.setLocalId("t1");
        item.setTitle("write");
        item.setIu(ToDoItem.URGENT);
        item.setCreateTime(created.getTimeInMillis());
        item.setLabelList(Arrays.asList("work", "home"));
        item.setProject("house");
        db.insertToDoItem(item);

        // The not-finished map is keyed by quadrant: the URGENT item appears under URGENT only,
        // and IMPORTANT maps to an empty list rather than null.
        assertEquals(Collections.singletonList("t1"), ids(db.queryNotFinishedToDoListMap().get(ToDoItem.URGENT)));
        assertTrue(db.queryNotFinishedToDoListMap().get(ToDoItem.IMPORTANT).isEmpty());
        assertEquals(Collections.singletonList("t1"), ids(db.queryToDoItemByDayInCalendar(2024, 3, 5)));
        assertTrue(db.queryToDoItemByDayInCalendar(2024, 3, 6).isEmpty());
        assertEquals(Collections.singletonList("t1"), ids(db.getToDoItemWithLabel("home")));
        // Label and project lookups match whole names, so the prefix "hom" finds nothing.
        assertTrue(db.getToDoItemWithLabel("hom").isEmpty());
        assertEquals(Collections.singletonList("t1"), ids(db.getToDoItemWithProject("house")));
        assertTrue(db.getToDoItemWithProject("garden").isEmpty());

        item.setTitle("write more");
        db.updateToDoItem(item);
        assertEquals("write more", reread("t1").getTitle());
        // One update takes the version to 1.
        assertEquals(1, reread("t1").getVersion());

        // The finish is applied to the reread copy, not to the object changed earlier.
        item = reread("t1");
        item.setHasFinished(true);
        item.setFinishTime(System.currentTimeMillis());
        db.updateToDoItem(item);
        assertEquals(1, DBControllerNew.newInstance().getToDoListFinishedSize());
        assertTrue(db.queryNotFinishedToDoListMap().get(ToDoItem.URGENT).isEmpty());
        assertEquals(Collections.singletonList("t1"), ids(db.queryFinishedToDoListMap().get(ToDoItem.URGENT)));

        // A non-null placeholder is stored first, so the null asserted afterwards shows the
        // callback ran before deleteToDoItem returned and reported no error.
        final AVException[] result = {new AVException(0, "not called")};
        db.deleteToDoItem("t1", new DeleteCallback() {
            @Override
            public void done(AVException e) {
                result[0] = e;
            }
        });
        assertNull(result[0]);
        assertNull(reread("t1"));
    }

    /**
     * A one-minute session with the given start time and finish type. The start times 100, 200 and
     * 300 below are inserted out of order to check the history sort.
     */
    private static TomatoClockHistoryItem session(String localId, long startTime, int finishType) {
        TomatoClockHistoryItem item = new TomatoClockHistoryItem();
        item.setLocalId(localId);
        item.setStartTime(startTime);
        item.setDuration(60000);
        item.setFinishType(finishType);
        return item;
    }

    @Test
    public void tomatoClockListAndHistoryItems() {
        DBControllerNew db = DBControllerNew.newInstance();
        TomatoClockListItem clock = new TomatoClockListItem();
        clock.setLocalId("c1");
        clock.setTitle("read");
        clock.setType(TomatoClockListItem.TYPE_DOWN);
        clock.setTime(25 * 60000);
        db.insertOrReplaceTomatoClockItem(clock);
        ToDoItem todo = new ToDoItem();
        todo.setLocalId("t2");
        db.insertToDoItem(todo);

        TomatoClockHistoryItem late = session("h2", 200, TomatoClockHistoryItem.FINISH_TYPE_GIVE_UP);
        late.setPermanentLocalId("c1");
        TomatoClockHistoryItem early = session("h1", 100, TomatoClockHistoryItem.FINISH_TYPE_FINISH);
        early.setPermanentLocalId("c1");
        TomatoClockHistoryItem onToDo = session("h3", 300, TomatoClockHistoryItem.FINISH_TYPE_ADVANCED_FINISH);
        onToDo.setTodoLocalId("t2");
        // late (start 200) is stored before early (start 100), yet the history reads back h1, h2,
        // which is start-time order.
        db.insertOrReplaceTomatoClockHistoryItem(late);
        db.insertOrReplaceTomatoClockHistoryItem(early);
        db.insertOrReplaceTomatoClockHistoryItem(onToDo);
        // Clears cached entities so the reads below, including the history lists, come from the
        // database.
        FourQuadrantApplication.getInstance().getDaoSession().clear();

        TomatoClockListItem read = db.getTomatoClockItem("c1");
        assertEquals("read", read.getTitle());
        assertEquals(25 * 60000, read.getTime());
        // A clock stored once through insertOrReplace reads back with version 1.
        assertEquals(1, read.getVersion());
        List<String> history = new ArrayList<>();
        for (TomatoClockHistoryItem item : read.getHistoryList()) history.add(item.getLocalId());
        assertEquals(Arrays.asList("h1", "h2"), history);
        assertEquals(1, db.getTomatoClockItems().size());
        assertEquals("h3", db.queryToDoItemById("t2").getHistoryList().get(0).getLocalId());
        // All three sessions are stored; the valid lookup counts only two of them, leaving one out
        // by its finish type.
        assertEquals(3, db.getTomatoClockHistoryItem().size());
        assertEquals(2, db.getValidTomatoClockHistoryItem().size());
    }
}
