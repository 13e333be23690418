/*
 * Small popup menu with edit and delete entries for one label. show(label, callback) stores both,
 * inflates the menu and shows it. A click on either entry opens a follow-up dialog and closes the
 * menu. The edit path collects new text in an EditTextDialog and hands it to the callback's edit.
 * The delete path asks for confirmation and then calls delete. The label itself is changed only by
 * whoever implements the callback.
 */
package com.obreno.itodo.label;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.widget.DialogUtils;
import com.obreno.library.widget.EditTextDialog;

/**
 * Desc: 项目编辑菜单 弹窗
 *
 */
public class LabelEditSettingListDialog extends Dialog implements View.OnClickListener {

    private ViewGroup mRootView;
    private EditText mEditText;
    private TextView mCancel;
    private TextView mOK;
    private Context mContext;
    private String mLabel;
    private OnLabelEditCallBack mOnLabelEditCallBack;
    private String mHint;

    public LabelEditSettingListDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LabelEditSettingListDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void show(String label, OnLabelEditCallBack onLabelEditCallBack) {
        mLabel = label;
        mOnLabelEditCallBack = onLabelEditCallBack;
        // The layout is inflated anew on every call, so showing again replaces the previous label,
        // callback and views.
        mRootView = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_project_label_edit_setting_dialog, null);
        mRootView.findViewById(R.id.item_edit).setOnClickListener(this);
        mRootView.findViewById(R.id.item_delete).setOnClickListener(this);
        setContentView(mRootView);
        show();
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Elevation can only be set from API 22 onward, hence the version check; 0 removes
                // the window shadow.
                getWindow().setElevation(0);
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            getWindow().setAttributes(params);
            // Fully transparent decor, so only the inflated layout's own background is visible.
            getWindow().getDecorView().setBackgroundColor(0x00000000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_edit) {
            // Without a callback, the edit entry does nothing except close the menu.
            if (mOnLabelEditCallBack != null) {
                EditTextDialog editTextDialog = new EditTextDialog(mContext, null, new EditTextDialog.OnEditTextDialogCallback() {
                    @Override
                    public void onOK(String text) {
                        if (mOnLabelEditCallBack != null) {
                            mOnLabelEditCallBack.edit(text);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                editTextDialog.show();
                // The default text is posted to run after the dialog's show() call instead of
                // being set before it.
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        editTextDialog.setDefaultEditText(mLabel, true);
                    }
                });

            }
        } else if (v.getId() == R.id.item_delete) {
            DialogUtils.showSingleDialog(mContext, "删除项目会删除关联todo的项目属性，确定删除项目【" + mLabel + "】吗？", new DialogUtils.OnSingleDialogCallback() {
                @Override
                public void onOk() {
                    if (mOnLabelEditCallBack != null) {
                        mOnLabelEditCallBack.delete();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Runs after either branch, so the menu closes as soon as the follow-up dialog opens;
        // clicks on any other view just dismiss.
        dismiss();
    }


    /**
     * edit receives the entered text as typed, and delete fires only after the user confirms.
     */
    public interface OnLabelEditCallBack {
        void edit(String label);

        void delete();
    }

}
