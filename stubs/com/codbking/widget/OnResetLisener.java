// Stand-in for com.codbking.widget.OnResetLisener (codbking date picker): told when the dialog's
// reset button is pressed.
package com.codbking.widget;

public interface OnResetLisener {
    void onReset();
}
