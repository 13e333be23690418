// Stand-in for com.app.hubert.guide.model.GuidePage (NewbieGuide): one page of a guide: the views
// or screen rectangles left uncovered, the layout laid over the activity and the ids in it that
// close the page, and whether a tap anywhere closes it.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    /** A highlighted view, or a rectangle in screen coordinates. */
    public static class Highlight {
        public final View view;
        public final RectF screenRect;
        public final HighlightOptions options;

        Highlight(View view, RectF screenRect, HighlightOptions options) {
            this.view = view;
            this.screenRect = screenRect;
            this.options = options;
        }

        /** Where it is now, in screen coordinates. */
        public RectF getScreenRect() {
            if (view == null) {
                return new RectF(screenRect);
            }
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            return new RectF(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
        }
    }

    private final List<Highlight> highlights = new ArrayList<>();
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];
    private boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        highlights.add(new Highlight(view, null, null));
        return this;
    }

    public GuidePage addHighLight(RectF rectF) {
        highlights.add(new Highlight(null, rectF, null));
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        highlights.add(new Highlight(view, null, options));
        return this;
    }

    public GuidePage addHighLightWithOptions(RectF rectF, HighlightOptions options) {
        highlights.add(new Highlight(null, rectF, options));
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public List<Highlight> getHighlights() {
        return highlights;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }
}
