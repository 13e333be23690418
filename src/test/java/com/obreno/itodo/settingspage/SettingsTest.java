package com.obreno.itodo.settingspage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.library.utils.ChangeColorThemeManager;
import com.obreno.library.widget.ThemeColorTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void quadrantTitleEnteredAndConfirmedIsTheOneTheMainPageReads() {
        SettingFourQuadrantTitleActivity activity =
                Robolectric.buildActivity(SettingFourQuadrantTitleActivity.class).setup().get();
        activity.findViewById(R.id.title_third_container).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_text)).setText("今天必须做");
        input.findViewById(R.id.ok).performClick();
        activity.findViewById(R.id.ok).performClick();

        assertEquals("今天必须做", IToDoConfig.getThirdQuadrantTitle());
        assertEquals(IToDoConfig.getFirstQuadrantTitle(),
                ((TextView) activity.findViewById(R.id.title_first)).getText().toString());
    }

    @Test
    public void tappingTheTimeAxisRowTogglesTheSetting() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.time_axis_sort_container).performClick();
        assertFalse(SharedPreferencesManager.getSettingTimeAxisSort());
    }

    @Test
    public void themeChosenInSettingsIsTheColourThemeViewsShow() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.theme_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.color_theme_container_4).performClick();

        int green = ContextCompat.getColor(activity, R.color.colorTheme4);
        assertEquals(green, new ThemeColorTextView(activity).getCurrentTextColor());
        assertEquals(green, ChangeColorThemeManager.newInstance().getBottomBarSelectedColor());
    }
}
