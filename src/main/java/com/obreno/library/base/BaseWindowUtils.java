/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager. A null view, or a
 * missing input service, makes either call do nothing.
 */
package com.obreno.library.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class BaseWindowUtils {
    private BaseWindowUtils() {
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // showSoftInput acts on the focused view, so focus is taken first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides by the view's window token, so the keyboard goes for that window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
