/*
 * Shows the user's overall score, a per-category breakdown of score totals and per-category sugar
 * counts, each read from stored values when the views are set up. initViews runs from both
 * onCreate and onStart, so the numbers are read again whenever the screen becomes visible, for
 * example after returning from the exchange screen it opens. The overall total comes from
 * MyScoreManager, while every category total and sugar count comes from SharedPreferencesManager.
 * Tapping the sugar title opens a tips popup beneath its help icon, and tapping the popup closes
 * it.
 */
package com.obreno.itodo.score;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obreno.itodo.R;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.utils.ChangeColorThemeManager;

/*
    我的积分：显示各类积分及积分糖数量
 */
public class MyScoreActivity extends BaseActivity {
    /**
     * Anchor for the tips popup, which drops down below this icon.
     */
    private ImageView mScoreAskIcon;

    /**
     * Clickable sugar title row that opens the tips popup.
     */
    private LinearLayout mScoreTitleContainer;

    /**
     * Overall score, filled from MyScoreManager rather than the preferences used for every other
     * count.
     */
    private TextView mScoreTotal;
    private TextView mScoreExchange;

    private TextView mScoreLoginTotal;

    private TextView mScoreNormalTotal;

    private TextView mScoreDailyTotal;

    private TextView mScoreWorkerDailyTotal;
    private TextView mScoreWeekDailyTotal;
    private TextView mScoreMonthDailyTotal;
    private TextView mScoreYearDailyTotal;
    private TextView mScoreWeeklyTotal;
    private TextView mScoreMonthlyTotal;
    private TextView mScoreYearlyTotal;

    /**
     * Sugar counts, one view per category, mirroring the totals above except the normal category,
     * which has no sugar view.
     */
    private TextView mScoreLoginSugar;

    private TextView mScoreDailySugar;

    private TextView mScoreWorkerDailySugar;
    private TextView mScoreWeekDailySugar;
    private TextView mScoreMonthDailySugar;
    private TextView mScoreYearDailySugar;
    private TextView mScoreWeeklySugar;
    private TextView mScoreMonthlySugar;
    private TextView mScoreYearlySugar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        initViews();
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on every onCreate and onStart, so on first launch it runs twice; each run finds the
     * views again, rereads all stored values and replaces the click listeners, since
     * setOnClickListener keeps only the latest listener, so repeated runs do not pile up handlers.
     */
    private void initViews() {
        // View.setBackground exists only from API 16, so older devices keep the layout's own top
        // background.
        if (Build.VERSION.SDK_INT >= 16) {
            findViewById(R.id.top_container).setBackground(ChangeColorThemeManager.newInstance().getTopBarDrawable());
        }

        // The casts assume activity_my_score defines each id with the matching view type; a
        // missing id would make the later setText calls fail.
        mScoreTotal = (TextView) findViewById(R.id.my_data_score);
        mScoreExchange = (TextView) findViewById(R.id.my_score_exchange);

        mScoreLoginTotal = (TextView) findViewById(R.id.my_score_login_total);

        mScoreNormalTotal = (TextView) findViewById(R.id.my_score_normal_total);

        mScoreDailyTotal = (TextView) findViewById(R.id.my_score_daily_total);

        mScoreWorkerDailyTotal = (TextView) findViewById(R.id.my_score_worker_daily_total);
        mScoreWeekDailyTotal = (TextView) findViewById(R.id.my_score_week_daily_total);
        mScoreMonthDailyTotal = (TextView) findViewById(R.id.my_score_month_daily_total);
        mScoreYearDailyTotal = (TextView) findViewById(R.id.my_score_year_daily_total);
        mScoreWeeklyTotal = (TextView) findViewById(R.id.my_score_weekly_total);
        mScoreMonthlyTotal = (TextView) findViewById(R.id.my_score_monthly_total);
        mScoreYearlyTotal = (TextView) findViewById(R.id.my_score_yearly_total);

        mScoreTitleContainer = (LinearLayout) findViewById(R.id.score_sugar_title_container);
        mScoreAskIcon = (ImageView) findViewById(R.id.score_sugar_title_ask_icon);

        mScoreLoginSugar = (TextView) findViewById(R.id.my_score_login_sugar);

        mScoreDailySugar = (TextView) findViewById(R.id.my_score_daily_sugar);

        mScoreWorkerDailySugar = (TextView) findViewById(R.id.my_score_worker_daily_sugar);
        mScoreWeekDailySugar = (TextView) findViewById(R.id.my_score_week_daily_sugar);
        mScoreMonthDailySugar = (TextView) findViewById(R.id.my_score_month_daily_sugar);
        mScoreYearDailySugar = (TextView) findViewById(R.id.my_score_year_daily_sugar);
        mScoreWeeklySugar = (TextView) findViewById(R.id.my_score_weekly_sugar);
        mScoreMonthlySugar = (TextView) findViewById(R.id.my_score_monthly_sugar);
        mScoreYearlySugar = (TextView) findViewById(R.id.my_score_yearly_sugar);

        // Each count is turned into text with String.valueOf, so the views show plain digits with
        // no grouping or units.
        mScoreTotal.setText(String.valueOf(MyScoreManager.getScoreTotal()));
        mScoreLoginTotal.setText(String.valueOf(SharedPreferencesManager.getScoreLoginTotal()));
        mScoreNormalTotal.setText(String.valueOf(SharedPreferencesManager.getScoreNormalTotal()));
        mScoreDailyTotal.setText(String.valueOf(SharedPreferencesManager.getScoreDailyTotal()));
        mScoreWorkerDailyTotal.setText(String.valueOf(SharedPreferencesManager.getScoreWorkerDailyTotal()));
        mScoreWeekDailyTotal.setText(String.valueOf(SharedPreferencesManager.getScoreWeekDailyTotal()));
        mScoreMonthDailyTotal.setText(String.valueOf(SharedPreferencesManager.getScoreMonthDailyTotal()));
        mScoreYearDailyTotal.setText(String.valueOf(SharedPreferencesManager.getScoreYearDailyTotal()));
        mScoreWeeklyTotal.setText(String.valueOf(SharedPreferencesManager.getScoreWeeklyTotal()));
        mScoreMonthlyTotal.setText(String.valueOf(SharedPreferencesManager.getScoreMonthlyTotal()));
        mScoreYearlyTotal.setText(String.valueOf(SharedPreferencesManager.getScoreYearlyTotal()));
        mScoreLoginSugar.setText(String.valueOf(SharedPreferencesManager.getScoreLoginSugar()));
        mScoreDailySugar.setText(String.valueOf(SharedPreferencesManager.getScoreDailySugar()));
        mScoreWorkerDailySugar.setText(String.valueOf(SharedPreferencesManager.getScoreWorkerDailySugar()));
        mScoreWeekDailySugar.setText(String.valueOf(SharedPreferencesManager.getScoreWeekDailySugar()));
        mScoreMonthDailySugar.setText(String.valueOf(SharedPreferencesManager.getScoreMonthDailySugar()));
        mScoreYearDailySugar.setText(String.valueOf(SharedPreferencesManager.getScoreYearDailySugar()));
        mScoreWeeklySugar.setText(String.valueOf(SharedPreferencesManager.getScoreWeeklySugar()));
        mScoreMonthlySugar.setText(String.valueOf(SharedPreferencesManager.getScoreMonthlySugar()));
        mScoreYearlySugar.setText(String.valueOf(SharedPreferencesManager.getScoreYearlySugar()));

        mScoreExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToScoreExchangeActivity(MyScoreActivity.this);
            }
        });

        mScoreTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on every tap; no earlier one is reused.
                PopupWindow popupWindow = new PopupWindow(MyScoreActivity.this);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置高度

                View view = LayoutInflater.from(MyScoreActivity.this).inflate(R.layout.layout_my_score_sugar_tips_pop, null);
                popupWindow.setContentView(view);

                // Fully transparent background, so only the inflated layout's own drawing is
                // visible.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.setOutsideTouchable(false);
                // Focusable lets the popup receive key events such as Back while it is showing.
                popupWindow.setFocusable(true);

                // Tapping anywhere on the popup's content closes it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // Anchored below the help icon rather than the whole title row the tap came from.
                popupWindow.showAsDropDown(mScoreAskIcon);

            }
        });
    }

    /**
     * Calling initViews again here refreshes every number when the activity comes back into view,
     * e.g. after the exchange screen opened from mScoreExchange finishes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initViews();
    }
}
