/*
 * Robolectric tests of the add-to-do screen, opened with a quadrant extra, that fill in fields,
 * tap ok, and read the database to see what was stored. Row counts are compared with the count
 * taken before the screen opens, and stored items are found by title, so other rows in the
 * database do not change the results.
 */
package com.obreno.itodo.newui.additem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.Intentkeys;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.library.base.BaseTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    /**
     * The quadrant is passed as ARGUMENT_IU, and a saved item is expected to keep it.
     */
    private static AddItemActivityV2 open(int iu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddItemActivityV2.class)
                .putExtra(Intentkeys.AddItem.ARGUMENT_IU, iu);
        return Robolectric.buildActivity(AddItemActivityV2.class, intent).setup().get();
    }

    @Test
    public void addsAToDoWithItsQuadrantAndSubItem() {
        // The count is taken first, so the later check proves exactly one row was added.
        int before = DBController.newInstance().queryAll().size();
        AddItemActivityV2 activity = open(ToDoItem.URGENT);
        ((EditText) activity.findViewById(R.id.add_item_title)).setText("buy milk");
        // The sub-items group opens on a tap of its title.
        ((ViewGroup) activity.findViewById(R.id.group_item_sub_todos)).getChildAt(0).performClick();
        // Idling lets the RecyclerView lay out its first sub-item row before getChildAt(0) reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView subItems = activity.findViewById(R.id.sub_items_rv);
        ((EditText) subItems.getChildAt(0).findViewById(R.id.sub_todo_item_edit)).setText("two bottles");

        activity.findViewById(R.id.ic_ok).performClick();

        // A successful save closes the screen.
        assertTrue(activity.isFinishing());
        List<ToDoItem> all = DBController.newInstance().queryAll();
        assertEquals(before + 1, all.size());
        ToDoItem stored = null;
        for (ToDoItem item : all) {
            // When several rows share the title, the last one found wins.
            if ("buy milk".equals(item.getTitle())) stored = item;
        }
        assertEquals(ToDoItem.URGENT, stored.getIu());
        // The text typed into the first row becomes the first stored sub-item.
        assertEquals("two bottles", stored.getSubToDoItemsWithObject().get(0).title);
    }

    @Test
    public void aBlankTitleStoresNothing() {
        int before = DBController.newInstance().queryAll().size();
        AddItemActivityV2 activity = open(ToDoItem.NONE);
        ((EditText) activity.findViewById(R.id.add_item_title)).setText("  ");

        activity.findViewById(R.id.ic_ok).performClick();

        // A title of only spaces keeps the screen open, and the row count does not change.
        assertFalse(activity.isFinishing());
        assertEquals(before, DBController.newInstance().queryAll().size());
    }

    @Test
    public void aWeekDailyLoopPickedForANewToDoStartsOnMonday() {
        AddItemActivityV2 activity = open(ToDoItem.NONE);
        ((EditText) activity.findViewById(R.id.add_item_title)).setText("swim");
        // The loop type row opens a picker dialog; choosing week-daily and confirming must close
        // it.
        activity.findViewById(R.id.loop_type_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.loop_type_container_week_daily).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.ic_ok).performClick();

        ToDoItem stored = null;
        for (ToDoItem item : DBController.newInstance().queryAll()) {
            if ("swim".equals(item.getTitle())) stored = item;
        }
        assertEquals(ToDoItem.TYPE_WEEK_DAILY, stored.getLoopType());
        // The first loop time of a new week-daily item must fall on a Monday.
        assertEquals(Calendar.MONDAY, BaseTimeUtils.getDayOfWeek(stored.getLoopTimesList().get(0)));
    }
}
