/*
 * Singleton that keeps the ordered label list in SharedPreferencesManager and keeps to-do items
 * consistent with it. Adding moves a label to the front without creating duplicates. Renaming and
 * removing by position also rewrite every to-do that carries the old label and save them in one
 * batch database update. It also decides whether a non-member may add labels under VIP_LIMIT, and
 * can pad an empty list with three sample labels for display.
 */
package com.obreno.itodo.label;

import android.text.TextUtils;

import com.obreno.itodo.achievement.AchievementManager;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.base.LazySingletonProvider;
import com.obreno.library.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 标签管理
 *
 */
public final class LabelManager {
    public static final int VIP_LIMIT = 10;
    /**
     * Created lazily on the first getInstance call, through createInstance.
     */
    private static final LazySingletonProvider<LabelManager> SINGLETON_PROVIDER = new LazySingletonProvider<LabelManager>() {

        @Override
        protected LabelManager createInstance() {
            return new LabelManager();
        }
    };

    private LabelManager() {

    }

    public static LabelManager getInstance() {
        return SINGLETON_PROVIDER.get();
    }

    /**
     * Defaults to including the sample labels.
     */
    public List<String> getLabelList() {
        return getLabelList(true);
    }

    public List<String> getLabelList(boolean fakeData) {
        List<String> labelList = SharedPreferencesManager.getLabelList();
        // Samples are added only when the stored list is empty and fakeData is true; callers that
        // index the stored list pass false.
        if (CollectionUtils.isEmpty(SharedPreferencesManager.getLabelList()) && fakeData) {
            labelList.add("示例:学习");
            labelList.add("示例:健身");
            labelList.add("示例:工作");
        }
        return labelList;
    }

    public int getLabelListSize(boolean fakeData) {
        List<String> labelList = SharedPreferencesManager.getLabelList();
        if (CollectionUtils.isEmpty(SharedPreferencesManager.getLabelList()) && fakeData) {
            labelList.add("示例:学习");
            labelList.add("示例:健身");
            labelList.add("示例:工作");
        }

        return labelList.size();
    }


    /**
     * 手动设置并加到头部位置
     */
    public void setLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        List<String> labelList = SharedPreferencesManager.getLabelList();
        if (labelList == null) {
            labelList = new ArrayList<>();
        }
        // Removing first and then inserting at 0 moves an existing label to the front: [a, b, c]
        // with "c" gives [c, a, b].
        if (labelList.contains(label)) {
            labelList.remove(label);
        }
        labelList.add(0, label);
        SharedPreferencesManager.setLabelList(labelList);
        // 【成就】检查标签相关成就
        AchievementManager.newInstance().checkLabel(AppUtils.getApplicationContext());
    }

    public void setLabelList(List<String> newLabelList) {
        if (newLabelList == null || newLabelList.isEmpty()) {
            return;
        }
        List<String> labelList = SharedPreferencesManager.getLabelList();
        if (labelList == null) {
            labelList = new ArrayList<>();
        }
        // Each label is put at the front in turn, so the input order ends up reversed: stored [x]
        // plus [a, b] gives [b, a, x].
        for (String label : newLabelList) {
            if (labelList.contains(label)) {
                labelList.remove(label);
            }
            labelList.add(0, label);
        }
        SharedPreferencesManager.setLabelList(labelList);
        // 【成就】检查标签相关成就
        AchievementManager.newInstance().checkLabel(AppUtils.getApplicationContext());
    }

    /**
     * 现在是否超过10个标签限制
     */
    public boolean isVipOverLimit(String label) {
        if (label == null || label.isEmpty()) {
            return false;
        }
        List<String> labelList = SharedPreferencesManager.getLabelList();
        // True only when 10 or more labels are stored and this one is new: 10 stored plus "new" is
        // true, 9 stored is false, and an existing label is never over the limit.
        if (labelList.size() >= VIP_LIMIT && !labelList.contains(label)) {
            return true;
        }
        return false;
    }

    /**
     * 填写的标签超过vip限制数
     */
    public boolean isVipOverLimit(List<String> labelList) {
        if (labelList == null || labelList.isEmpty()) {
            return false;
        }
        List<String> localLabelList = SharedPreferencesManager.getLabelList();
        int currentNewLabelSize = 0;
        for (String label : labelList) {
            if (!localLabelList.contains(label)) {
                currentNewLabelSize++;
            }
        }
        // Labels already stored are not counted, and each duplicate in the argument counts again.
        // With 8 stored, two new labels give 10 and return true, while one new label gives 9 and
        // returns false.
        if (currentNewLabelSize > 0 && currentNewLabelSize + localLabelList.size() >= VIP_LIMIT) {
            // 新增标签数量+当前标签数 已达到上限
            return true;
        }
        return false;
    }

    public void updateLabel(int position, String label) {
        List<String> labelList = SharedPreferencesManager.getLabelList();
        if (CollectionUtils.isEmpty(labelList)) {
            return;
        }
        // Out-of-range positions, including negative ones, change nothing.
        if (position < 0 || labelList.size() <= position) {
            return;
        }
        String labelOld = labelList.get(position);
        // 将old label 修改为 new label
        List<ToDoItem> toDoList = DBController.newInstance().getToDoListWithLabelAll(labelOld);
        if (!CollectionUtils.isEmpty(toDoList)) {
            for (ToDoItem todo : toDoList) {
                List<String> todoLabelList = todo.getLabelList();
                int index = todoLabelList.indexOf(labelOld);
                todoLabelList.remove(labelOld);
                // Keeps the renamed label in its old slot: [a, old, b] becomes [a, new, b], and
                // [a, old] becomes [a, new] through the append branch.
                if (todoLabelList.size() > index) {
                    // 新标签放回原先的位置
                    todoLabelList.add(index, label);
                } else {
                    todoLabelList.add(label);
                }
                todo.setLabelList(todoLabelList);
            }
            // All changed to-dos are written in one batch call.
            DBController.newInstance().updateToDoItenInTx(toDoList);
        }

        // Only the slot at position changes; the other labels keep their order.
        labelList.set(position, label);
        SharedPreferencesManager.setLabelList(labelList);
    }

    public void removeLabel(int position) {
        String label = SharedPreferencesManager.removeLabel(position);
        // An empty or null result stops here and leaves the to-dos untouched.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        // 将all todo label 删除对应项
        List<ToDoItem> toDoList = DBController.newInstance().getToDoListWithLabelAll(label);
        if (!CollectionUtils.isEmpty(toDoList)) {
            for (ToDoItem todo : toDoList) {
                List<String> todoLabelList = todo.getLabelList();
                // Removes the label from each to-do's list; the to-do's other labels keep their
                // order.
                todoLabelList.remove(label);
                todo.setLabelList(todoLabelList);
            }
            DBController.newInstance().updateToDoItenInTx(toDoList);
        }

    }

}
