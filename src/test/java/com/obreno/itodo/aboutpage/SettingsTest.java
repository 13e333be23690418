/*
 * Exercises the about page under Robolectric: clearing local data for a signed-up user, opening
 * the thanks list, and exporting to-dos as an Excel sheet. The clear and export tests seed the
 * database through the DB controllers, click the page entry, confirm through the latest dialog's
 * confirm_container view, and idle the main looper so posted work finishes before asserting.
 * Results are checked in the database, in rendered view trees and in the exported file.
 */
package com.obreno.itodo.aboutpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.obreno.itodo.MainActivity;
import com.obreno.itodo.R;
import com.obreno.itodo.ViewTexts;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.bean.TomatoClockListItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.DBControllerNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs on a 411×891 dp screen, set by the qualifier for this test only.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void clearingDataEmptiesTheToDosAndTomatoClocks() {
        // Signs up a user with no callback; the idle below lets any work the sign-up posted to the
        // main looper run before data is seeded.
        AVUser user = new AVUser();
        user.setEmail("me@example.com");
        user.setPassword("secret");
        user.signUpInBackground((SignUpCallback) null);
        shadowOf(Looper.getMainLooper()).idle();
        ToDoItem item = new ToDoItem();
        item.setLocalId("c1");
        item.setTitle("to clear");
        item.setCreateTime(System.currentTimeMillis());
        // One row in each store the clear should empty: a to-do through DBController and a tomato
        // clock through DBControllerNew.
        DBController.newInstance().insertOrReplaceToDoItem(item);
        TomatoClockListItem clock = new TomatoClockListItem();
        clock.setLocalId("k1");
        clock.setTitle("reading");
        DBControllerNew.Companion.newInstance().insertOrReplaceTomatoClockItem(clock);

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.about_clear).performClick();
        // The clear runs only after confirming in the dialog the entry opened; the idle then lets
        // the posted clearing finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DBController.newInstance().queryAll().isEmpty());
        assertTrue(DBControllerNew.Companion.newInstance().getTomatoClockItems().isEmpty());
        // A fresh main page, given one second of looper time, shows that the cleared item is also
        // gone from the list it renders.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ViewTexts.of(main.findViewById(R.id.main_recycler_view)).contains("to clear"));
    }

    @Test
    public void thanksEntryOpensTheThanksListByVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.about_thanks).performClick();
        // getNextStartedActivity reads the intent the click started without launching it; the
        // thanks activity is then built with that intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutThanksActivity.class.getName(), next.getComponent().getClassName());

        AboutThanksActivity thanks = Robolectric.buildActivity(AboutThanksActivity.class, next).setup().get();
        RecyclerView list = thanks.findViewById(R.id.about_thanks_list);
        // Row 0 of the list: its version text starts with "v", and its nested list holds at least
        // one entry.
        TextView version = list.getChildAt(0).findViewById(R.id.thanks_version);
        assertTrue(version.getText().toString().startsWith("v"));
        assertTrue(((ViewGroup) list.getChildAt(0).findViewById(R.id.thanks_list)).getChildCount() > 0);
    }

    @Test
    public void excelExportWritesTheToDosToAFileInTheAppsOwnFolder() throws Exception {
        ToDoItem item = new ToDoItem();
        item.setLocalId("x1");
        item.setTitle("写周报");
        item.setIu(ToDoItem.IMPORTANTANDURGENT);
        DBController.newInstance().insertToDoItem(item);
        // Grants the external-storage write permission in the shadow application before the page
        // is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.about_excel_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_normal)).getText().toString().startsWith("导出成功"));
        // The app-specific external folder of a fresh test application holds exactly one file
        // after the export.
        File[] files = activity.getExternalFilesDir(null).listFiles();
        assertEquals(1, files.length);
        // Shared storage takes no colon or space in a file name.
        assertTrue(files[0].getName(), files[0].getName().matches("[\\w.-]+"));
        // getCell takes column first, so this is column 0, row index 1 (the second row) of the
        // first sheet.
        assertEquals("写周报", Workbook.getWorkbook(files[0]).getSheet(0).getCell(0, 1).getContents());
    }
}
