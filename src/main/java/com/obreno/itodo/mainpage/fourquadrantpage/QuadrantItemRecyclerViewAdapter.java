package com.obreno.itodo.mainpage.fourquadrantpage;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.sortcontroller.AbstractSortSPManager;

import java.util.List;

public class QuadrantItemRecyclerViewAdapter extends RecyclerView.Adapter<QuadrantItemRecyclerViewAdapter.SubItemViewHolder> implements ToDoItemLayout.ItemFinishClickCallBack {

    private Context mContext;
    /**
     * The list passed to the constructor, kept by reference. setData clears and refills this same
     * object.
     */
    private List<ToDoItem> mData;
    /**
     * First parent seen in onCreateViewHolder, used as the RecyclerView that turns a row view into
     * its position.
     */
    private ViewGroup mParent;
    private static final int TAB_ALL = 0;
    private static final int TAB_FINISHED = 1;
    private static final int TAB_NOT_FINISHED = 2;
    ToDoItemLayout.ItemFinishClickCallBack mItemFinishClickCallBack = QuadrantItemRecyclerViewAdapter.this;
    /**
     * Starts on TAB_NOT_FINISHED, so by default a finished row is removed from the list.
     */
    private int mTab = TAB_NOT_FINISHED;
    private AbstractSortSPManager mSortSPManager;

    public QuadrantItemRecyclerViewAdapter(Context context,List<ToDoItem> data){
        mContext = context;
        mData = data;
        this.notifyDataSetChanged();
    }

    public void setData(List<ToDoItem> data){
        mData.clear();
        mData.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            return null;
        }
        if(mParent == null){
            mParent = parent;
        }
        ToDoItemLayout itemLayout = new ToDoItemLayout(mContext);
        // The manager must be set before rows are created, since rows made earlier get whatever
        // getSortSPManager returned then.
        itemLayout.setSortSPManager(getSortSPManager());
        return new SubItemViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(SubItemViewHolder holder, int position) {
        Log.d("setData quadrant item", "position: "+position);
        // Rows are built without layout params, so each bind gives them full width and content
        // height.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        holder.toDoItemLayout.setLayoutParams(layoutParams);
        holder.toDoItemLayout.setData(mData.get(position),mItemFinishClickCallBack);
        Log.d("setData quadrant item", "position: "+position+" isFinished: " +mData.get(position).getHasFinished()+" alpha: " +holder.toDoItemLayout.getAlpha());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds the row's data position through its adapter position in mParent. Any exception is
     * logged and swallowed.
     */
    @Override
    public void onFinishClick(View view) {
        try {
            int position = ((RecyclerView) mParent).getChildAdapterPosition(view);
            if(mTab != TAB_ALL) {
                mData.remove(position);
                this.notifyItemRemoved(position);
                // Rebinds the rows that moved up. Removing position 1 of 5 leaves 4 items and
                // refreshes positions 1 to 3.
                this.notifyItemRangeChanged(position, mData.size() - position);
            } else {
                // The row stays in place and is replaced by a fresh copy from the database, looked
                // up by local id.
                mData.set(position, DBController.newInstance().queryToDoItemById(mData.get(position).getLocalId()));
                this.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class SubItemViewHolder extends RecyclerView.ViewHolder{
        ToDoItemLayout toDoItemLayout;
        public SubItemViewHolder(View itemView) {
            super(itemView);
            toDoItemLayout = (ToDoItemLayout) itemView;
        }
    }

    public void setItemFinishClickCallBack(ToDoItemLayout.ItemFinishClickCallBack callBack){
        mItemFinishClickCallBack = callBack;
    }

    public void setTab(int tab) {
        mTab = tab;
    }


    public AbstractSortSPManager getSortSPManager() {
        return mSortSPManager;
    }

    public void setSortSPManager(AbstractSortSPManager sortSPManager) {
        mSortSPManager = sortSPManager;
    }
}
