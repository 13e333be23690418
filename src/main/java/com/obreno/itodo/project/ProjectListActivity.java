/*
 * Project version of the label list screen. It gives the base class a ProjectListAdapter over the
 * stored projects and the title text "项目".
 */
package com.obreno.itodo.project;

import com.obreno.itodo.label.ALabelListAdapter;
import com.obreno.itodo.label.AbstractLabelListActivity;

public class ProjectListActivity extends AbstractLabelListActivity {

    @Override
    protected ALabelListAdapter<ProjectListAdapter.ViewHolder> getListAdapter() {
        return new ProjectListAdapter(this);
    }

    @Override
    protected String getLabelTitle() {
        return "项目";
    }
}
