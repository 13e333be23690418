/*
 * RecyclerView adapter that shows each stored project, without sample names, as a row. A row holds
 * an optional 1-based index, the project name and a finished/total count of its to-do items. A tap
 * opens that project's detail screen. A long press opens the label edit dialog, whose edit and
 * delete callbacks change the project at the row's position through ProjectManager and then
 * reload. mLabelList is a snapshot taken in the constructor and in refresh(), so it must be
 * reloaded after any change to the stored list.
 */
package com.obreno.itodo.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.label.ALabelListAdapter;
import com.obreno.itodo.label.LabelEditPWManager;
import com.obreno.itodo.label.LabelEditSettingListDialog;
import com.obreno.itodo.utils.JumpUtils;

import java.util.List;

public class ProjectListAdapter extends ALabelListAdapter<ProjectListAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mLabelList;

    public ProjectListAdapter(Context context) {
        mContext = context;
        // Passing false means no sample names are added, so an empty store gives zero rows.
        mLabelList = ProjectManager.getInstance().getProjectList(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_label, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String label = mLabelList.get(position);
        // The index prefix shows only while the multi-dimension index setting is on. For example,
        // position 0 reads "1.".
        if (SharedPreferencesManager.getSettingMultiDimensionIndex()) {
            holder.labelIndex.setText((position + 1) + ".");
            holder.labelIndex.setVisibility(View.VISIBLE);
        } else {
            holder.labelIndex.setVisibility(View.GONE);
        }
        holder.labelTitle.setText(label);
        // Two database counts per bind. For example, 2 finished items out of 5 show as "事项(2/5)".
        holder.labelInfo.setText("事项(" + DBController.newInstance().getToDoItemSizeWithProjectFinished(label) + "/" + DBController.newInstance().getToDoItemSizeWithProject(label) + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToProjectDetailActivity(mContext, label);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // position is the adapter position captured at bind time. ProjectManager uses it
                // as an index into the stored list, which matches because mLabelList is read from
                // that list in the same order.
                LabelEditPWManager.showLabelEditDialog(mContext, mLabelList.get(position), new LabelEditSettingListDialog.OnLabelEditCallBack() {
                    @Override
                    public void edit(String newLabel) {
                        ProjectManager.getInstance().updateProject(position, newLabel);
                        refresh();
                    }

                    @Override
                    public void delete() {
                        ProjectManager.getInstance().removeProject(position);
                        refresh();
                    }
                });
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    @Override
    public void refresh() {
        mLabelList = ProjectManager.getInstance().getProjectList(false);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // SharedPreferencesManager may return null (ProjectManager.setProject checks for it), and
        // a null list shows zero rows.
        return mLabelList == null ? 0 : mLabelList.size();
    }


    /**
     * Caches the three text views of the item_label layout, so binding does not call findViewById
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView labelIndex;
        public TextView labelTitle;
        public TextView labelInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            labelIndex = (TextView) itemView.findViewById(R.id.label_index);
            labelTitle = (TextView) itemView.findViewById(R.id.label_title);
            labelInfo = (TextView) itemView.findViewById(R.id.label_info);
        }
    }
}
