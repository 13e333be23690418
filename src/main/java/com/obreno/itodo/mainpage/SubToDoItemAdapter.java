/*
 * Lists a to-do item's sub-items with unfinished ones first, sorted by creation time, and finished
 * ones after, sorted by finish time. Tapping an item's icon flips its finished state, stamps or
 * clears its finish time, optionally drops it from the list, reports the change through
 * OnSubItemCallback, and rebuilds the list through refresh so the item moves to its new group. The
 * delete icon and a long press on the title only report to the callback. The flags for finishing,
 * enabling taps and showing delete are read at bind or click time.
 */
package com.obreno.itodo.mainpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.SubToDoItem;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.library.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SubToDoItemAdapter extends RecyclerView.Adapter<SubToDoItemAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null when the given list is empty; getItemCount treats null as zero rows.
     */
    private List<SubToDoItem> mSubToDoItemsSorted;
    private int mIu;
    private OnSubItemCallback mOnSubItemCallback;
    /**
     * When set, a toggled item is taken out of the list before the refresh, whichever way it was
     * toggled.
     */
    private boolean removeItemAfterFinished;
    /**
     * When false, the toggle icon is hidden and titles always use the unfinished color.
     */
    private boolean mCanFinished;
    /**
     * When false, icon taps are ignored; delete taps and long presses still fire.
     */
    private boolean mIsItemEnabled = true;
    private boolean mShowDelete = false;

    /**
     * For a non-empty input the adapter keeps the new list built by sortSubToDoItems, so later
     * removals do not touch the caller's list.
     */
    public SubToDoItemAdapter(List<SubToDoItem> subToDoItems, Context context, int iu, boolean canFinished) {
        mContext = context;
        mIu = iu;
        mCanFinished = canFinished;
        if (CollectionUtils.isEmpty(subToDoItems)) {
            mSubToDoItemsSorted = null;
        } else {
            mSubToDoItemsSorted = sortSubToDoItems(subToDoItems);
        }

    }

    public void setOnSubItemCallback(OnSubItemCallback listener) {
        mOnSubItemCallback = listener;
    }

    public void setRemoveItemAfterFinished(boolean remove) {
        removeItemAfterFinished = remove;
    }

    /**
     * Sorts again on every call; if the list is now empty it becomes null and the adapter shows no
     * rows.
     */
    public void refresh(List<SubToDoItem> subToDoItems) {
        if (CollectionUtils.isEmpty(subToDoItems)) {
            mSubToDoItemsSorted = null;
        } else {
            mSubToDoItemsSorted = sortSubToDoItems(subToDoItems);
        }
        //刷新整个子item列表
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public ImageView delete;
        public View itemView;
        public View iconContainer;
        public View deleteContainer;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            iconContainer = view.findViewById(R.id.item_sub_to_do_icon_container);
            icon = (ImageView) view.findViewById(R.id.item_sub_to_do_icon);
            deleteContainer = view.findViewById(R.id.item_sub_to_do_delete_container);
            delete = (ImageView) view.findViewById(R.id.item_sub_to_do_delete);
            title = (TextView) view.findViewById(R.id.item_sub_to_do_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sub_to_do_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions index the sorted list, which is the same list getItemCount counts.
        final SubToDoItem subToDoItem = mSubToDoItemsSorted.get(position);
        holder.icon.setImageResource(ToDoItemUtils.getDrawableIdWithId(mIu, subToDoItem.hasFinished));
        holder.title.setText(subToDoItem.title);
        if (mCanFinished && subToDoItem.hasFinished) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.color_blackc));
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.color_black3));
        }
        if (mShowDelete) {
            holder.deleteContainer.setVisibility(View.VISIBLE);
        } else {
            holder.deleteContainer.setVisibility(View.GONE);
        }
        holder.iconContainer.setVisibility(mCanFinished ? View.VISIBLE : View.GONE);
        holder.iconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIsItemEnabled) {
                    return;
                }
                // The finish time is set to now when finished and reset to 0 when unfinished,
                // which is what the sort orders finished items by.
                subToDoItem.hasFinished = !subToDoItem.hasFinished;
                if (subToDoItem.hasFinished) {
                    subToDoItem.finishedTime = System.currentTimeMillis();
                } else {
                    subToDoItem.finishedTime = 0;
                }
                if (mCanFinished && subToDoItem.hasFinished) {
                    holder.title.setTextColor(mContext.getResources().getColor(R.color.color_blackc));
                } else {
                    holder.title.setTextColor(mContext.getResources().getColor(R.color.color_black3));
                }
                if (removeItemAfterFinished) {
                    mSubToDoItemsSorted.remove(subToDoItem);
                }
                if (mOnSubItemCallback != null) {
                    mOnSubItemCallback.onSubItemFinishStateChanged(subToDoItem.id, subToDoItem.hasFinished);
                }
                // Passes the adapter's own list back in, so the toggled item is re-sorted into its
                // group and a removed item stays gone.
                refresh(mSubToDoItemsSorted);
            }
        });
        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSubItemCallback != null) {
                    mOnSubItemCallback.onSubItemDelete(subToDoItem.id);
                }
            }
        });
        holder.title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnSubItemCallback != null) {
                    mOnSubItemCallback.onSubItemLongClick(subToDoItem);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(mSubToDoItemsSorted)) {
            return 0;
        } else {
            return mSubToDoItemsSorted.size();
        }
    }

    // 将子项任务按照已经完成的在后面，未完成的在前面排列
    private List<SubToDoItem> sortSubToDoItems(List<SubToDoItem> subToDoItems) {
        if (CollectionUtils.isEmpty(subToDoItems)) {
            return subToDoItems;
        }
        // Splits items into two groups in input order, then insertion-sorts each by moving an item
        // before the first earlier item with a strictly larger time. For example, finish times 30,
        // 10, 20 become 10, 30, 20 and then 10, 20, 30; equal times keep their input order.
        List<SubToDoItem> finishedItems = new ArrayList<>();
        List<SubToDoItem> notFinishedItems = new ArrayList<>();
        for (int i = 0; i < subToDoItems.size(); i++) {
            SubToDoItem subToDoItem = subToDoItems.get(i);
            if (subToDoItem.hasFinished) {
                finishedItems.add(subToDoItem);
            } else {
                notFinishedItems.add(subToDoItem);
            }
        }
        //已经完成的按照完成时间排序，完成的时间越早，排序越靠近前面
        for (int m = 0; m < finishedItems.size(); m++) {
            SubToDoItem subToDoItem = finishedItems.get(m);
            for (int n = 0; n < m; n++) {
                SubToDoItem comparedItem = finishedItems.get(n);
                if (subToDoItem.finishedTime < comparedItem.finishedTime) {
                    finishedItems.remove(subToDoItem);
                    finishedItems.add(n, subToDoItem);
                    break;
                }
            }
        }
        //未完成的按照创建时间排序，创建的时间越早，排序越靠前
        for (int m = 0; m < notFinishedItems.size(); m++) {
            SubToDoItem subToDoItem = notFinishedItems.get(m);
            for (int n = 0; n < m; n++) {
                SubToDoItem comparedItem = notFinishedItems.get(n);
                if (subToDoItem.createdTime < comparedItem.createdTime) {
                    notFinishedItems.remove(subToDoItem);
                    notFinishedItems.add(n, subToDoItem);
                    break;
                }
            }
        }
        // Unfinished items come first and finished ones follow.
        List<SubToDoItem> ret = new ArrayList<>();
        ret.addAll(notFinishedItems);
        ret.addAll(finishedItems);
        return ret;
    }

    public boolean isItemEnabled() {
        return mIsItemEnabled;
    }

    public void setItemEnabled(boolean isItemEnabled) {
        mIsItemEnabled = isItemEnabled;
    }

    public boolean isShowDelete() {
        return mShowDelete;
    }

    /**
     * Takes effect on the next bind, since no notify is issued here.
     */
    public void setShowDelete(boolean showDelete) {
        mShowDelete = showDelete;
    }

    /**
     * Finish and delete events carry the sub-item's id, while long presses pass the item itself;
     * the adapter never deletes an item on its own.
     */
    public interface OnSubItemCallback {
        void onSubItemFinishStateChanged(long id, boolean hasFinished);

        void onSubItemDelete(long id);

        void onSubItemLongClick(SubToDoItem item);
    }
}
