/*
 * Checks under Robolectric that the welcome screen, once its delay has run on the main looper,
 * starts GuideActivity on a first launch and stores a first-enter time. On a second launch it is
 * expected to start the activity with action "com.obreno.action.main" instead.
 */
package com.obreno.itodo.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Builds and fully sets up a new WelcomeActivity, then advances the paused main looper by
     * WELCOME_DELAY so that posts delayed by that much run. It returns the next activity intent
     * the application recorded, or null if none was started.
     */
    private Intent launch() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.WELCOME_DELAY));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheGuideThenTheMainScreen() {
        Intent first = launch();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(SharedPreferencesManager.getFirstEnterTime() > 0);

        // This launch relies on the first-enter time stored by the first launch still being there,
        // within the same test.
        Intent second = launch();
        assertEquals("com.obreno.action.main", second.getAction());
    }
}
