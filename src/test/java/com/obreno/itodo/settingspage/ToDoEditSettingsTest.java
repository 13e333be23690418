/*
 * Checks two to-do editing switches end to end. With direct edit on, tapping a listed to-do opens
 * the editor with its title filled in instead of the detail view. With add-next on, each save
 * opens another empty add screen for the same quadrant. Screens are chained by taking the intent
 * each activity started from its shadow and building the next activity from it. idle() lets posted
 * UI work finish between steps.
 */
package com.obreno.itodo.settingspage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.MainActivity;
import com.obreno.itodo.R;
import com.obreno.itodo.ViewTexts;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.newui.BottomNavigationActivity;
import com.obreno.itodo.newui.ToDoEditSettingActivity;
import com.obreno.itodo.newui.additem.AddItemActivityV2;
import com.obreno.itodo.newui.showitem.ShowItemActivityV2;
import com.obreno.library.widget.SettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The to-do editing switches, set in Settings or 我的 → 待办编辑, change what the main screen's taps open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ToDoEditSettingsTest {

    private static void idle() {
        // Advances the main looper by one second so posted and delayed work, such as binding the
        // cards, runs before the next lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first row of the four-quadrant page's card that lists title. */
    private static View row(Activity screen, String title) {
        RecyclerView cards = screen.findViewById(R.id.main_recycler_view);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (ViewTexts.of(cards.getChildAt(i)).contains(title)) {
                // Each card holds its own list under main_recycler_item, and that list's first
                // laid-out child is the top to-do row.
                return ((RecyclerView) cards.getChildAt(i).findViewById(R.id.main_recycler_item)).getChildAt(0);
            }
        }
        // If no card lists the title, the test fails with the title as the message.
        throw new AssertionError(title);
    }

    @Test
    public void withDirectEditOnTappingAToDoOpensItsEditor() {
        ToDoItem item = new ToDoItem();
        item.setLocalId("e1");
        item.setTitle("交房租");
        // URGENT puts the to-do in a quadrant card, where row() can then find it by its title.
        item.setIu(ToDoItem.URGENT);
        item.setCreateTime(System.currentTimeMillis());
        DBController.newInstance().insertOrReplaceToDoItem(item);
        BottomNavigationActivity host = Robolectric.buildActivity(BottomNavigationActivity.class).setup().get();
        idle();
        // In the bottom navigator, index 0 opens the to-do page and the last child opens the 我的
        // page.
        ViewGroup tabs = host.findViewById(R.id.bottom_navigator).findViewById(R.id.top_navigator_item_container);
        row(host, "交房租").performClick();
        // With the switch at its default, the tap starts the detail screen.
        assertEquals(ShowItemActivityV2.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // 我的 -> 待办编辑 -> 点击事项直接编辑, then back to 待办.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle();
        host.findViewById(R.id.mine_todo_edit).performClick();
        // The settings screen is built from the intent the 我的 entry started, so it runs as it
        // would when opened from there.
        ToDoEditSettingActivity settings = Robolectric.buildActivity(ToDoEditSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((SettingItemView) settings.findViewById(R.id.default_to_edit_container)).switchButton.performClick();
        tabs.getChildAt(0).performClick();
        idle();
        row(host, "交房租").performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AddItemActivityV2.class.getName(), next.getComponent().getClassName());
        AddItemActivityV2 editor = Robolectric.buildActivity(AddItemActivityV2.class, next).setup().get();
        // The editor built from the tap's intent shows the stored title, which shows it opened
        // that to-do.
        assertEquals("交房租", ((EditText) editor.findViewById(R.id.add_item_title)).getText().toString());
    }

    @Test
    public void withAddNextOnSavingANewToDoOpensAnEmptyAddScreenInTheSameQuadrant() {
        // Turns add-next on through the Settings screen's switch before the main screen is built.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.default_to_add_next_switch).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView cards = main.findViewById(R.id.main_recycler_view);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (ViewTexts.of(cards.getChildAt(i)).contains(IToDoConfig.getThirdQuadrantTitle())) {
                // Taps the add button only on the card showing the third quadrant's title. The
                // to-dos saved below are expected to land in URGENT.
                cards.getChildAt(i).findViewById(R.id.main_recycler_add).performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        for (String title : new String[]{"买菜", "做饭"}) {
            // Each pass builds the add screen from the previous intent. The screen must open
            // empty, finish on ok, and start another add screen whose intent feeds the next pass.
            AddItemActivityV2 add = Robolectric.buildActivity(AddItemActivityV2.class, next).setup().get();
            EditText field = add.findViewById(R.id.add_item_title);
            assertEquals("", field.getText().toString());
            field.setText(title);
            add.findViewById(R.id.ic_ok).performClick();
            assertTrue(add.isFinishing());
            next = shadowOf(add).getNextStartedActivity();
            assertEquals(AddItemActivityV2.class.getName(), next.getComponent().getClassName());
        }
        int stored = 0;
        for (ToDoItem item : DBController.newInstance().queryAll()) {
            // Matching by title ignores any other stored to-dos. Exactly the two saved ones must
            // be found, both in the quadrant the add button belonged to.
            if (item.getTitle().equals("买菜") || item.getTitle().equals("做饭")) {
                assertEquals(ToDoItem.URGENT, item.getIu());
                stored++;
            }
        }
        assertEquals(2, stored);
    }
}
