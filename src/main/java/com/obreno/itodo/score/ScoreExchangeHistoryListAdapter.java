/*
 * Shows the exchange history in a RecyclerView. The constructor loads finished exchanges once from
 * ScoreExchangeDBController.queryAllFinishedTimeDessc. Each row shows the score spent, the
 * exchange value and the finish time formatted by BaseTimeUtils. reLoadData is private and called
 * only from the constructor, so exchanges made later show up only in a newly created adapter.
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
import com.obreno.library.base.BaseTimeUtils;

import java.util.List;

/**
 * 兑换记录列表
 */

public class ScoreExchangeHistoryListAdapter extends RecyclerView.Adapter<ScoreExchangeHistoryListAdapter.ScoreExchangeViewHolder> {

    /**
     * A snapshot from the database query. Its size drives getItemCount and positions index into it
     * directly.
     */
    List<ScoreExchangeItem> mData;
    Context mContext;

    public ScoreExchangeHistoryListAdapter( Context context) {
        mContext = context;
        reLoadData();
    }
    private void reLoadData(){
        mData = ScoreExchangeDBController.newInstance().queryAllFinishedTimeDessc();
        notifyDataSetChanged();
    }

    @Override
    public ScoreExchangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params in the row's layout apply.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_score_exchange_history, parent, false);
        ScoreExchangeHistoryListAdapter.ScoreExchangeViewHolder scoreExchangeViewHolder = new ScoreExchangeHistoryListAdapter.ScoreExchangeViewHolder(itemView);

        return scoreExchangeViewHolder;
    }

    @Override
    public void onBindViewHolder(ScoreExchangeViewHolder holder, int position) {
        // Forced visible on every bind, so a recycled row always shows its content.
        holder.contentContainer.setVisibility(View.VISIBLE);

        ScoreExchangeItem item = mData.get(position);
        // Appending "" turns the long into a String, so setText receives text rather than a
        // number.
        holder.scoreNum.setText(item.scoreValue + "");
        holder.exchangeValue.setText(item.exchangeValue);
        // finishTime is the value exchange stamped before saving the item.
        holder.exchangeTime.setText(BaseTimeUtils.getDateStrFromTimeMillis(item.finishTime));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Looks up the row's views once per inflated row so binding only sets text. addContainer is
     * looked up but onBindViewHolder does not use it.
     */
    class ScoreExchangeViewHolder extends RecyclerView.ViewHolder {
        ViewGroup contentContainer;
        TextView scoreNum;
        TextView exchangeValue;
        ViewGroup addContainer;
        TextView exchangeTime;
        public ScoreExchangeViewHolder(View itemView) {
            super(itemView);
            contentContainer = itemView.findViewById(R.id.content_container);
            scoreNum = itemView.findViewById(R.id.score_num);
            exchangeValue = itemView.findViewById(R.id.exchange_value);
            addContainer = itemView.findViewById(R.id.score_exchange_add_container);
            exchangeTime = itemView.findViewById(R.id.exchange_time);

        }
    }
}
