/*
 * Builds a full-size overlay in code: a translucent black background with a spinner and a caption
 * stacked vertically at its centre. The caption starts hidden, and setLoadingDesc shows it only
 * for non-empty text.
 */
package com.obreno.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dimmed cover over the whole window with a spinner and an optional text; it takes all touches
 * while shown.
 */
public class LoadingView extends FrameLayout {
    private final TextView mDesc;

    public LoadingView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(0x66000000);
        // Being clickable, the overlay consumes touch events, so views beneath it get none while
        // it is attached.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(new ProgressBar(context));
        mDesc = new TextView(context);
        mDesc.setTextColor(Color.WHITE);
        mDesc.setGravity(Gravity.CENTER);
        mDesc.setVisibility(GONE);
        box.addView(mDesc);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLoadingDesc(String desc) {
        mDesc.setText(desc);
        // Null or empty text hides the caption with GONE, so the spinner alone stays centred with
        // no blank gap below it.
        mDesc.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
    }
}
