package com.obreno.itodo.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obreno.itodo.R;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.guide.GuideActivity;
import com.obreno.library.base.BaseActivity;

/**
 * Launcher. Shows the welcome text for a moment, records the first start, then opens the guide on
 * the first run and the main screen on every later one.
 */
public class WelcomeActivity extends BaseActivity {

    public static final long WELCOME_DELAY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        final boolean firstRun = SharedPreferencesManager.getFirstEnterTime() == 0;
        if (firstRun) {
            SharedPreferencesManager.setFirstEnterTime(System.currentTimeMillis());
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (firstRun) {
                    intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                } else {
                    intent = new Intent("com.obreno.action.main");
                    intent.setPackage(getPackageName());
                }
                startActivity(intent);
                finish();
            }
        }, WELCOME_DELAY);
    }
}
