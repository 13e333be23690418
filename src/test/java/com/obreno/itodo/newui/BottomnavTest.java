/*
 * Robolectric test that reaches the bottom navigation host through the main screen's drawer, taps
 * each tab in turn, and checks that exactly one page of the expected class is shown. open()
 * performs the drawer hop and builds the host from the intent the main screen started. shownPage
 * fails if more than one fragment is visible. The test then goes through the 我的 page, switches the
 * tomato clock tab off, and expects a newly opened host to show one tab fewer.
 */
package com.obreno.itodo.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.obreno.itodo.MainActivity;
import com.obreno.itodo.R;
import com.obreno.itodo.ViewTexts;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.newui.todocontainer.ToDoContainerFragment;
import com.obreno.itodo.newui.tomatoclock.mainpage.TomatoClockListFragment;
import com.obreno.library.widget.BottomItemsSettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BottomnavTest {

    private static void idle() {
        // This runs pending main-looper tasks, so posted UI work has finished before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As a user opens it: the main screen's drawer item 新版主页, which closes the main screen. */
    private static ActivityController<BottomNavigationActivity> open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bottom_navigation, 0);
        assertTrue(main.isFinishing());
        // The started intent is captured and not run, so the host is built from that same intent
        // and receives whatever it carries.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BottomNavigationActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<BottomNavigationActivity> host = Robolectric.buildActivity(BottomNavigationActivity.class, next).setup();
        idle();
        return host;
    }

    private static ViewGroup tabs(BottomNavigationActivity host) {
        // Tab views are the container's children in display order, so child i is tab i.
        return host.findViewById(R.id.bottom_navigator).findViewById(R.id.top_navigator_item_container);
    }

    private static Fragment shownPage(BottomNavigationActivity host) {
        Fragment shown = null;
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) {
                // A second visible fragment fails here, since only one page may show at a time.
                assertEquals(null, shown);
                shown = page;
            }
        }
        // Returns null when no fragment is visible.
        return shown;
    }

    @Test
    public void opensOnToDoEachTabOpensItsPageAndTheTomatoClockTabFollowsItsSetting() {
        ToDoItem item = new ToDoItem();
        item.setLocalId("b1");
        item.setTitle("买牛奶");
        item.setIu(ToDoItem.IMPORTANT);
        DBController.newInstance().insertToDoItem(item);

        ActivityController<BottomNavigationActivity> controller = open();
        BottomNavigationActivity host = controller.get();
        assertEquals(Arrays.asList("待办", "番茄钟", "多维", "数据", "我的"), ViewTexts.of(tabs(host)));
        assertTrue(shownPage(host) instanceof ToDoContainerFragment);
        assertTrue(ViewTexts.of(shownPage(host).getView()).contains("买牛奶"));

        Class<?>[] pages = {ToDoContainerFragment.class, TomatoClockListFragment.class,
                MultiDimensionContainerFragment.class, MyDataContainerFragment.class, MineFragment.class};
        // Walking backwards from the last tab makes every tap a change of page, ending back on 待办,
        // which starts out shown.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs(host).getChildAt(i).performClick();
            idle();
            assertEquals(pages[i], shownPage(host).getClass());
            // isShown also needs every ancestor to be visible, so a page that is hidden higher up
            // still fails.
            assertTrue(shownPage(host).getView().isShown());
        }

        // 我的 -> 底部栏: switch 番茄钟 off and confirm; the host built next has no 番茄钟 tab.
        tabs(host).getChildAt(4).performClick();
        idle();
        // Both settings rows open their own screen; only the class of the started intent is
        // checked.
        host.findViewById(R.id.mine_main_page_composing).performClick();
        assertEquals(MainPageComposingSettingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.mine_todo_edit).performClick();
        assertEquals(ToDoEditSettingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.mine_bottom_items).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((BottomItemsSettingItemView) dialog.findViewById(R.id.item_tomato_clock)).switchButton.performClick();
        dialog.findViewById(R.id.ll_ok).performClick();
        // After ok, the stored preference for the tomato clock tab must be false.
        assertFalse(SharedPreferencesManager.getBottomItemTomatoClockList());

        // The dialog's restart ends the process; here the host is closed and opened again.
        controller.pause().stop().destroy();
        controller = open();
        // The reopened host drops 番茄钟 and keeps the other four tabs in order.
        assertEquals(Arrays.asList("待办", "多维", "数据", "我的"), ViewTexts.of(tabs(controller.get())));
        controller.pause().stop().destroy();
    }
}
