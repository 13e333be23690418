package com.obreno.itodo.sortcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.obreno.itodo.R;
import com.obreno.itodo.sortcontroller.quadrantsort.QuadrantSortSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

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
        int otherSort = sortType == 0 ? R.id.sort_desc : R.id.sort_asc;

        EditSortConfigDialog dialog = open(confirmed);
        dialog.findViewById(R.id.show_time_warning).performClick();
        dialog.findViewById(otherSort).performClick();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(sortType, manager.getSortType());
        assertEquals(0, confirmed[0]);

        dialog = open(confirmed);
        dialog.findViewById(R.id.show_time_warning).performClick();
        dialog.findViewById(otherSort).performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(1 - sortType, manager.getSortType());
        assertEquals(1, manager.getShowTimeType());
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
