// Stand-in for skin.support.widget.SkinCompatRadioButton (Android-skin-support): a radio button
// whose background, text colour and button tint follow the user theme colours.
package skin.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatRadioButton extends AppCompatRadioButton implements SkinCompatSupportable {
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.buttonTint};
    private final SkinCompatBackgroundHelper mBackgroundHelper;
    private int mTextColorResId;
    private int mButtonTintResId;

    public SkinCompatRadioButton(Context context) {
        this(context, null);
    }

    public SkinCompatRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public SkinCompatRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            mTextColorResId = a.getResourceId(0, 0);
            mButtonTintResId = a.getResourceId(1, 0);
        } finally {
            a.recycle();
        }
        mBackgroundHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        applySkin();
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (mBackgroundHelper != null) {
            mBackgroundHelper.onSetBackgroundResource(resId);
        }
    }

    /**
     * Only the text colour and the button tint follow user colours here, each as one flat colour
     * that replaces any colour state list. The library also re-skins the hint colour, the compound
     * drawables and the button drawable.
     */
    @Override
    public void applySkin() {
        mBackgroundHelper.applySkin();
        Integer text = userColor(mTextColorResId);
        if (text != null) {
            setTextColor(text);
        }
        Integer tint = userColor(mButtonTintResId);
        if (tint != null) {
            setButtonTintList(ColorStateList.valueOf(tint));
        }
    }

    /** The colour a user theme set for resId, or null where the resource's own stays. */
    private Integer userColor(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            int skin = SkinCompatResources.getColor(getContext(), resId);
            return skin != ContextCompat.getColor(getContext(), resId) ? skin : null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
