package com.obreno.library.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obreno.library.utils.ChangeColorThemeManager;

/**
 * Common parent of the app's activities. The action bar, the window's or a toolbar set in onCreate,
 * takes the theme colour.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(ChangeColorThemeManager.newInstance().getTopBarDrawable());
        }
    }
}
