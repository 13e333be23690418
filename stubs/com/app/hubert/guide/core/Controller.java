// Stand-in for com.app.hubert.guide.core.Controller (NewbieGuide): shows a guide's pages one after
// another over the activity (unless its label was shown its show count of times already, as
// counted in the app's SharedPreferences) and removes it, telling the listener of both.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

public class Controller {
    private static final String PREFS = "newbie_guide";

    private final Builder builder;
    private GuideLayout layout;
    private int page;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = prefs.getInt(builder.label, 0);
        if (builder.pages.isEmpty() || shown >= builder.showCounts || builder.activity.isFinishing()) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        page = 0;
        showPage();
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage() {
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        if (layout != null) {
            decor.removeView(layout);
        }
        layout = new GuideLayout(builder.activity, builder.pages.get(page), this);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Closes the current page: the next one follows, after the last the guide is removed. */
    void onPageDismissed() {
        if (layout == null) {
            return;
        }
        if (page + 1 < builder.pages.size()) {
            page++;
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        if (layout == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent != null) {
            parent.removeView(layout);
        }
        layout = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }
}
