/*
 * Shows labels as chips of which at most one is marked selected, and reports the tapped chip's
 * text. setValue records which label to preselect and rebuilds the content as a single
 * IToDoLabelLayout. That layout marks the first chip whose text equals the preselected label, then
 * tracks the selected chip by view, clearing the previous one on each tap.
 */
package com.obreno.itodo.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.widget.WrapLabelLayout;

import java.util.List;

public class SingleLabelContainer extends LinearLayout {
    /**
     * The label to preselect on the next rebuild; the one-argument setValue resets it to null.
     */
    private String selectedLabel;
    /**
     * Each container holds its own callback. Setting it on one instance does not affect the others.
     */
    private OnItemSelectedCallback mOnItemSelectedCallback;

    public interface OnItemSelectedCallback {
        void onItemSelected(String item);
    }

    public SingleLabelContainer(Context context) {
        this(context, null);
        initViews();
    }

    public SingleLabelContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initViews();
    }

    public SingleLabelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Rebuilds with no chip preselected; a null or empty list leaves the current views as they
     * are.
     */
    public void setValue(List<String> items) {
        if (items == null || items.size() == 0) {
        } else {
            this.selectedLabel = null;
            this.setVisibility(VISIBLE);
            updateViews(items);
        }
    }
    public void setValue(List<String> items,String selectedLabel) {
        if (items == null || items.size() == 0) {
        } else {
            this.selectedLabel = selectedLabel;
            this.setVisibility(VISIBLE);
            updateViews(items);
        }
    }

    private void updateViews(List<String> items) {
        removeAllViews();
        if (CollectionUtils.isEmpty(items)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        IToDoLabelLayout iToDoLabelLayout = new IToDoLabelLayout(getContext());
        // The preselected label is handed over before setItems so getItemView can match it while
        // building chips.
        addView(iToDoLabelLayout.setSelectedLabel(selectedLabel).setItems(items));
    }

    public void setOnItemSelectedCallback(OnItemSelectedCallback callback) {
        mOnItemSelectedCallback = callback;
    }

    private void initViews() {

    }

    private class IToDoLabelLayout extends WrapLabelLayout<String> {
        /**
         * The chip now shown as selected, or null until one is.
         */
        private View currentSelectedItem;
        private String selectedLabel;

        public IToDoLabelLayout(Context context) {
            super(context);
            setMasLines(Integer.MAX_VALUE);
        }

        @Override
        public View getItemView(String item) {
            final TextView labelView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_label_view, this, false);
            labelView.setText(item);
            if (selectedLabel != null && selectedLabel.equals(item)) {
                labelView.setSelected(true);
                currentSelectedItem = labelView;
                // Cleared after the first match so repeated texts select only one chip. Example:
                // items [A, B, A] with preselection A select only the first A.
                selectedLabel = null;
            }
            labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unmarks the previous chip first. Tapping the already selected chip unmarks
                    // and re-marks it, so it stays selected and the callback still fires.
                    if (IToDoLabelLayout.this.currentSelectedItem != null) {
                        IToDoLabelLayout.this.currentSelectedItem.setSelected(false);
                    }

                    IToDoLabelLayout.this.currentSelectedItem = labelView;
                    IToDoLabelLayout.this.currentSelectedItem.setSelected(true);

                    if (mOnItemSelectedCallback != null) {
                        mOnItemSelectedCallback.onItemSelected(labelView.getText().toString());
                    }
                }
            });
            return labelView;
        }

        /**
         * Must be called before setItems, since getItemView consumes the value while the chips are
         * created.
         */
        public IToDoLabelLayout setSelectedLabel(String selectedLabel) {
            this.selectedLabel = selectedLabel;
            return this;
        }
    }


}
