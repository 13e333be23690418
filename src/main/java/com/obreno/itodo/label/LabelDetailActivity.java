/*
 * Default label detail screen: lists to-dos from the database that carry the label, and its add
 * button opens the item editor with the label preset; the base class reloads the list in onResume
 * after the editor returns.
 */
package com.obreno.itodo.label;

import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.utils.JumpUtils;

import java.util.List;

/**
 * desc: 默认标签详情页面
 *
 */
public class LabelDetailActivity extends AbstractLabelDetailActivity {

    @Override
    protected List<ToDoItem> getList(String mLabel) {
        return DBController.newInstance().getToDoItemWithLabel(mLabel);
    }

    @Override
    protected void onAddClick() {
        JumpUtils.jumpToAddItemActivityV2WithLabel(LabelDetailActivity.this, mLabel);
    }

}
