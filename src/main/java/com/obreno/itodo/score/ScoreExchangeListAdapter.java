/*
 * Shows the stored score-exchange entries that are not yet finished, followed by one extra row for
 * adding a new entry. reLoadData reads the list from the database into mData. Every add, edit or
 * exchange first writes to the database and then calls reLoadData, so mData is replaced as a whole
 * rather than changed in place. Binding decides for each position whether the row is an entry or
 * the add row. For entry rows it colours the exchange button by comparing the entry's cost with
 * the current score total.
 */
package com.obreno.itodo.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ScoreExchangeItem;
import com.obreno.itodo.database.ScoreExchangeDBController;
import com.obreno.itodo.utils.ReportUtils;
import com.obreno.library.widget.DialogUtils;

import java.util.List;

public class ScoreExchangeListAdapter extends RecyclerView.Adapter<ScoreExchangeListAdapter.ScoreExchangeViewHolder> {

    Context mContext;

    /**
     * Backing list, replaced on each reload; it holds one fewer element than the item count
     * because of the trailing add row.
     */
    List<ScoreExchangeItem> mData;

    public ScoreExchangeListAdapter(Context mContext) {
        this.mContext = mContext;
        reLoadData();
    }

    /**
     * Re-queries the whole list and refreshes every row; it runs in the constructor and after each
     * database write so the view always reflects stored data.
     */
    private void reLoadData() {
        mData = ScoreExchangeDBController.newInstance().queryAllNotFinishedAsc();
        notifyDataSetChanged();
    }

    @Override
    public ScoreExchangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_score_exchange, parent, false);
        return new ScoreExchangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScoreExchangeViewHolder holder, int position) {
        // Both listeners are attached on every bind, whichever container is made visible below;
        // only the visible container can receive clicks.
        holder.addContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddScoreExchangeDialog dialog = new AddScoreExchangeDialog(mContext, R.style.dialog_soft_input);
                dialog.setOnClickCallback(new AddScoreExchangeDialog.OnClickCallback() {
                    @Override
                    public void onOK(ScoreExchangeItem item) {
                        // Insert-or-replace with an item from an empty dialog adds a new entry,
                        // and the reload then places it by the query's ascending order.
                        ScoreExchangeDBController.newInstance().insertOrReplaceScoreExchangeItem(item);
                        reLoadData();
                        ReportUtils.reportAddScoreExchange();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });
        holder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddScoreExchangeDialog dialog = new AddScoreExchangeDialog(mContext, R.style.dialog_soft_input);
                // Preloading the dialog with the tapped entry makes it an edit, so
                // insert-or-replace below overwrites that stored entry instead of adding one.
                dialog.setScoreExchangeItem(mData.get(position));
                dialog.setOnClickCallback(new AddScoreExchangeDialog.OnClickCallback() {
                    @Override
                    public void onOK(ScoreExchangeItem item) {
                        ScoreExchangeDBController.newInstance().insertOrReplaceScoreExchangeItem(item);
                        reLoadData();
                        ReportUtils.reportUpdateScoreExchange();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });
        // The last position has no element in mData. With 3 entries the count is 4, positions 0 to
        // 2 are entries and 3 is the add row; an empty list shows only the add row.
        if (position == getItemCount() - 1) {
            holder.contentContainer.setVisibility(View.GONE);
            holder.addContainer.setVisibility(View.VISIBLE);
        } else {
            // An entry whose cost is within the current total gets the enabled background. For
            // example, with a total of 50, an entry costing 50 is enabled and one costing 80 is
            // disabled.
            if (mData.get(position).scoreValue <= MyScoreManager.getScoreTotal()) {
                holder.confirmExchange.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_score_exchange_able));
            } else {
                holder.confirmExchange.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_score_exchange_disable));
            }
            holder.contentContainer.setVisibility(View.VISIBLE);
            holder.addContainer.setVisibility(View.GONE);
            ScoreExchangeItem item = mData.get(position);
            holder.scoreNum.setText(item.scoreValue + "");
            holder.exchangeValue.setText(item.exchangeValue);
            holder.confirmExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScoreExchangeItem scoreExchangeItem = mData.get(position);
                    // The score is checked again at click time because the total may have changed
                    // since binding; an unaffordable tap does nothing and shows no message.
                    if (scoreExchangeItem.scoreValue > MyScoreManager.getScoreTotal()) return;
                    DialogUtils.showSingleDialog(mContext, "确定要使用" + scoreExchangeItem.scoreValue + "积分来兑换" + scoreExchangeItem.exchangeValue + "吗？", new DialogUtils.OnSingleDialogCallback() {
                        @Override
                        public void onOk() {
                            // The exchange runs only after the user confirms in the dialog; the
                            // reload then re-reads which entries are still not finished.
                            MyScoreManager.exchange(scoreExchangeItem);
                            reLoadData();
                            ReportUtils.reportFinishScoreExchange();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the add row.
        return mData.size() + 1;
    }

    class ScoreExchangeViewHolder extends RecyclerView.ViewHolder {
        ViewGroup contentContainer;
        TextView scoreNum;
        TextView exchangeValue;
        ViewGroup addContainer;
        TextView confirmExchange;

        public ScoreExchangeViewHolder(View itemView) {
            super(itemView);
            contentContainer = itemView.findViewById(R.id.item_score_exchange_container);
            scoreNum = itemView.findViewById(R.id.score_num);
            exchangeValue = itemView.findViewById(R.id.exchange_value);
            addContainer = itemView.findViewById(R.id.score_exchange_add_container);
            confirmExchange = itemView.findViewById(R.id.exchange_confirm);
        }
    }

}
