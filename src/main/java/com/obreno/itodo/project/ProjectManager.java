/*
 * Keeps the ordered list of project names in SharedPreferencesManager and keeps the project field
 * of to-do items in the database in step with it. Adding puts a name at the front, moving it there
 * if it is already present. Renaming rewrites every matching item and the stored entry, and
 * removing clears the project on its items. The positions used by rename and remove are indexes
 * into the stored list. Readers can ask for three sample names when nothing is stored, and
 * isVipOverLimit caps new names at VIP_LIMIT.
 */
package com.obreno.itodo.project;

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

public final class ProjectManager {

    private static final LazySingletonProvider<ProjectManager> SINGLETON_PROVIDER = new LazySingletonProvider<ProjectManager>() {
        @Override
        protected ProjectManager createInstance() {
            return new ProjectManager();
        }
    };

    /**
     * Cap on stored projects for non-VIP users. With 10 stored, a new 11th name is refused, but a
     * name that is already stored is accepted.
     */
    public static final int VIP_LIMIT = 10;

    private ProjectManager() {
    }

    public static ProjectManager getInstance() {
        return SINGLETON_PROVIDER.get();
    }

    public List<String> getProjectList() {
        return getProjectList(true);
    }

    /**
     * When appendText is true and the stored list is empty, three sample names are added to the
     * returned list. Nothing here saves them.
     */
    public List<String> getProjectList(boolean appendText) {
        List<String> projectList = SharedPreferencesManager.getProjectList();
        if (CollectionUtils.isEmpty(SharedPreferencesManager.getProjectList()) && appendText) {
            projectList.add("示例:每日IToDo打卡项目");
            projectList.add("示例:日常健身项目");
            projectList.add("示例:阅读IToDo指南项目");
        }
        return projectList;
    }


    /**
     * Follows the same rule as getProjectList: with an empty stored list it returns 3 when
     * appendText is true and 0 when it is false.
     */
    public int getProjectListSize(boolean appendText) {
        List<String> projectList = SharedPreferencesManager.getProjectList();
        if (CollectionUtils.isEmpty(SharedPreferencesManager.getProjectList()) && appendText) {
            projectList.add("示例:每日IToDo打卡项目");
            projectList.add("示例:日常健身项目");
            projectList.add("示例:阅读IToDo指南项目");
        }
        return projectList.size();
    }

    public void setProject(String projectContent) {
        // Null or empty names are ignored, and nothing is saved.
        if (TextUtils.isEmpty(projectContent)) {
            return;
        }
        List<String> projectList = SharedPreferencesManager.getProjectList();
        if (null == projectList) {
            projectList = new ArrayList();
        }
        // Removing before inserting at 0 keeps names unique and moves a re-added name to the top.
        // For example, [A, B, C] plus B becomes [B, A, C].
        if (projectList.contains(projectContent)) {
            projectList.remove(projectContent);
        }
        projectList.add(0, projectContent);
        SharedPreferencesManager.setProjectList(projectList);
        // Runs after every save, including the re-add of a name that is already stored.
        AchievementManager.newInstance().checkProject(AppUtils.getApplicationContext());
    }

    public boolean isVipOverLimit(String projectContent) {
        if (projectContent == null || projectContent.isEmpty()) {
            return false;
        } else {
            List<String> projectList = SharedPreferencesManager.getProjectList();
            // With 10 or more stored names, a new name returns true and a stored one returns
            // false. Below 10 it returns false.
            return projectList.size() >= ProjectManager.VIP_LIMIT && !projectList.contains(projectContent);
        }
    }

    /**
     * An empty list or an out-of-range position leaves everything untouched. Items are looked up
     * by the old name, so that lookup must come before the stored entry is overwritten. All
     * matching items are then saved in one updateToDoItenInTx call.
     */
    public void updateProject(int position, String newLabelTitle) {
        List<String> projectList = SharedPreferencesManager.getProjectList();
        if (CollectionUtils.isEmpty(projectList)) return;
        if (position < 0 || projectList.size() <= position) {
            return;
        }
        String oldLabelTitle = projectList.get(position);
        List<ToDoItem> toDoItems = DBController.newInstance().getToDoListWithProjectAll(oldLabelTitle);
        if (!CollectionUtils.isEmpty(toDoItems)) {
            for (int i = 0; i < toDoItems.size(); i++) {
                ToDoItem toDoItem = toDoItems.get(i);
                toDoItem.setProject(newLabelTitle);
            }
            DBController.newInstance().updateToDoItenInTx(toDoItems);
        }
        projectList.set(position, newLabelTitle);
        SharedPreferencesManager.setProjectList(projectList);
    }

    public void removeProject(int position) {
        // SharedPreferencesManager.removeProject returns the removed name. An empty result stops
        // here before any item is touched.
        String removeProject = SharedPreferencesManager.removeProject(position);
        if (TextUtils.isEmpty(removeProject)) return;
        List<ToDoItem> toDoItems = DBController.newInstance().getToDoListWithProjectAll(removeProject);
        if (!CollectionUtils.isEmpty(toDoItems)) {
            for (int i = 0; i < toDoItems.size(); i++) {
                ToDoItem toDoItem = toDoItems.get(i);
                // Items are kept, but their project becomes the empty string, so they no longer
                // match any project name.
                toDoItem.setProject("");
            }
            DBController.newInstance().updateToDoItenInTx(toDoItems);
        }
    }
}
