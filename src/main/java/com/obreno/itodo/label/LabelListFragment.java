/*
 * Default label list fragment, kept as one cached instance that newInstance returns until that
 * instance is destroyed. It shows the stored labels without samples. Its add action saves a typed
 * label through LabelManager, unless the user is not a member and the label would go past the
 * limit.
 */
package com.obreno.itodo.label;

import com.obreno.library.vip.VipManager;

/**
 * desc: 默认标签列表
 *
 */
public class LabelListFragment extends AbstractLabelListFragment {

    /**
     * One cached instance is returned by every newInstance() call until it is destroyed.
     */
    private static LabelListFragment newInstance;

    public static LabelListFragment newInstance() {
        if (newInstance == null) {
            newInstance = new LabelListFragment();
        }
        return newInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache only if it still points at this instance, so a newer cached fragment is
        // not dropped.
        if (newInstance == this) {
            newInstance = null;
        }
    }

    @Override
    protected ALabelListAdapter<LabelListAdapter.ViewHolder> getListAdapter() {
        return new LabelListAdapter(getContext());
    }

    @Override
    protected boolean showEmptyView() {
        // Counts stored labels only (false), so the sample labels never hide the empty view.
        return LabelManager.getInstance().getLabelListSize(false) == 0;
    }

    @Override
    public void onClickAdd() {
        SingleEditLabelDialog singleEditLabelDialog = new SingleEditLabelDialog(getContext());
        singleEditLabelDialog.setOnClickCallback(new SingleEditLabelDialog.OnClickCallback() {
            @Override
            public boolean onOK(String label) {
                // With 10 labels stored, a new label is refused and the tip is shown; retyping an
                // existing label passes and only moves it to the front.
                if (!VipManager.Companion.isVip() && LabelManager.getInstance().isVipOverLimit(label)) {
                    VipManager.Companion.showVipTipsDialog(getContext(), "普通用户只能新建" + LabelManager.VIP_LIMIT + "个标签，开通会员后无上限。");
                    return false;
                }
                LabelManager.getInstance().setLabel(label);
                refresh();
                return true;
            }

            @Override
            public void onCancel() {

            }
        });
        singleEditLabelDialog.setLabelTextHint("标签");
        singleEditLabelDialog.show();
    }

    @Override
    protected String getEmptyText() {
        return "标签空空如也，请点击右上角添加\n（添加todo时填写的标签也会自动同步到这哟）";
    }

    @Override
    protected String getLabelTitle() {
        return "标签";
    }
}
