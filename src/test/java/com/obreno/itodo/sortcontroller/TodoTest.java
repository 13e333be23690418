package com.obreno.itodo.sortcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.sortcontroller.quadrantsort.QuadrantSortSPManager;
import com.obreno.library.base.BaseTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    /**
     * Opens the dialog over a plain activity given the app theme. confirmed is a one-element array
     * so the anonymous callback can count confirmations in a variable the test reads.
     */
    private static EditSortConfigDialog open(int[] confirmed) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        EditSortConfigDialog dialog = new EditSortConfigDialog(activity, QuadrantSortSPManager.getInstance(),
                new EditSortConfigDialog.OnClickCallback() {
                    @Override
                    public void onConfirm() {
                        confirmed[0]++;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dialog.show();
        return dialog;
    }

    @Test
    public void choicesAreStoredOnConfirmOnly() {
        AbstractSortSPManager manager = QuadrantSortSPManager.getInstance();
        int[] confirmed = {0};
        int sortType = manager.getSortType();
        // Picks the radio button opposite to the stored direction. If 0 is stored it taps
        // sort_desc, so a confirm must leave 1; if 1 is stored it taps sort_asc and must leave 0.
        int otherSort = sortType == 0 ? R.id.sort_desc : R.id.sort_asc;

        EditSortConfigDialog dialog = open(confirmed);
        dialog.findViewById(R.id.show_time_warning).performClick();
        dialog.findViewById(otherSort).performClick();
        // Cancel discards both taps: the direction is unchanged and onConfirm never ran.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(sortType, manager.getSortType());
        assertEquals(0, confirmed[0]);

        dialog = open(confirmed);
        dialog.findViewById(R.id.show_time_warning).performClick();
        dialog.findViewById(otherSort).performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(1 - sortType, manager.getSortType());
        // The show_time_warning tap is stored as show-time type 1 only once confirmed, and the
        // dialog then closes.
        assertEquals(1, manager.getShowTimeType());
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    private static ToDoItem item(String title, long createTime) {
        ToDoItem item = new ToDoItem();
        item.setTitle(title);
        item.setCreateTime(createTime);
        return item;
    }

    private static List<String> sorted(AbstractSortSPManager manager, ToDoItem... items) {
        List<String> titles = new ArrayList<>();
        // Passes a resizable copy, because Arrays.asList alone is fixed-size.
        for (ToDoItem item : ToDoItemController.getSortedList(new ArrayList<>(Arrays.asList(items)), manager)) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void filtersDropFinishedNotTodayAndOtherLoopTypesAsChosen() {
        AbstractSortSPManager manager = QuadrantSortSPManager.getInstance();
        // Times are offsets from today's start, so old falls before today and the others fall
        // within it. Under the stored order, results run by created time, earliest first.
        long today = BaseTimeUtils.getTodayStartTime();
        ToDoItem done = item("done", today + 1);
        done.setHasFinished(true);
        done.setFinishTime(today + 5);
        ToDoItem old = item("old", today - 1000);
        ToDoItem loop = item("loop", today + 2);
        loop.setLoopType(ToDoItem.TYPE_DAILY);
        ToDoItem plain = item("plain", today + 3);

        manager.setShowFinish(false);
        // Hiding finished to-dos drops done and keeps the rest in created order: old (today -
        // 1000), loop (+2), plain (+3).
        assertEquals(Arrays.asList("old", "loop", "plain"), sorted(manager, done, old, loop, plain));
        // Ordered by finish time, finished to-dos stay.
        manager.setShowTimeType(SortSpConst.SHOW_TIME_TYPE_FINISH);
        assertTrue(sorted(manager, done, old, loop, plain).contains("done"));
        manager.setShowTimeType(SortSpConst.SHOW_TIME_TYPE_CREATED);
        manager.setShowFinish(true);

        manager.setShowToday(true);
        // Today-only drops old, the one created before today's start. done comes back because
        // finished to-dos are shown again.
        assertEquals(Arrays.asList("done", "loop", "plain"), sorted(manager, done, old, loop, plain));
        manager.setShowToday(false);

        manager.setShowLoopType(SortSpConst.SHOW_LOOP_TYPE_LOOP);
        assertEquals(Arrays.asList("loop"), sorted(manager, done, old, loop, plain));
        manager.setShowLoopType(SortSpConst.SHOW_LOOP_TYPE_NONE);
        // Non-loop only drops loop and keeps old, done and plain in created order.
        assertEquals(Arrays.asList("old", "done", "plain"), sorted(manager, done, old, loop, plain));
    }

    @Test
    public void orderFollowsTheChosenTimeAndDirectionWithPinnedFirst() {
        AbstractSortSPManager manager = QuadrantSortSPManager.getInstance();
        // Created times are 100, 200 and 300, with reminders only on second (50) and third (20),
        // so the two orders disagree.
        ToDoItem first = item("first", 100);
        ToDoItem second = item("second", 200);
        second.setWarningTime(50);
        ToDoItem third = item("third", 300);
        third.setWarningTime(20);

        manager.setSortType(SortSpConst.SORT_TYPE_DESC);
        // The inputs are passed shuffled so the result order comes from the sort alone.
        assertEquals(Arrays.asList("third", "second", "first"), sorted(manager, first, third, second));
        manager.setSortType(SortSpConst.SORT_TYPE_ASC);
        assertEquals(Arrays.asList("first", "second", "third"), sorted(manager, third, first, second));

        // By reminder time: without one, by created time, last, or not shown.
        manager.setShowTimeType(SortSpConst.SHOW_TIME_TYPE_WARNING);
        manager.setShowWhileNoWarningTimeType(SortSpConst.SHOW_WHILE_NO_WARNING_TIME_TYPE_LAST);
        // Still ascending, now by reminder: third (20), second (50), then first, which has no
        // reminder and goes last.
        assertEquals(Arrays.asList("third", "second", "first"), sorted(manager, first, second, third));
        manager.setShowWhileNoWarningTimeType(SortSpConst.SHOW_WHILE_NO_WARNING_TIME_TYPE_DISMISS);
        assertEquals(Arrays.asList("third", "second"), sorted(manager, first, second, third));

        manager.setShowSetTop(true);
        second.setSetTopTime(1);
        // A set-top time puts second ahead of third even though its reminder (50) is later. With
        // dismiss still set, first stays out.
        assertEquals(Arrays.asList("second", "third"), sorted(manager, first, second, third));
    }
}
