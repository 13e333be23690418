/*
 * Drives the settings screens through clicks in Robolectric and checks where each saved choice
 * shows up. The choices are renamed and reordered quadrant cards on the main page, the time-axis
 * switch in preferences, and a colour theme. The theme is read back by a themed text view, the
 * theme manager, the toolbar and the selected tab. Each check builds a fresh MainActivity after
 * the setting is saved, so that activity starts from the stored values.
 */
package com.obreno.itodo.settingspage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obreno.itodo.MainActivity;
import com.obreno.itodo.R;
import com.obreno.itodo.ViewTexts;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.library.utils.ChangeColorThemeManager;
import com.obreno.library.widget.ThemeColorTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void quadrantOrderAndTitleChosenShowOnTheMainPage() {
        SettingFourQuadrantTitleActivity titles =
                Robolectric.buildActivity(SettingFourQuadrantTitleActivity.class).setup().get();
        // Tapping the fourth title row opens an input dialog. The dialog's own ok keeps the typed
        // text, and the screen's ok afterwards commits the titles.
        titles.findViewById(R.id.title_fourth_container).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_text)).setText("以后再说");
        input.findViewById(R.id.ok).performClick();
        titles.findViewById(R.id.ok).performClick();

        // Top-left: neither; top-right: urgent; then important; bottom-right: important and urgent.
        SettingFourQuadrantSortActivity sort =
                Robolectric.buildActivity(SettingFourQuadrantSortActivity.class).setup().get();
        // Each tap answers the latest dialog and fills the positions in turn. The options map to
        // the fourth, third, second and first quadrants, which is why the expected titles below
        // run in that reverse order.
        for (int option : new int[]{R.id.setting_unimportant_noturgent, R.id.setting_unimportant_urgent,
                R.id.setting_important_noturgent, R.id.setting_important_urgent}) {
            ShadowDialog.getLatestDialog().findViewById(option).performClick();
        }
        sort.findViewById(R.id.ok).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs a second of queued main-thread work so the cards are bound before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView cards = main.findViewById(R.id.main_recycler_view);
        String[] expected = {"以后再说", IToDoConfig.getThirdQuadrantTitle(),
                IToDoConfig.getSecondQuadrantTitle(), IToDoConfig.getFirstQuadrantTitle()};
        for (int i = 0; i < 4; i++) {
            // The expected title doubles as the failure message, so a failure names the card that
            // did not match.
            assertTrue(expected[i], ViewTexts.of(cards.getChildAt(i)).contains(expected[i]));
        }
    }

    @Test
    public void tappingTheTimeAxisRowTogglesTheSetting() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.time_axis_sort_container).performClick();
        // One tap reads back false, so the setting is expected to start switched on.
        assertFalse(SharedPreferencesManager.getSettingTimeAxisSort());
    }

    @Test
    public void themeChosenInSettingsIsTheColourThemeViewsShow() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.theme_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.color_theme_container_4).performClick();

        int green = ContextCompat.getColor(activity, R.color.colorTheme4);
        // A ThemeColorTextView built after the choice already carries the chosen colour, without
        // any refresh.
        assertEquals(green, new ThemeColorTextView(activity).getCurrentTextColor());
        assertEquals(green, ChangeColorThemeManager.newInstance().getBottomBarSelectedColor());

        // The dialog's restart ends the process; here the main screen is built again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar background is a gradient whose first colour must be the theme colour.
        assertEquals(green, ((GradientDrawable) toolbar.getBackground()).getColors()[0]);
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        TabLayout.TabView tab = tabs.getTabAt(tabs.getSelectedTabPosition()).view;
        TextView label = null;
        // Keeps the last TextView child of the selected tab. If the tab has none, label stays null
        // and the assertion below fails with an exception.
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof TextView) label = (TextView) tab.getChildAt(i);
        }
        assertEquals(green, label.getCurrentTextColor());
    }
}
