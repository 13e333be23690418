/*
 * Empty activity that only runs the default onCreate and shows no content.
 */
package com.obreno.library.push;

import android.app.Activity;
import android.os.Bundle;

public class Callback1 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
