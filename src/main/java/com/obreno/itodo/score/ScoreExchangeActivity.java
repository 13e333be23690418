/*
 * One RecyclerView is shared between the exchange adapter, kept for the screen's lifetime, and a
 * history adapter that showList builds on each switch. A data observer on the exchange adapter
 * refreshes the score total whenever that adapter reports a change. The switch button toggles
 * between the two lists, and showList updates the title, the button text and the total together.
 */
package com.obreno.itodo.score;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.widget.SingleTopBarView;

/**
 * 积分兑换：当前积分、兑换项列表（末行添加，点一项编辑，兑换扣积分）与兑换记录
 */
public class ScoreExchangeActivity extends BaseActivity {

    private SingleTopBarView mTopBar;
    private TextView mScoreTotal;
    private TextView mSwitch;
    private RecyclerView mList;
    private ScoreExchangeListAdapter mExchangeAdapter;
    /**
     * True while the history list is on screen; the switch button inverts it.
     */
    private boolean mShowHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_exchange);
        mTopBar = findViewById(R.id.status_toolbar);
        mScoreTotal = findViewById(R.id.score_total);
        mSwitch = findViewById(R.id.score_exchange_switch);
        mList = findViewById(R.id.score_exchange_list);
        mList.setLayoutManager(new LinearLayoutManager(this));

        mExchangeAdapter = new ScoreExchangeListAdapter(this);
        // The adapter reloads itself after an add, edit or exchange; the total shown follows.
        mExchangeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshScoreTotal();
            }
        });
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(!mShowHistory);
            }
        });
        // Opens on the exchange list; this call also sets the title, the button text and the first
        // total.
        showList(false);
    }

    private void showList(boolean history) {
        mShowHistory = history;
        // The history adapter reads the finished items once, so a new one is made on each visit.
        mList.setAdapter(history ? new ScoreExchangeHistoryListAdapter(this) : mExchangeAdapter);
        mTopBar.setData(getString(history ? R.string.score_exchange_history : R.string.score_exchange_title));
        // The button shows the other list's title, so it names where a tap leads.
        mSwitch.setText(history ? R.string.score_exchange_title : R.string.score_exchange_history);
        refreshScoreTotal();
    }

    private void refreshScoreTotal() {
        // Reads the total from MyScoreManager on every call instead of caching it.
        mScoreTotal.setText(getString(R.string.score_exchange_current, MyScoreManager.getScoreTotal()));
    }
}
