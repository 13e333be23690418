// Stand-in for com.mixiaoxiao.smoothcompoundbutton.SmoothSwitch (SmoothCompoundButton): an on/off
// switch.
package com.mixiaoxiao.smoothcompoundbutton;

import android.content.Context;
import android.util.AttributeSet;

public class SmoothSwitch extends SmoothCompoundButton {
    public SmoothSwitch(Context context) {
        super(context);
    }

    public SmoothSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
