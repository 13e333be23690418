/*
 * Robolectric test that walks one stored to-do, t1, through its detail screen: ticking a sub-item,
 * editing it in the add screen, finishing it for score, and deleting it. After each step stored()
 * reads t1 back, so the checks cover what reached the database and not just the screen. The steps
 * depend on each other: the edit must replace the same row, finishing must flip the button to 重置,
 * and deleting comes last because it removes the row and closes the screen.
 */
package com.obreno.itodo.newui.showitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.Intentkeys;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.SubToDoItem;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.newui.additem.AddItemActivityV2;
import com.obreno.itodo.score.MyScoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    /**
     * The distinct ids 1 and 2 keep the two sub-items apart once they are stored.
     */
    private static SubToDoItem sub(long id, String title) {
        SubToDoItem sub = new SubToDoItem();
        sub.id = id;
        sub.title = title;
        return sub;
    }

    /**
     * The screen is built again after the edit, so it loads the state as stored at that point.
     */
    private static ShowItemActivityV2 show() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowItemActivityV2.class)
                .putExtra(Intentkeys.AddItem.ARGUMENT_ID, "t1");
        return Robolectric.buildActivity(ShowItemActivityV2.class, intent).setup().get();
    }

    private static ToDoItem stored() {
        // Returns null once t1 has been deleted.
        return DBController.newInstance().queryToDoItemById("t1");
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // confirm_container is the confirm control in both the finish dialog and the delete
        // dialog.
        dialog.findViewById(R.id.confirm_container).performClick();
    }

    @Test
    public void showTickEditFinishAndDelete() {
        ToDoItem item = new ToDoItem();
        item.setLocalId("t1");
        item.setTitle("old title");
        item.setIu(ToDoItem.IMPORTANT);
        item.setCreateTime(System.currentTimeMillis());
        item.setStartTime(System.currentTimeMillis());
        item.setSubToDoItemsWithObject(Arrays.asList(sub(1, "first"), sub(2, "second")));
        DBController.newInstance().insertOrReplaceToDoItem(item);
        // The count is kept so the edit step can show it replaced the row and did not add one.
        int count = DBController.newInstance().queryAll().size();

        // Tick the first sub-item: stored at once.
        ShowItemActivityV2 activity = show();
        RecyclerView subItems = activity.findViewById(R.id.sub_items_rv);
        // One row is shown per sub-item, two here.
        assertEquals(2, subItems.getChildCount());
        // Tapping a row ticks that sub-item and writes it at once; the second sub-item stays
        // unfinished.
        subItems.getChildAt(0).performClick();
        assertTrue(stored().getSubToDoItemsWithObject().get(0).hasFinished);
        assertFalse(stored().getSubToDoItemsWithObject().get(1).hasFinished);

        // Edit opens the editor on the same item; a new title replaces the old one.
        activity.findViewById(R.id.setting_edit).performClick();
        // The edit intent opens the add screen on the same item, so the old title is prefilled.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddItemActivityV2.class.getName(), edit.getComponent().getClassName());
        AddItemActivityV2 editor = Robolectric.buildActivity(AddItemActivityV2.class, edit).setup().get();
        EditText title = editor.findViewById(R.id.add_item_title);
        assertEquals("old title", title.getText().toString());
        title.setText("new title");
        editor.findViewById(R.id.ic_ok).performClick();
        assertEquals("new title", stored().getTitle());
        // An unchanged row count shows that saving the edit replaced t1.
        assertEquals(count, DBController.newInstance().queryAll().size());

        // Finish: the dialog lists the unfinished sub-item; confirming adds score.
        activity = show();
        // The score is compared with this value, not with a fixed number, because the amount
        // gained is not set here.
        long scoreBefore = MyScoreManager.getScoreTotal();
        activity.findViewById(R.id.setting_finish).performClick();
        confirmLatestDialog();
        assertTrue(stored().getHasFinished());
        assertTrue(MyScoreManager.getScoreTotal() > scoreBefore);
        // Once the item is finished, the finish button offers 重置 instead.
        assertEquals("重置", ((TextView) activity.findViewById(R.id.setting_finish)).getText().toString());

        // Delete after confirming.
        activity.findViewById(R.id.setting_delete).performClick();
        confirmLatestDialog();
        // After the delete is confirmed, t1 is gone from the database and the screen closes.
        assertNull(stored());
        assertTrue(activity.isFinishing());
    }
}
