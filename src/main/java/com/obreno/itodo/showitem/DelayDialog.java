/*
 * A dialog fragment that also acts as the click listener for views.
 */
package com.obreno.itodo.showitem;

import android.app.DialogFragment;
import android.view.View;

public class DelayDialog extends DialogFragment implements View.OnClickListener {

    public DelayDialog() {
    }

    @Override
    public void onClick(View v) {

    }

}
