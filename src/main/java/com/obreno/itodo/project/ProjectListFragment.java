/*
 * Project version of the label list fragment. It supplies the adapter, the empty text and the
 * title, and adds new projects through a single-field dialog. A static field keeps one fragment,
 * which newInstance() hands back until onDestroy clears it. For non-VIP users, adding a project is
 * checked against the limit: once ProjectManager reports it reached, a tips dialog shows instead.
 * Otherwise the project is stored and the list refreshed.
 */
package com.obreno.itodo.project;

import com.obreno.itodo.label.ALabelListAdapter;
import com.obreno.itodo.label.AbstractLabelListFragment;
import com.obreno.itodo.label.SingleEditLabelDialog;
import com.obreno.library.vip.VipManager;

public class ProjectListFragment extends AbstractLabelListFragment {

    /**
     * Cached until destroyed; newInstance() returns the same fragment until then.
     */
    private static ProjectListFragment instance;

    public static ProjectListFragment newInstance() {
        if (instance == null) {
            instance = new ProjectListFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared only if it still points at this fragment, so destroying an older
        // instance cannot wipe a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected ALabelListAdapter<ProjectListAdapter.ViewHolder> getListAdapter() {
        return new ProjectListAdapter(getContext());
    }

    @Override
    protected boolean showEmptyView() {
        // Passing false leaves out the sample names, so the empty view shows only when nothing is
        // stored.
        return ProjectManager.getInstance().getProjectListSize(false) == 0;
    }

    @Override
    public void onClickAdd() {
        SingleEditLabelDialog dialog = new SingleEditLabelDialog(getContext());
        dialog.setOnClickCallback(new SingleEditLabelDialog.OnClickCallback() {
            @Override
            public boolean onOK(String content) {
                // Only non-VIP users are checked. Re-adding a name that is already stored never
                // counts against the limit.
                if (!VipManager.Companion.isVip() && ProjectManager.getInstance().isVipOverLimit(content)) {
                    VipManager.Companion.showVipTipsDialog(getContext(), "普通用户只能新建" + ProjectManager.VIP_LIMIT + "个项目，开通会员后无上限。");
                    return false;
                }
                ProjectManager.getInstance().setProject(content);
                refresh();
                return true;
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setLabelTextHint("项目");
        dialog.show();
    }

    @Override
    protected String getEmptyText() {
        return "项目空空如也，请点击右上角添加\n（添加todo时填写的项目也会自动同步到这哟）";
    }

    @Override
    protected String getLabelTitle() {
        return "项目";
    }


}
