/*
 * Checks the daily sign-in counter that SignInManager keeps in SharedPreferencesManager. A second
 * sign-in on the same day adds nothing. A streak survives a three-day gap but reads as zero after
 * four.
 */
package com.obreno.itodo.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obreno.itodo.database.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void signingInTwiceTheSameDayCountsOnce() {
        // Assumes no sign-in is stored when the test starts, so the first check must report false.
        assertFalse(SignInManager.isSignedToday());
        SignInManager.signIn();
        SignInManager.signIn();
        assertTrue(SignInManager.isSignedToday());
        assertEquals(1, SignInManager.getSignedDays());
    }

    @Test
    public void streakGoesOnWithinThreeDaysAndLapsesAfter() {
        SharedPreferencesManager.setSignInDays(5);
        // Back-dating the last sign-in by three days lets the next sign-in extend the stored count
        // from 5 to 6.
        SharedPreferencesManager.setLastSignInTime(System.currentTimeMillis() - 3 * DAY);
        SignInManager.signIn();
        assertEquals(6, SignInManager.getSignedDays());

        SharedPreferencesManager.setLastSignInTime(System.currentTimeMillis() - 4 * DAY);
        // At four days the stored 6 no longer counts: getSignedDays reads 0 before any new
        // sign-in, and the next sign-in starts over at 1.
        assertEquals(0, SignInManager.getSignedDays());
        SignInManager.signIn();
        assertEquals(1, SignInManager.getSignedDays());
    }
}
