// Stand-in for com.app.hubert.guide.model.RelativeGuide (NewbieGuide): a layout shown beside a
// highlight, on the side the gravity names (Gravity.LEFT, TOP, RIGHT or BOTTOM).
package com.app.hubert.guide.model;

public class RelativeGuide {
    final int layoutRes;
    final int gravity;

    public RelativeGuide(int layoutRes, int gravity) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getGravity() {
        return gravity;
    }
}
