// Stand-in for skin.support.widget.SkinCompatBackgroundHelper (Android-skin-support): keeps a
// view's background resource and sets it through SkinCompatResources, so user colours apply.
package skin.support.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatBackgroundHelper {
    private final View mView;
    private int mBackgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.background}, defStyleAttr, 0);
        try {
            mBackgroundResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = resId;
        applySkin();
    }

    public void applySkin() {
        if (mBackgroundResId == 0) {
            return;
        }
        int left = mView.getPaddingLeft(), top = mView.getPaddingTop();
        int right = mView.getPaddingRight(), bottom = mView.getPaddingBottom();
        mView.setBackground(SkinCompatResources.getDrawable(mView.getContext(), mBackgroundResId));
        mView.setPadding(left, top, right, bottom);
    }
}
