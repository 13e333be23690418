// Stand-in for com.app.hubert.guide.model.HighlightOptions (NewbieGuide): what a tap on a
// highlight does and the layout shown beside it.
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {
    private View.OnClickListener onClickListener;
    private RelativeGuide relativeGuide;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
