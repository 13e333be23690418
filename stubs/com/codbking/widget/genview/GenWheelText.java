// Stand-in for com.codbking.widget.genview.GenWheelText (codbking wheel view): how a wheel's item
// texts look: lines per item, text size (sp) and colour.
package com.codbking.widget.genview;

public class GenWheelText {
    private final int mMaxLines;
    private final int mTextSize;
    private final int mTextColor;

    public GenWheelText(int maxLines, int textSize, int textColor) {
        mMaxLines = maxLines;
        mTextSize = textSize;
        mTextColor = textColor;
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
