// Stand-in for com.app.hubert.guide.core.Builder (NewbieGuide): gathers a guide's label, pages,
// show count and listener, then shows it.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    String label = "";
    final List<GuidePage> pages = new ArrayList<>();
    int showCounts = 1;
    OnGuideChangedListener listener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /** How many times in all this label's guide is shown. */
    public Builder setShowCounts(int count) {
        showCounts = count;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
