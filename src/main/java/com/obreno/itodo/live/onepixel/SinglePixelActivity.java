/*
 * Shrinks its window to a 1 by 1 pixel square pinned to the top-left corner. It then registers
 * itself with the ScreenManager singleton, which holds it by weak reference so finishActivity can
 * close it later.
 */
package com.obreno.itodo.live.onepixel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The one-pixel window ScreenManager shows while the screen is off.
 */
public class SinglePixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        ScreenManager.getInstance(this).setActivity(this);
    }
}
