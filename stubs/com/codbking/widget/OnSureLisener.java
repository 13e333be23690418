// Stand-in for com.codbking.widget.OnSureLisener (codbking date picker): told the picked date
// when the dialog's confirm button is pressed.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
