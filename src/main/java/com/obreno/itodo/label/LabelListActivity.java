/*
 * Activity form of the label list: gives its base class a LabelListAdapter built on this activity
 * and a fixed title string.
 */
package com.obreno.itodo.label;

/**
 * Desc: 标签列表通用列表
 *
 *
 */
public class LabelListActivity extends AbstractLabelListActivity {

    @Override
    protected ALabelListAdapter<LabelListAdapter.ViewHolder> getListAdapter() {
        return new LabelListAdapter(LabelListActivity.this);
    }

    @Override
    protected String getLabelTitle() {
        return "标签";
    }
}
