/*
 * Shows a dialog for choosing a single label, either typed into a text field or picked from a grid
 * of existing labels, and returns the field's text to a caller. The setters store values in fields
 * and also apply them to views once the dialog exists; initViews, run from onCreate, applies
 * anything set earlier. Tapping a chip in SingleLabelContainer copies its text into the field, so
 * the field holds the answer either way. OK passes that text to OnClickCallback.onOK, whose result
 * decides whether the dialog closes.
 */
package com.obreno.itodo.label;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.base.BaseDialog;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.widget.ThemeColorMaterialEditText;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SingleEditLabelDialog extends BaseDialog implements View.OnClickListener {

    private TextView mCancel;
    private TextView mOk;

    private ThemeColorMaterialEditText mLabel;
    private SingleLabelContainer mSingleLabelContainer;

    private TextView mLabelContainerTitle;

    private String mLabelTextHint;
    private String mLabelTextDefault;
    private String mLabelContainerTitleText;
    private List<String> mLabelList;

    public interface OnClickCallback {
        void onCancel();

        /**
         * Receives the field's current text; returning true closes the dialog and false keeps it
         * open.
         */
        boolean onOK(String label);
    }

    private OnClickCallback mOnClickCallback;

    public SingleEditLabelDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_edit_label);
        initViews();
    }

    private void initViews() {
        this.mLabel = (ThemeColorMaterialEditText) findViewById(R.id.label);

        this.mLabelContainerTitle = (TextView) findViewById(R.id.label_container_title);

        this.mSingleLabelContainer = (SingleLabelContainer) findViewById(R.id.single_label_container);
        this.mOk = (TextView) findViewById(R.id.ok);
        this.mCancel = (TextView) findViewById(R.id.cancel);

        this.mOk.setOnClickListener(this);
        this.mCancel.setOnClickListener(this);

        this.findViewById(R.id.ok).setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorMain));
        this.findViewById(R.id.divider).setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorMainText));

        if (!TextUtils.isEmpty(this.mLabelTextHint)) {
            this.mLabel.setHint(this.mLabelTextHint);
            this.mLabel.setFloatingLabelText(this.mLabelTextHint);
        }

        if (!TextUtils.isEmpty(this.mLabelTextDefault)) {
            // Unlike the multi-label dialog, the default here becomes the field's actual text.
            this.mLabel.setText(this.mLabelTextDefault);
        }

        if (!TextUtils.isEmpty(this.mLabelContainerTitleText)) {
            this.mLabelContainerTitle.setText(this.mLabelContainerTitleText);
        } else {
            this.mLabelContainerTitle.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(this.mLabelList)) {
            // The default text also serves as the preselected label, so a chip with the same text
            // starts highlighted.
            this.mSingleLabelContainer.setValue(this.mLabelList, this.mLabelTextDefault);
        }
        this.mSingleLabelContainer.setOnItemSelectedCallback(new SingleLabelContainer.OnItemSelectedCallback() {
            @Override
            public void onItemSelected(String item) {
                // Replaces whatever was typed with the tapped label's text.
                SingleEditLabelDialog.this.mLabel.setText(item);
                if (item != null && item.length() > 0) {
                    // Moves the cursor past a non-empty inserted label so further typing appends
                    // to it.
                    SingleEditLabelDialog.this.mLabel.setSelection(item.length());
                }
            }
        });

        mLabel.requestFocus();

    }

    public void setLabelTextHint(String textHint) {
        this.mLabelTextHint = textHint;
        if (mLabel != null) {
            this.mLabel.setHint(this.mLabelTextHint);
            this.mLabel.setFloatingLabelText(this.mLabelTextHint);
        }
    }

    public void setLabelTextDefault(String textDefault) {
        this.mLabelTextDefault = textDefault;
        if (mLabel != null) {
            this.mLabel.setText(this.mLabelTextDefault);
        }
    }

    public void setLabelContainerTitle(String labelContainerTitle) {
        this.mLabelContainerTitleText = labelContainerTitle;
        if (this.mLabelContainerTitle != null) {
            this.mLabelContainerTitle.setVisibility(View.VISIBLE);
            this.mLabelContainerTitle.setText(this.mLabelContainerTitleText);
        }
    }

    /**
     * Sets the offered labels and the default together. Example: the list [Work, Home] with
     * default "Home" puts "Home" in the field and highlights the Home chip. Before onCreate both
     * values are only stored for initViews.
     */
    public void setLabelList(List<String> labelContainerList, String textDefault) {
        this.mLabelList = labelContainerList;
        this.mLabelTextDefault = textDefault;
        setLabelTextDefault(textDefault);
        if (this.mSingleLabelContainer != null) {
            this.mSingleLabelContainer.setValue(this.mLabelList, this.mLabelTextDefault);
        }
    }

    public void setOnClickCallback(OnClickCallback callback) {
        this.mOnClickCallback = callback;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            if (Build.VERSION.SDK_INT >= 22) {
                this.getWindow().setElevation(0);
            }

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Four fifths of BaseConfig.width, multiplied first; for example 1080 gives 864
            // pixels.
            layoutParams.width = BaseConfig.width * 4 / 5;
            getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            if (this.mOnClickCallback != null) {
                // Sends the text as typed, which may be an empty string when nothing was entered
                // or picked.
                if (this.mOnClickCallback.onOK(this.mLabel.getText().toString())) {
                    dismiss();
                }
            } else {
                // Without a callback OK simply closes the dialog.
                dismiss();
            }
        } else if (v.getId() == R.id.cancel) {
            if (this.mOnClickCallback != null) {
                this.mOnClickCallback.onCancel();
            }
            // Cancel closes the dialog whether or not a callback is set.
            dismiss();
        }
    }
}
