/*
 * Robolectric tests of sign-up, log-in and nickname editing through LoginActivity and
 * UserEditActivity, with accounts handled by AVUser. Each call made in the background is followed
 * by idling the main looper before results are checked. One test signs up, renames the user and
 * expects the new name to survive a log-out and log-in. The other expects a wrong password to
 * leave the login screen open with no user logged in.
 */
package com.obreno.itodo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.obreno.itodo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The cast assumes the id belongs to an EditText on the activity.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signUpThenTheUserPageShowsTheSavedNickname() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email, "new.user@example.com");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.sign_up_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A successful sign-up finishes the screen with RESULT_OK and leaves a current user.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(AVUser.getCurrentUser());

        UserEditActivity page = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        // With no nickname saved yet, the page shows the part of the email before the @ sign.
        assertEquals("new.user", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        page.findViewById(R.id.edit_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("小明");
        // Confirming the dialog saves the name, and idling lets that save finish before the user
        // is logged out.
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Saved on the account: a fresh page after logging out and in again shows it.
        AVUser.logOut();
        // No callback is passed. The idle below lets the log-in complete before the fresh page
        // reads the current user.
        AVUser.logInInBackground("new.user@example.com", "secret", null);
        shadowOf(Looper.getMainLooper()).idle();
        UserEditActivity again = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        assertEquals("小明", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void logInWithAWrongPasswordKeepsTheScreenOpen() {
        // Registers the account first and logs it out, so the log-in below uses an email that
        // exists with the wrong password.
        AVUser user = new AVUser();
        user.setEmail("known@example.com");
        user.setPassword("right");
        user.signUpInBackground(null);
        AVUser.logOut();
        shadowOf(Looper.getMainLooper()).idle();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email, "known@example.com");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both conditions must hold: the screen is not finishing and no user is current.
        assertTrue(!login.isFinishing() && AVUser.getCurrentUser() == null);
    }
}
