package com.obreno.itodo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.bean.TomatoClockListItem;
import com.obreno.itodo.greendao.gen.DaoMaster;
import com.obreno.itodo.greendao.gen.DaoSession;
import com.obreno.itodo.sortcontroller.ToDoItemController;
import com.obreno.itodo.sortcontroller.quadrantsort.QuadrantSortSPManager;
import com.obreno.itodo.sortcontroller.quadrantsort.TimeAxisSortSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Builds an unsaved item with only the two fields the sorting test reads. The expectations
     * treat a setTopTime of 0 as not pinned, and larger values as pins made later.
     */
    private static ToDoItem item(String localId, long setTopTime) {
        ToDoItem item = new ToDoItem();
        item.setLocalId(localId);
        item.setSetTopTime(setTopTime);
        return item;
    }

    /**
     * Reduces a list to its local ids in the same order, so orderings can be compared as plain
     * string lists.
     */
    private static List<String> ids(List<ToDoItem> items) {
        List<String> ids = new ArrayList<>();
        for (ToDoItem item : items) ids.add(item.getLocalId());
        return ids;
    }

    @Test
    public void upgradeThroughMySQLiteOpenHelperKeepsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // A file of an older schema: TO_DO_ITEM without the loop columns, no tomato-clock tables.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        // Only the columns this test reads are created. LOCAL_ID is the primary key, which is why
        // the row is later loaded by the string "7".
        old.execSQL("CREATE TABLE \"TO_DO_ITEM\" (\"ID\" INTEGER, \"HAS_FINISHED\" INTEGER NOT NULL, \"TITLE\" TEXT,"
                + " \"IU\" INTEGER NOT NULL, \"LOCAL_ID\" TEXT PRIMARY KEY NOT NULL)");
        ContentValues row = new ContentValues();
        row.put("ID", 7);
        row.put("HAS_FINISHED", 1);
        row.put("TITLE", "kept");
        row.put("IU", ToDoItem.URGENT);
        row.put("LOCAL_ID", "7");
        old.insert("TO_DO_ITEM", null, row);
        // The version one below SCHEMA_VERSION makes the helper treat the file as needing an
        // upgrade, not as fresh or current. Closing releases the file before the helper reopens
        // it.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        // The DAOs are only reached after the helper has opened the old file, so whatever it does
        // on opening has already run.
        DaoSession session = new DaoMaster(new MySQLiteOpenHelper(context, "old.db").getWritableDb()).newSession();

        ToDoItem kept = session.getToDoItemDao().load("7");
        assertEquals("kept", kept.getTitle());
        assertEquals(ToDoItem.URGENT, kept.getIu());
        assertEquals(true, kept.getHasFinished());
        // The old table has no loop-status column, so the test expects the loaded item to report
        // 0.
        assertEquals(0, kept.getLoopStatus());
        // The old file had no tomato-clock table, so a successful insert and load shows that one
        // exists after opening.
        TomatoClockListItem clock = new TomatoClockListItem();
        clock.setLocalId("c1");
        session.getTomatoClockListItemDao().insert(clock);
        assertNotNull(session.getTomatoClockListItemDao().load("c1"));
    }

    @Test
    public void sortedListPutsPinnedItemsFirstWhereSetTopIsOn() {
        // Two pinned items (10 and 20) are interleaved with two unpinned ones, so both the pin
        // order and the untouched order show up.
        List<ToDoItem> items = Arrays.asList(item("a", 0), item("p1", 10), item("b", 0), item("p2", 20));

        // Quadrant sorting gives p2 (20) before p1 (10), then a and b in input order. Time-axis
        // sorting returns the input order unchanged, so pinning has no effect there. Each call
        // gets its own copy, so one sort cannot change the other's input.
        assertEquals(Arrays.asList("p2", "p1", "a", "b"),
                ids(ToDoItemController.getSortedList(new ArrayList<>(items), QuadrantSortSPManager.getInstance())));
        assertEquals(Arrays.asList("a", "p1", "b", "p2"),
                ids(ToDoItemController.getSortedList(new ArrayList<>(items), TimeAxisSortSPManager.getInstance())));
    }
}
