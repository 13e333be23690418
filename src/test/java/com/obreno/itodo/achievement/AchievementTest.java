/*
 * Starts the achievement dialog activity with the sign-in-once key as its extra, then checks the
 * exact title and description texts it shows for that key.
 */
package com.obreno.itodo.achievement;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.itodo.achievement.achievementconst.AchievementSpConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    @Test
    public void dialogShowsTheTitleAndDescriptionOfItsKey() {
        // PARAM_KEY carries which achievement to show, and the activity reads it from its intent
        // during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AchievementDialog.class)
                .putExtra(AchievementDialog.PARAM_KEY, AchievementSpConst.KEY_SIGN_IN_ONCE);
        AchievementDialog dialog = Robolectric.buildActivity(AchievementDialog.class, intent).setup().get();
        assertEquals("新人报到", ((TextView) dialog.findViewById(R.id.achievement_title)).getText().toString());
        assertEquals("首次签到", ((TextView) dialog.findViewById(R.id.achievement_desc)).getText().toString());
    }
}
