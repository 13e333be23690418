/*
 * Project version of the label detail screen. It lists the to-do items from the database whose
 * project equals the current label, and its add action opens the add-item screen with that project
 * passed along.
 */
package com.obreno.itodo.project;

import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.label.AbstractLabelDetailActivity;
import com.obreno.itodo.utils.JumpUtils;

import java.util.List;

public class ProjectDetailActivity extends AbstractLabelDetailActivity {

    @Override
    protected List<ToDoItem> getList(String label) {
        return DBController.newInstance().getToDoItemWithProject(label);
    }

    @Override
    protected void onAddClick() {
        JumpUtils.jumpToAddItemActivityV2WithProject(this, mLabel);
    }

}
