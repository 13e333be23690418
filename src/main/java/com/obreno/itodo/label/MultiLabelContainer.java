/*
 * Shows labels as toggleable chips of which any number can be selected, and reports the whole
 * selection after each tap. setValue rebuilds the content as a single IToDoLabelLayout holding
 * every item. That layout keeps its own copy of the starting selection, adds or removes a chip's
 * text on each tap, and passes that same list to the container's OnItemSelectedCallback.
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

import java.util.ArrayList;
import java.util.List;

public class MultiLabelContainer extends LinearLayout {
    /**
     * Each container holds its own callback. Setting it on one instance does not affect the others.
     */
    private OnItemSelectedCallback mOnItemSelectedCallback;

    public interface OnItemSelectedCallback {
        void onItemSelected(List<String> itemList);
    }

    public MultiLabelContainer(Context context) {
        this(context, null);
    }

    public MultiLabelContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLabelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty list leaves the current chips and visibility untouched.
     */
    public void setValue( List<String> items, List<String> selectedItemList) {
        if (items == null || items.size() == 0) {
        } else {
            this.setVisibility(VISIBLE);
            updateViews(items, selectedItemList);
        }
    }

    private void updateViews(List<String> items, List<String> selectedItemList) {
        // The previous layout is removed so repeated setValue calls do not stack chips.
        removeAllViews();
        if (CollectionUtils.isEmpty(items)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        IToDoLabelLayout iToDoLabelLayout = new IToDoLabelLayout(getContext());
        // The selection must be set before setItems, because getItemView reads it while the chips
        // are built.
        addView(iToDoLabelLayout.setSelectedLabelList(selectedItemList).setItems(items));
    }

    public void setOnItemSelectedCallback(OnItemSelectedCallback callback) {
        mOnItemSelectedCallback = callback;
    }

    private class IToDoLabelLayout extends WrapLabelLayout<String> {
        /**
         * Selection is tracked by label text, not by chip view.
         */
        private List<String> stringList = new ArrayList<>();

        public IToDoLabelLayout(Context context) {
            super(context);
            setMasLines(Integer.MAX_VALUE);
        }

        public IToDoLabelLayout setSelectedLabelList(List<String> selectedLabels) {
            // A fresh copy, so taps never change the list the caller passed in.
            this.stringList = new ArrayList<>();
            stringList.addAll(selectedLabels);
            return this;
        }

        @Override
        public View getItemView(String item) {
            final TextView labelView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_label_view, this, false);
            labelView.setText(item);
            // A chip starts selected when its text is already in the copied selection.
            if (stringList.contains(item)) {
                labelView.setSelected(true);
            }
            labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = labelView.getText().toString();
                    if (stringList.contains(text)) {
                        labelView.setSelected(false);
                        stringList.remove(text);
                    } else {
                        labelView.setSelected(true);
                        stringList.add(text);
                    }

                    if (mOnItemSelectedCallback != null) {
                        // The live list is passed, not a snapshot, so the receiver sees later
                        // toggles through the same object.
                        mOnItemSelectedCallback.onItemSelected(stringList);
                    }
                }
            });
            return labelView;
        }
    }


}
