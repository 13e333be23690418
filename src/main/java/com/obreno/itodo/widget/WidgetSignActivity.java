package com.obreno.itodo.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.obreno.itodo.R;
import com.obreno.itodo.score.SignInManager;

/**
 * Opened by the widgets' sign button: signs in for the day, tells the streak and closes.
 */
public class WidgetSignActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signed = SignInManager.isSignedToday();
        SignInManager.signIn();
        Toast.makeText(this, getString(signed ? R.string.widget_signed_today : R.string.widget_sign_done,
                SignInManager.getSignedDays()), Toast.LENGTH_SHORT).show();
        finish();
    }
}
