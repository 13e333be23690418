/*
 * A horizontal LinearLayout that inflates item_menu_show_more into itself. All three constructors
 * store the context and then call init, so each inflation path produces the same row.
 */
package com.obreno.itodo.mainpage.timeaxispage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obreno.itodo.R;

public class ShowMoreView extends LinearLayout {

    Context mContext;

    public ShowMoreView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShowMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ShowMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Orientation is set before inflating. The layout is inflated with this view as its parent, so
     * its children are attached directly and laid out in a row.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(mContext).inflate(R.layout.item_menu_show_more, this);
    }
}
