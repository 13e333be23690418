/*
 * Shows a dialog where the user picks several labels from a tappable grid and can also type new
 * ones, then hands the combined list to a caller. The hint, default text, title and list setters
 * can run before or after the dialog is created. Each stores its value in a field and, once
 * initViews has bound the views in onCreate, also pushes it to the view; initViews applies
 * whatever was stored earlier. Taps in MultiLabelContainer replace mSelectedLabelList through its
 * callback, and both taps and typing rebuild the summary line via updateSelectedLabelStr. On OK,
 * the typed text and the selected labels are merged and passed to OnClickCallback.onOK, whose
 * result decides whether the dialog closes.
 */
package com.obreno.itodo.label;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.base.BaseDialog;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.widget.ThemeColorMaterialEditText;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class MultiEditLabelDialog extends BaseDialog implements View.OnClickListener {

    private TextView mCancel;
    private TextView mOk;

    private ThemeColorMaterialEditText mLabel;
    private MultiLabelContainer mMultiLabelContainer;

    private TextView mLabelContainerTitle;
    private TextView selectedLabels;

    private String mLabelTextHint;
    private String mLabelTextDefault;
    private String mLabelContainerTitleText;
    /**
     * Every label offered in the grid; it is only forwarded to the container, never changed here.
     */
    private List<String> mLabelList;
    /**
     * Labels currently chosen. After the first tap in the grid this is the same list object the
     * container toggles, so changes made here or there are seen by both.
     */
    private List<String> mSelectedLabelList;

    public interface OnClickCallback {
        void onCancel();

        /**
         * Returning true lets the dialog dismiss itself; returning false keeps it open, for
         * example so the receiver can reject the input.
         */
        boolean onOK(List<String> labelList);
    }

    private OnClickCallback mOnClickCallback;

    public MultiEditLabelDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multi_edit_label);
        initViews();
    }

    private void initViews() {
        this.mLabel = findViewById(R.id.label);
        this.selectedLabels = findViewById(R.id.selected_labels);

        this.mLabelContainerTitle = findViewById(R.id.label_container_title);

        this.mMultiLabelContainer = findViewById(R.id.multi_label_container);
        this.mOk = findViewById(R.id.ok);
        this.mCancel = findViewById(R.id.cancel);

        this.mOk.setOnClickListener(this);
        this.mCancel.setOnClickListener(this);
        // Colors come from the skin library so the OK button and divider follow the current skin's
        // colorMain and colorMainText.
        this.findViewById(R.id.ok).setBackgroundColor(SkinCompatResources.getColor(getContext(),R.color.colorMain));
        this.findViewById(R.id.divider).setBackgroundColor(SkinCompatResources.getColor(getContext(),R.color.colorMainText));

        // Values given to the setters before onCreate could not reach the views then, so they are
        // applied here.
        if( !TextUtils.isEmpty(this.mLabelTextHint)){
            this.mLabel.setHint(this.mLabelTextHint);
            this.mLabel.setFloatingLabelText(this.mLabelTextHint);
        }

        // Here the default text is shown as a hint. setLabelTextDefault called after creation puts
        // it into the field as real text instead.
        if (!TextUtils.isEmpty(this.mLabelTextDefault)) {
            this.mLabel.setHint(this.mLabelTextDefault);
        }

        if (!TextUtils.isEmpty(this.mLabelContainerTitleText)) {
            this.mLabelContainerTitle.setText(this.mLabelContainerTitleText);
        } else {
            // With no title text the title view is hidden; a later setLabelContainerTitle makes it
            // visible again.
            this.mLabelContainerTitle.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(this.mLabelList)) {
            this.mMultiLabelContainer.setValue(this.mLabelList, this.mSelectedLabelList);
        }

        if (!CollectionUtils.isEmpty(this.mSelectedLabelList)) {
            updateSelectedLabelStr();
        }
        this.mMultiLabelContainer.setOnItemSelectedCallback(new MultiLabelContainer.OnItemSelectedCallback() {
            @Override
            public void onItemSelected(List<String> itemList) {
                // Takes the container's own list, not a copy, which is what links the two
                // selections.
                MultiEditLabelDialog.this.mSelectedLabelList = itemList;
                updateSelectedLabelStr();
            }
        });

        this.mLabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit refreshes the summary; a trailing newline is turned into a selected
                // label inside updateSelectedLabelStr.
                updateSelectedLabelStr();
            }
        });

        mLabel.requestFocus();
    }

    /**
     * Builds the summary as the fixed prefix, then the typed text, then each selected label,
     * joined by the separator. Example: text "wo" and selection [a, b] give prefix + "wo、a、b";
     * empty text and [a] give prefix + "a". Typing "work\n" inserts "work" at index 0 of the
     * selection and clears the field. Clearing the field fires afterTextChanged again, which finds
     * the text empty and only rebuilds. A lone "\n" is dropped without adding a label.
     */
    private void updateSelectedLabelStr() {
        String items = "已选：";
        if (this.mLabel != null && !TextUtils.isEmpty(this.mLabel.getText())) {
            String labelStr = this.mLabel.getText().toString();
            // A trailing newline commits the typed text as a selected label
            if (labelStr.substring(labelStr.length() - 1).equals("\n")) {
                if (labelStr.length() > 1) {
                    mSelectedLabelList.add(0, labelStr.substring(0, labelStr.length() - 1));
                }
                this.mLabel.setText("");
            } else {
                items += this.mLabel.getText();
            }
        }

        for (int i =0;i<mSelectedLabelList.size();i++) {
            String selectedLabel = mSelectedLabelList.get(i);
            // The separator is added only once something follows the prefix, so the summary never
            // starts with one.
            if(!items.equals("已选：")){
                items+="、";
            }
            items+=selectedLabel;
        }
        this.selectedLabels.setText(items);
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

    public void setLabelList(List<String> labelContainerList, List<String> selectedLabels) {
        this.mLabelList = labelContainerList;
        // The selection is stored and the summary refreshed before the grid is rebuilt, so the
        // grid can mark those labels.
        setSelectedLabelListLabelList(selectedLabels);
        if (this.mMultiLabelContainer != null) {
            // The container copies the selected list, so until the first tap the dialog's list and
            // the grid's list are separate objects.
            this.mMultiLabelContainer.setValue(this.mLabelList, mSelectedLabelList);
        }
    }

    public void setSelectedLabelListLabelList(List<String> selectedLabels) {
        this.mSelectedLabelList = selectedLabels;
        // The summary view only exists after onCreate; earlier calls just store the list for
        // initViews.
        if (this.selectedLabels != null) {
            updateSelectedLabelStr();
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
                // Drops the window's elevation on API 22 and above; older versions keep the
                // default.
                this.getWindow().setElevation(0);
            }

            // Done after super.show() so the new width applies to the window that is now showing.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The product is taken before the integer division. Example: a width of 1080 gives
            // 4320 / 5 = 864 pixels.
            layoutParams.width = BaseConfig.width * 4 / 5;
            getWindow().setAttributes(layoutParams);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            if (this.mOnClickCallback != null) {
                // A copy is made so that adding the typed text does not change the selection.
                // Example: text "new" and selection [a] send ["new", "a"].
                List<String> list = new ArrayList<>(mSelectedLabelList);
                if (mLabel != null && !TextUtils.isEmpty(mLabel.getText())) {
                    list.add(0, mLabel.getText().toString());
                }
                if (this.mOnClickCallback.onOK(list)) {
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
