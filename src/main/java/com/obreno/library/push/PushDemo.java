/*
 * Placeholder activity; its onCreate only defers to the platform and sets no view.
 */
package com.obreno.library.push;

import android.app.Activity;
import android.os.Bundle;

/**
 * 推送demo
 *
 */
public class PushDemo extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
