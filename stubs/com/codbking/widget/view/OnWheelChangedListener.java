// Stand-in for com.codbking.widget.view.OnWheelChangedListener (codbking wheel view): told when a
// wheel's current item changes.
package com.codbking.widget.view;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
