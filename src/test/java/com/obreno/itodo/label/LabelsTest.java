/*
 * Robolectric tests that drive the label and project screens through their real dialogs and lists.
 * They check that the stored label list, the to-dos in the database and the detail pages stay in
 * step. Helpers store to-dos, fill in and confirm a dialog, read the row texts of a laid-out list,
 * and open a detail page to count its items. After each click the tests drain the main looper so
 * queued work and new dialogs settle before anything is asserted. The cases are add, rename and
 * delete for labels and projects, the label limit, and adding a to-do from a label page.
 */
package com.obreno.itodo.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.ScoreExchangeDBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.newui.additem.AddItemActivityV2;
import com.obreno.itodo.project.ProjectDetailActivity;
import com.obreno.itodo.project.ProjectListActivity;
import com.obreno.itodo.project.ProjectListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabelsTest {

    /**
     * Creates and stores a to-do with one label and one project. Callers pass an empty string
     * where the to-do should have no label or project, which matches the empty project the delete
     * test expects later. The item is returned so the caller can change and update it.
     */
    private static ToDoItem toDo(String localId, String title, String label, String project) {
        ToDoItem item = new ToDoItem();
        item.setLocalId(localId);
        item.setTitle(title);
        item.setLabelList(Arrays.asList(label));
        item.setProject(project);
        DBController.newInstance().insertToDoItem(item);
        return item;
    }

    /**
     * Runs the tasks queued on the main looper, so the effects of a click exist before the next
     * step reads them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the latest dialog's field and presses its OK. */
    private static void answerDialog(int fieldId, String text) {
        answer(ShadowDialog.getLatestDialog(), fieldId, text);
    }

    /**
     * Takes an explicit dialog, not the latest one, so a test can keep using a dialog that must
     * stay open after another dialog appears on top.
     */
    private static void answer(Dialog dialog, int fieldId, String text) {
        ((EditText) dialog.findViewById(fieldId)).setText(text);
        dialog.findViewById(R.id.ok).performClick();
        idle();
    }

    private static List<String> rowTitles(Activity activity) {
        // Rows exist as children only after the RecyclerView is measured and laid out. The fixed
        // 720x1280 size leaves room for the few rows used here, and only rows that fit would be
        // read.
        RecyclerView list = activity.findViewById(R.id.score_exchange_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each entry is the row's title, a space, then its info text. For example, "work
            // 事项(1/2)" means one finished to-do out of two.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.label_title)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.label_info)).getText());
        }
        return titles;
    }

    /** Long-press the row, choose edit (with a new name) or delete, and confirm. */
    private static void editRow(Activity activity, int row, String newName) {
        // The row index is a child position, so this relies on the list already having children;
        // every caller has run rowTitles on the same activity first.
        RecyclerView list = activity.findViewById(R.id.score_exchange_list);
        list.getChildAt(row).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // A null name chooses delete, and any other name chooses edit. After idling, edit asks for
        // the new name in another dialog, while delete asks for a confirmation.
        menu.findViewById(newName == null ? R.id.item_delete : R.id.item_edit).performClick();
        idle();
        if (newName != null) {
            answerDialog(R.id.edit_text, newName);
        } else {
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_container).performClick();
            idle();
        }
    }

    /**
     * Builds and runs a detail page, label or project, with the name passed as the "label" extra.
     * It returns the adapter's item count, not the number of laid-out rows, so every to-do counts
     * even if it is off screen.
     */
    private static int detailCount(Class<? extends Activity> page, String name) {
        Activity detail = Robolectric.buildActivity(page,
                new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), page).putExtra("label", name)).setup().get();
        return ((RecyclerView) detail.findViewById(R.id.label_detail)).getAdapter().getItemCount();
    }

    @Test
    public void addRenameDeleteLabel() {
        // Two to-dos share the label "work" and only one is finished, which gives the 1/2 count
        // below.
        ToDoItem done = toDo("1", "report", "work", "");
        done.setHasFinished(true);
        DBController.newInstance().updateToDoItem(done);
        toDo("2", "slides", "work", "");

        // Add from the multi-dimension page's "+".
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LabelListFragment fragment = new LabelListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onClickAdd();
        // Adding "work" and then "home" is expected to store [home, work], so the later addition
        // ends up first.
        answerDialog(R.id.label, "work");
        fragment.onClickAdd();
        answerDialog(R.id.label, "home");
        assertEquals(Arrays.asList("home", "work"), SharedPreferencesManager.getLabelList());

        // The drawer's list shows each label with its finished/all to-dos.
        Activity list = Robolectric.buildActivity(LabelListActivity.class).setup().get();
        // "home" has no to-dos, so it shows 0/0. The two rows sit at positions 0 and 1, which the
        // rename below relies on.
        assertEquals(Arrays.asList("home 事项(0/0)", "work 事项(1/2)"), rowTitles(list));
        assertEquals(2, detailCount(LabelDetailActivity.class, "work"));

        // Rename carries the to-dos over; the last row is the one at position size-1.
        editRow(list, 1, "job");
        assertEquals(Arrays.asList("home 事项(0/0)", "job 事项(1/2)"), rowTitles(list));
        // Renaming rewrites the label stored on each to-do, so the page for the new name counts
        // both to-dos and the page for the old name counts none.
        assertEquals(Arrays.asList("job"), DBController.newInstance().queryToDoItemById("2").getLabelList());
        assertEquals(2, detailCount(LabelDetailActivity.class, "job"));
        assertEquals(0, detailCount(LabelDetailActivity.class, "work"));

        // Delete takes the label off its to-dos.
        editRow(list, 1, null);
        assertEquals(Arrays.asList("home 事项(0/0)"), rowTitles(list));
        // After the delete, the to-do still exists but its label list is empty.
        assertTrue(DBController.newInstance().queryToDoItemById("2").getLabelList().isEmpty());
        // A position past the end changes nothing.
        LabelManager.getInstance().updateLabel(1, "x");
        assertEquals(Arrays.asList("home"), SharedPreferencesManager.getLabelList());

        // A to-do is added with the label from its page, which the add screen shows.
        Activity detail = Robolectric.buildActivity(LabelDetailActivity.class,
                new Intent(list, LabelDetailActivity.class).putExtra("label", "home")).setup().get();
        // The add button starts the add screen with an intent. The test captures that intent and
        // builds AddItemActivityV2 from it, so the "home" extra reaches the screen.
        detail.findViewById(R.id.ic_add).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        Activity addItem = Robolectric.buildActivity(AddItemActivityV2.class, add).setup().get();
        assertEquals("home", ((TextView) addItem.findViewById(R.id.label_tv)).getText().toString());
        ((EditText) addItem.findViewById(R.id.add_item_title)).setText("plants");
        // Confirming saves the new to-do under the label it was opened with, so the "home" page
        // now counts one item.
        addItem.findViewById(R.id.ic_ok).performClick();
        assertEquals(1, detailCount(LabelDetailActivity.class, "home"));
    }

    @Test
    public void eleventhLabelNeedsVip() {
        // Fills the stored list to exactly VIP_LIMIT labels through LabelManager, without going
        // through the dialog.
        for (int i = 0; i < LabelManager.VIP_LIMIT; i++) {
            LabelManager.getInstance().setLabel("l" + i);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LabelListFragment fragment = new LabelListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onClickAdd();
        Dialog add = ShadowDialog.getLatestDialog();
        // "l11" is not among l0 up to l(VIP_LIMIT-1), so adding it would exceed the limit. The add
        // dialog is expected to stay open, another dialog to open on top, and the stored list to
        // keep its size.
        answer(add, R.id.label, "l11");
        assertTrue(add.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != add);
        assertEquals(LabelManager.VIP_LIMIT, SharedPreferencesManager.getLabelList().size());
        // An existing label is only moved to the front.
        answer(add, R.id.label, "l0");
        assertFalse(add.isShowing());
        assertEquals("l0", SharedPreferencesManager.getLabelList().get(0));
    }

    @Test
    public void addRenameDeleteProject() {
        // The to-do has no label and the project "health", so the project row reads 0/1 once
        // "health" is added.
        toDo("1", "run", "", "health");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProjectListFragment fragment = new ProjectListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onClickAdd();
        answerDialog(R.id.label, "health");

        Activity list = Robolectric.buildActivity(ProjectListActivity.class).setup().get();
        assertEquals(Arrays.asList("health 事项(0/1)"), rowTitles(list));
        // Row 0 is the only project. Renaming moves the to-do to the new project just as it does
        // for labels.
        editRow(list, 0, "sport");
        assertEquals(Arrays.asList("sport 事项(0/1)"), rowTitles(list));
        assertEquals(1, detailCount(ProjectDetailActivity.class, "sport"));
        editRow(list, 0, null);
        assertTrue(rowTitles(list).isEmpty());
        // Deleting the project sets the project on its to-dos back to an empty string.
        assertEquals("", DBController.newInstance().queryToDoItemById("1").getProject());
    }
}
