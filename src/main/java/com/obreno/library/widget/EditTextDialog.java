/*
 * A dialog with one text field and OK and cancel buttons; it passes the typed text or the cancel
 * click to the callback given at construction. The views exist only after onCreate, which runs
 * during the first show(), so setInputType stores its value for later while setDefaultEditText
 * does nothing until then. show() sizes and clears the window, then focuses the field and opens
 * the keyboard, and dismiss() closes the keyboard.
 */
package com.obreno.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obreno.library.R;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.base.BaseWindowUtils;

public class EditTextDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String mHint;
    private EditText mEditText;
    private TextView mOK;
    private TextView mCancel;
    /**
     * -1 means no input type has been requested, so the layout's own type is kept.
     */
    private int mInputType = -1;
    private OnEditTextDialogCallback mOnEditTextDialogCallback;
    public interface OnEditTextDialogCallback {
        void onOK(String name);
        void onCancel();
    }
    /**
     * The callback may be null; the buttons then only close the dialog.
     */
    public EditTextDialog(Context context, String hint, OnEditTextDialogCallback onEditTextDialogCallback) {
        super(context);
        this.mContext = context;
        mHint = hint;
        mOnEditTextDialogCallback = onEditTextDialogCallback;
    }

    public EditTextDialog(Context context, int themeResId, String hint, OnEditTextDialogCallback onEditTextDialogCallback) {
        super(context, themeResId);
        this.mContext = context;
        mHint = hint;
        mOnEditTextDialogCallback = onEditTextDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_text);
        mEditText = findViewById(R.id.edit_text);
        mOK = findViewById(R.id.ok);
        mCancel = findViewById(R.id.cancel);
        mEditText.setHint(mHint);
        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Applies an input type set before the views existed.
        if (mInputType != -1) {
            mEditText.setInputType(mInputType);
        }
        // Not cancelable, so the back key cannot close it and only the two buttons can.
        setCancelable(false);
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
        // Before onCreate the value is only stored; onCreate applies it later.
        if (mEditText != null) {
            mEditText.setInputType(mInputType);
        }
    }

    public void setDefaultEditText(String editText, boolean isSelectAll) {
        // Called before the first show(), when onCreate has not run, the text is silently dropped.
        if (mEditText == null) {
            return;
        }
        mEditText.setText(editText);
        if (isSelectAll) {
            // Selects now, and again when the field next gains focus, e.g. the requestFocus in show.
            mEditText.setSelectAllOnFocus(true);
            mEditText.selectAll();
        }
    }

    @Override
    public void show() {
        // The first show() runs onCreate, so mEditText is set by the time it is used below.
        super.show();
        if (getWindow() != null){
            if (Build.VERSION.SDK_INT >= 22) {
                getWindow().setElevation(0f);
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = BaseConfig.width * 4 / 5;
            getWindow().setAttributes(params);
            // A transparent decor background leaves only the layout's own background visible.
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        mEditText.requestFocus();
        BaseWindowUtils.showKeyboard(mEditText);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the keyboard opened in show(), including when a button closes the dialog.
        BaseWindowUtils.hideKeyboard(mEditText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            if (mOnEditTextDialogCallback != null) {
                // Passes the raw text, which may be empty, with no trimming or checks.
                mOnEditTextDialogCallback.onOK(mEditText.getText().toString());
            }
        }else if (v.getId() == R.id.cancel) {
            if (mOnEditTextDialogCallback != null) {
                mOnEditTextDialogCallback.onCancel();
            }
        }
        dismiss();
    }
}
