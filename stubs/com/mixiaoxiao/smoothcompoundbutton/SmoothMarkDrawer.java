// Stand-in for com.mixiaoxiao.smoothcompoundbutton.SmoothMarkDrawer (SmoothCompoundButton): draws
// the mark of a checkable button, checked or not.
package com.mixiaoxiao.smoothcompoundbutton;

import android.graphics.Canvas;

public interface SmoothMarkDrawer {
    void draw(Canvas canvas, int width, int height, boolean checked);
}
