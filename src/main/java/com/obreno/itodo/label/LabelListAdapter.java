/*
 * Adapter that shows each stored label with its finished and total to-do counts. The list comes
 * from LabelManager without sample entries, so a row position is also the label's index in
 * storage. Long-click edit and delete pass that position to LabelManager and then call refresh,
 * which reloads the list and redraws every row. A plain click opens the label's detail screen.
 */
package com.obreno.itodo.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.utils.JumpUtils;

import java.util.List;

/**
 * desc: Label列表适配器
 *
 *
 */
public class LabelListAdapter extends ALabelListAdapter<LabelListAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mLabelList;

    public LabelListAdapter(Context context) {
        mContext = context;
        // getLabelList(false) skips the sample labels, which keeps positions aligned with the
        // stored list that updateLabel and removeLabel index.
        mLabelList = LabelManager.getInstance().getLabelList(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_label, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String label = mLabelList.get(position);
        if (SharedPreferencesManager.getSettingMultiDimensionIndex()) {
            // Numbers rows from 1: position 0 shows "1." and position 4 shows "5.".
            holder.labelIndex.setText((position + 1) + ".");
            holder.labelIndex.setVisibility(View.VISIBLE);
        } else {
            holder.labelIndex.setVisibility(View.GONE);
        }
        holder.labelTitle.setText(label);
        // Both counts are queried from the database on each bind; for example, 2 finished out of 5
        // makes the row text end with (2/5).
        int finishedToDoNum = DBController.newInstance().getToDoItemSizeWithLabelFinished(label);
        int totalToDoNum = DBController.newInstance().getToDoItemSizeWithLabel(label);
        holder.labelInfo.setText("事项(" + finishedToDoNum + "/" + totalToDoNum + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToLabelDetailActivity(mContext, label);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // position is captured at bind time, and it matches the stored index only while
                // the stored list is unchanged since the last refresh.
                LabelEditPWManager.showLabelEditDialog(mContext, mLabelList.get(position), new LabelEditSettingListDialog.OnLabelEditCallBack() {

                    @Override
                    public void edit(String label) {
                        LabelManager.getInstance().updateLabel(position, label);
                        refresh();
                    }

                    @Override
                    public void delete() {
                        LabelManager.getInstance().removeLabel(position);
                        refresh();
                    }
                });
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public void refresh() {
        mLabelList = LabelManager.getInstance().getLabelList(false);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mLabelList == null ? 0 : mLabelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView labelIndex;
        public TextView labelTitle;
        public TextView labelInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            labelIndex = itemView.findViewById(R.id.label_index);
            labelTitle = itemView.findViewById(R.id.label_title);
            labelInfo = itemView.findViewById(R.id.label_info);
        }
    }

}
