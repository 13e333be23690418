/*
 * Shows statistics about the stored to-do items: a total count, a finished count, a completion
 * percentage, two pie charts (how created and finished items split up) and a bar chart of the
 * completion rate per category. The grouping is either by quadrant or by loop type, chosen by
 * mTab. onViewCreated calls initViews, which binds the views and calls initData; initData reads
 * counts from DBController and draws the charts for the current mTab. A popup opened from the
 * options-menu action view calls refreshWithTab, which redraws all three charts for the new
 * grouping. The chart-drawing methods use the view fields, so they only work between onViewCreated
 * and onDestroyView.
 */
package com.obreno.itodo.mydatapage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.mainpage.timeaxispage.ShowMoreView;
import com.obreno.library.fragment.BaseFragment;
import com.obreno.library.widget.SingleBigTextTopBarView;

import java.util.ArrayList;
import java.util.List;

public class MyDataFragment extends BaseFragment {
    /**
     * The two values mTab can take; TAB_QUADRANT is 0, so it is also the grouping before any
     * switch, because an int field starts at 0.
     */
    private static final int TAB_QUADRANT = 0;
    private static final int TAB_LOOP_TYPE = 1;

    /**
     * Cached object returned by newInstance, so every caller after the first gets the same
     * fragment, including its mTab.
     */
    private static MyDataFragment instance;

    /**
     * Current grouping. It is not reset in onDestroyView, so when the view is rebuilt, initData
     * draws the grouping chosen last.
     */
    private int mTab;
    /**
     * The three fields below belong to the options menu and its popup; they are set in
     * onCreateOptionsMenu and its click listener and cleared in onDetach.
     */
    private MenuItem mMoreItem;
    private ShowMoreView mShowMoreView;
    private PopupMenu mPopupMenu;

    /**
     * View references bound in initViews and cleared in onDestroyView; every init and refresh
     * method dereferences them, so those methods must run only while the view exists.
     */
    TextView mAllTV;
    TextView mFinishedTV;
    TextView mFinishedPercentTV;
    PieChart mCreatedPie;
    PieChart mFinishedPie;
    BarChart mFinishedPercentBar;

    public static MyDataFragment newInstance() {
        // The first call creates the fragment; later calls return that same object rather than a
        // new one.
        if (instance == null) {
            instance = new MyDataFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout inflated here holds every id that initViews looks up.
        return inflater.inflate(R.layout.fragment_my_data, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews reads getView(), which returns the inflated layout only once onCreateView has
        // returned, so it runs here and not earlier.
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these lets the old view tree be collected while the fragment object lives on,
        // which it can, because the static instance field keeps it reachable.
        mAllTV = null;
        mFinishedTV = null;
        mFinishedPercentTV = null;
        mCreatedPie = null;
        mFinishedPie = null;
        mFinishedPercentBar = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The action view and popup belong to the options menu, so they are cleared here when the
        // fragment leaves its activity.
        mMoreItem = null;
        mShowMoreView = null;
        mPopupMenu = null;
    }

    /**
     * Binds the top bar title and all count and chart views, then fills them; the lookups must all
     * finish first because initData writes to every one of them.
     */
    private void initViews() {
        SingleBigTextTopBarView singleBigTextTopBarView = (SingleBigTextTopBarView) getView().findViewById(R.id
                .main_tab_componentize_topbar);
        singleBigTextTopBarView.setData("数据");
        mAllTV = (TextView) getView().findViewById(R.id.my_data_all);
        mFinishedTV = (TextView) getView().findViewById(R.id.my_data_finished);
        mFinishedPercentTV = (TextView) getView().findViewById(R.id.my_data_finished_percent);
        mCreatedPie = (PieChart) getView().findViewById(R.id.my_data_created_pie);
        mFinishedPie = (PieChart) getView().findViewById(R.id.my_data_finished_pie);
        mFinishedPercentBar = (BarChart) getView().findViewById(R.id.my_data_finished_percent_bar);

        // Runs on each view creation, so counts and charts are re-read from the database every
        // time the page's view is built.
        initData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_my_data, menu);
        // Forces the popup to be rebuilt on the next click, because the old popup was anchored to
        // the previous action view that this inflate replaces.
        mPopupMenu = null;
        if (menu.findItem(R.id.action_more) != null) {
            mMoreItem = menu.findItem(R.id.action_more);
            mShowMoreView = (ShowMoreView) mMoreItem.getActionView();
            final TextView textView = (TextView) mShowMoreView.findViewById(R.id.more_text);
            // Sets the label from mTab so a recreated menu shows the grouping that is currently
            // drawn.
            if (mTab == TAB_QUADRANT) {
                textView.setText(getString(R.string.my_data_quadrant));
            } else if (mTab == TAB_LOOP_TYPE) {
                textView.setText(getString(R.string.my_data_loop_type));
            }

            mShowMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is built once per menu creation and reused for later clicks; its
                    // item listener is attached only here.
                    if (mPopupMenu == null) {
                        mPopupMenu = new PopupMenu(getContext(), mShowMoreView);
                        MenuInflater inflater = mPopupMenu.getMenuInflater();
                        inflater.inflate(R.menu.menu_my_data_pop, mPopupMenu.getMenu());
                        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Looks the label up again through mShowMoreView, since the outer
                                // textView local is not shared with this listener.
                                TextView textView = (TextView) mShowMoreView.findViewById(R.id.more_text);
                                if (menuItem.getItemId() == R.id.my_data_quadrant) {
                                    // The chart redraw runs first; the label is then set even when
                                    // the same tab is picked again, in which case refreshWithTab
                                    // returns without redrawing.
                                    refreshWithTab(TAB_QUADRANT);
                                    textView.setText(getString(R.string.my_data_quadrant));
                                } else if (menuItem.getItemId() == R.id.my_data_loop_type) {
                                    refreshWithTab(TAB_LOOP_TYPE);
                                    textView.setText(getString(R.string.my_data_loop_type));
                                }
                                mPopupMenu.dismiss();
                                return true;
                            }
                        });
                    }
                    mPopupMenu.show();
                }
            });
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * Redraws only the three charts; the total, finished and percentage texts do not depend on the
     * grouping and keep their values.
     */
    private void refreshWithTab(int tab) {
        // mTab starts at 0 (TAB_QUADRANT), and initData draws the charts that match mTab.
        // Choosing the current tab again is a no-op, so the charts are rebuilt only on a real
        // switch.
        if (mTab == tab) {
            return;
        }
        // mTab is updated before drawing so a later initData (after view recreation) picks the
        // same grouping.
        mTab = tab;
        if (tab == TAB_QUADRANT) {
            // 按象限分类
            initCreatedPieInQuadrant();
            initFinishedPieInQuadrant();
            initFinishedPercentBarInQuadrant();
        } else if (tab == TAB_LOOP_TYPE) {
            // 按循环类型分类
            initCreatedPieInLoopType();
            initFinishedPieInLoopType();
            initFinishedPercentBarInLoopType();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both counts come from DBController and feed the three header texts.
        int all = DBController.newInstance().getToDoListAllSize();
        int finished = DBController.newInstance().getToDoListFinishedSize();
        mAllTV.setText(getString(R.string.my_data_all, all));
        mFinishedTV.setText(getString(R.string.my_data_finished, finished));
        // Percentage rounded to two decimals: with 7 finished of 9, 7f/9 is 0.7778, times 10000 is
        // 7777.8, Math.round gives 7778, and dividing by 100 gives 77.78.
        mFinishedPercentTV.setText(getString(R.string.my_data_finished_percent,
                (float) (Math.round(((float) finished / all) * 10000)) / 100));

        // 默认按象限分类
        if (mTab == TAB_LOOP_TYPE) {
            initCreatedPieInLoopType();
            initFinishedPieInLoopType();
            initFinishedPercentBarInLoopType();
        } else {
            initCreatedPieInQuadrant();
            initFinishedPieInQuadrant();
            initFinishedPercentBarInQuadrant();
        }
    }

    /**
     * 柱状图
     */
    private void initFinishedPercentBarInQuadrant() {
        // BarChartManager wraps mFinishedPercentBar; it gets the x positions, values, titles and
        // colors built below in one showBarChart call.
        BarChartManager barChartManager = new BarChartManager(mFinishedPercentBar);
        DBController dbController = DBController.newInstance();

        // One x position per quadrant, 0 to 3, matched by index with the value lists in yFloats
        // and with titles.
        List<Float> xFloats = new ArrayList<>();
        xFloats.add(0f);
        xFloats.add(1f);
        xFloats.add(2f);
        xFloats.add(3f);

        // Each inner list holds the single value of one bar, in quadrant order: important and
        // urgent, important, urgent, none.
        List<List<Float>> yFloats = new ArrayList<>();
        List<Float> xFloat = new ArrayList<>();
        // An empty quadrant gets a rate of 0 instead of a division by zero. Otherwise the cast
        // makes the division floating point: 3 finished of 4 gives 3f / 4 * 100 = 75.
        if (dbController.getDataSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT) == 0) {
            xFloat.add(0f);
        } else {
            xFloat.add((float) dbController.getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT)
                    / dbController.getDataSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT) * 100);
        }
        yFloats.add(xFloat);
        xFloat = new ArrayList<>();
        if (dbController.getDataSizeWithQuadrant(ToDoItem.IMPORTANT) == 0) {
            xFloat.add(0f);
        } else  {
            xFloat.add((float) dbController.getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANT)
                    / dbController.getDataSizeWithQuadrant(ToDoItem.IMPORTANT) * 100);
        }
        yFloats.add(xFloat);
        xFloat = new ArrayList<>();
        if (dbController.getDataSizeWithQuadrant(ToDoItem.URGENT) == 0) {
            xFloat.add(0f);
        } else {
            xFloat.add((float) dbController.getDataFinishedSizeWithQuadrant(ToDoItem.URGENT)
                    / dbController.getDataSizeWithQuadrant(ToDoItem.URGENT) * 100);
        }
        yFloats.add(xFloat);
        xFloat = new ArrayList<>();
        if (dbController.getDataSizeWithQuadrant(ToDoItem.NONE) == 0) {
            xFloat.add(0f);
        } else {
            xFloat.add((float) dbController.getDataFinishedSizeWithQuadrant(ToDoItem.NONE)
                    / dbController.getDataSizeWithQuadrant(ToDoItem.NONE) * 100);
        }
        yFloats.add(xFloat);

        // Bar labels come from IToDoConfig in the same quadrant order as the values.
        List<String> titles = new ArrayList<String>();
        titles.add(IToDoConfig.getFirstQuadrantTitle());
        titles.add(IToDoConfig.getSecondQuadrantTitle());
        titles.add(IToDoConfig.getThirdQuadrantTitle());
        titles.add(IToDoConfig.getFourthQuadrantTitle());
        // getQuadrantColors returns its four colors in the same quadrant order as the bars.
        barChartManager.showBarChart(xFloats, yFloats, titles,
                getQuadrantColors(), getResources().getColor(R.color.colorPrimary));
        barChartManager.setDescription("完成率");
    }

    /**
     * Each slice is a quadrant's share of all items, in percent: with 10 items and 4 in quadrant
     * one, that slice is 4f / 10 * 100 = 40.
     */
    private void initCreatedPieInQuadrant() {
        // Center text shows the total item count, read again from DBController.
        mCreatedPie.setCenterText(getString(R.string.my_data_all,
                DBController.newInstance().getToDoListAllSize()));

        DBController dbController = DBController.newInstance();
        int all = dbController.getToDoListAllSize();
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int data;
        // 第一象限数据
        data = dbController.getDataSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT);
        // A color and an entry are added together or not at all, so the colors list stays
        // index-aligned with the slices when empty quadrants are skipped; skipping only the entry
        // would shift every later slice onto the wrong color.
        if (data != 0) {
            colors.add(getResources().getColor(R.color.backgroundQuadrantOne));
            entries.add(new PieEntry((float) data / all * 100,
                    IToDoConfig.getFirstQuadrantTitle()));
        }
        // 第二象限数据
        data = dbController.getDataSizeWithQuadrant(ToDoItem.IMPORTANT);
        if (data != 0) {
            colors.add(getResources().getColor(R.color.backgroundQuadrantTwo));
            entries.add(new PieEntry((float) data / all * 100,
                    IToDoConfig.getSecondQuadrantTitle()));
        }
        // 第三象限数据
        data = dbController.getDataSizeWithQuadrant(ToDoItem.URGENT);
        if (data != 0) {
            colors.add(getResources().getColor(R.color.backgroundQuadrantThree));
            entries.add(new PieEntry((float) data / all * 100,
                    IToDoConfig.getThirdQuadrantTitle()));
        }
        // 第四象限数据
        data = dbController.getDataSizeWithQuadrant(ToDoItem.NONE);
        if (data != 0) {
            colors.add(getResources().getColor(R.color.backgroundQuadrantFour));
            entries.add(new PieEntry((float) data / all * 100,
                    IToDoConfig.getFourthQuadrantTitle()));
        }

        Description description = new Description();
        description.setText("创建明细");
        mCreatedPie.setDescription(description);
        mCreatedPie.setDrawEntryLabels(true);

        PieDataSet dataSet = new PieDataSet(entries, "");
        setPieData(dataSet, mCreatedPie, colors);
    }

    /**
     * Same construction as the created pie, but it counts finished items, and each slice is a
     * quadrant's share of all finished items.
     */
    private void initFinishedPieInQuadrant() {
        mFinishedPie.setCenterText(getString(R.string.my_data_finished,
                DBController.newInstance().getToDoListFinishedSize()));

        DBController dbController = DBController.newInstance();
        // Here all holds the finished total, so the slice percentages in this chart add up to 100
        // over finished items only.
        int all = dbController.getToDoListFinishedSize();
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int data;
        // 第一象限数据
        data = dbController.getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT);
        if (data != 0) {
            colors.add(getResources().getColor(R.color.backgroundQuadrantOne));
            entries.add(new PieEntry((float) data / all * 100,
                    IToDoConfig.getFirstQuadrantTitle()));
        }
        // 第二象限数据
        data = dbController.getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANT);
        if (data != 0) {
            colors.add(getResources().getColor(R.color.backgroundQuadrantTwo));
            entries.add(new PieEntry((float) data / all * 100,
                    IToDoConfig.getSecondQuadrantTitle()));
        }
        // 第三象限数据
        data = dbController.getDataFinishedSizeWithQuadrant(ToDoItem.URGENT);
        if (data != 0) {
            colors.add(getResources().getColor(R.color.backgroundQuadrantThree));
            entries.add(new PieEntry((float) data / all * 100,
                    IToDoConfig.getThirdQuadrantTitle()));
        }
        // 第四象限数据
        data = dbController.getDataFinishedSizeWithQuadrant(ToDoItem.NONE);
        if (data != 0) {
            colors.add(getResources().getColor(R.color.backgroundQuadrantFour));
            entries.add(new PieEntry((float) data / all * 100,
                    IToDoConfig.getFourthQuadrantTitle()));
        }

        Description description = new Description();
        description.setText("完成明细");
        mFinishedPie.setDescription(description);
        mFinishedPie.setDrawEntryLabels(true);

        PieDataSet dataSet = new PieDataSet(entries, "");
        setPieData(dataSet, mFinishedPie, colors);
    }

    /**
     * 柱状图
     */
    private void initFinishedPercentBarInLoopType() {
        // Six bars, one per loop type, at x positions 0 to 5, in the order normal, daily,
        // working-daily, weekly, monthly, yearly.
        BarChartManager barChartManager = new BarChartManager(mFinishedPercentBar);
        DBController dbController = DBController.newInstance();

        List<Float> xFloats = new ArrayList<>();
        xFloats.add(0f);
        xFloats.add(1f);
        xFloats.add(2f);
        xFloats.add(3f);
        xFloats.add(4f);
        xFloats.add(5f);

        List<List<Float>> yFloats = new ArrayList<>();
        List<Float> xFloat = new ArrayList<>();
        // As with quadrants, a loop type with no items gets 0 instead of a division by zero;
        // otherwise it gets finished over total, times 100.
        if (dbController.getDataSizeWithLoopType(ToDoItem.TYPE_NORMAL) == 0) {
            xFloat.add(0f);
        } else {
            xFloat.add((float) dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_NORMAL)
                    / dbController.getDataSizeWithLoopType(ToDoItem.TYPE_NORMAL) * 100);
        }
        yFloats.add(xFloat);
        xFloat = new ArrayList<>();
        if (dbController.getDataSizeWithLoopType(ToDoItem.TYPE_DAILY) == 0) {
            xFloat.add(0f);
        } else  {
            xFloat.add((float) dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_DAILY)
                    / dbController.getDataSizeWithLoopType(ToDoItem.TYPE_DAILY) * 100);
        }
        yFloats.add(xFloat);
        xFloat = new ArrayList<>();
        if (dbController.getDataSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY) == 0) {
            xFloat.add(0f);
        } else {
            xFloat.add((float) dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY)
                    / dbController.getDataSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY) * 100);
        }
        yFloats.add(xFloat);
        xFloat = new ArrayList<>();
        if (dbController.getDataSizeWithLoopType(ToDoItem.TYPE_WEEKLY) == 0) {
            xFloat.add(0f);
        } else {
            xFloat.add((float) dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WEEKLY)
                    / dbController.getDataSizeWithLoopType(ToDoItem.TYPE_WEEKLY) * 100);
        }
        yFloats.add(xFloat);
        xFloat = new ArrayList<>();
        if (dbController.getDataSizeWithLoopType(ToDoItem.TYPE_MONTHLY) == 0) {
            xFloat.add(0f);
        } else {
            xFloat.add((float) dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_MONTHLY)
                    / dbController.getDataSizeWithLoopType(ToDoItem.TYPE_MONTHLY) * 100);
        }
        yFloats.add(xFloat);
        xFloat = new ArrayList<>();
        if (dbController.getDataSizeWithLoopType(ToDoItem.TYPE_YEARLY) == 0) {
            xFloat.add(0f);
        } else {
            xFloat.add((float) dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_YEARLY)
                    / dbController.getDataSizeWithLoopType(ToDoItem.TYPE_YEARLY) * 100);
        }
        yFloats.add(xFloat);

        // These fixed labels follow the same loop-type order as the values above.
        List<String> titles = new ArrayList<String>();
        titles.add("普通");
        titles.add("每日");
        titles.add("每工作日");
        titles.add("每周");
        titles.add("每月");
        titles.add("每年");
        // Bar colors are MPAndroidChart ColorTemplate arrays joined in this order, with holo blue
        // added at the end.
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        barChartManager.showBarChart(xFloats, yFloats, titles,
                colors, getResources().getColor(R.color.colorPrimary));
        barChartManager.setDescription("完成率");
    }

    /**
     * Built like the quadrant pie, but colors come from getDefaultColors by slice position. Empty
     * loop types are skipped, so a type's color depends on how many earlier types have slices.
     */
    private void initCreatedPieInLoopType() {
        mCreatedPie.setCenterText(getString(R.string.my_data_all,
                DBController.newInstance().getToDoListAllSize()));

        DBController dbController = DBController.newInstance();
        int all = dbController.getToDoListAllSize();
        ArrayList<PieEntry> entries = new ArrayList<>();
        int data;
        // Each non-empty loop type adds one slice: its item count as a percent of all items.
        data = dbController.getDataSizeWithLoopType(ToDoItem.TYPE_NORMAL);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "普通"));
        }
        data = dbController.getDataSizeWithLoopType(ToDoItem.TYPE_DAILY);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "每日"));
        }
        data = dbController.getDataSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "每工作日"));
        }
        data = dbController.getDataSizeWithLoopType(ToDoItem.TYPE_WEEKLY);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "每周"));
        }
        data = dbController.getDataSizeWithLoopType(ToDoItem.TYPE_MONTHLY);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "每月"));
        }
        data = dbController.getDataSizeWithLoopType(ToDoItem.TYPE_YEARLY);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "每年"));
        }

        Description description = new Description();
        description.setText("创建明细");
        mCreatedPie.setDescription(description);
        mCreatedPie.setDrawEntryLabels(true);

        PieDataSet dataSet = new PieDataSet(entries, "");
        setPieData(dataSet, mCreatedPie, getDefaultColors());
    }

    /**
     * Finished-item version of the loop-type pie; slices are shares of the finished total, and
     * colors are again assigned by slice position.
     */
    private void initFinishedPieInLoopType() {
        mFinishedPie.setCenterText(getString(R.string.my_data_finished,
                DBController.newInstance().getToDoListFinishedSize()));

        DBController dbController = DBController.newInstance();
        // The finished total is the denominator, so only finished items are split by loop type.
        int all = dbController.getToDoListFinishedSize();
        ArrayList<PieEntry> entries = new ArrayList<>();
        int data;
        data = dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_NORMAL);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "普通"));
        }
        data = dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_DAILY);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "每日"));
        }
        data = dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "每工作日"));
        }
        data = dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WEEKLY);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "每周"));
        }
        data = dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_MONTHLY);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "每月"));
        }
        data = dbController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_YEARLY);
        if (data != 0) {
            entries.add(new PieEntry((float) data / all * 100,
                    "每年"));
        }

        Description description = new Description();
        description.setText("完成明细");
        mFinishedPie.setDescription(description);
        mFinishedPie.setDrawEntryLabels(true);

        PieDataSet dataSet = new PieDataSet(entries, "");
        setPieData(dataSet, mFinishedPie, getDefaultColors());
    }

    /**
     * 饼图数据处理
     */
    private void setPieData(PieDataSet dataSet, PieChart pieChart, ArrayList<Integer> colors) {
        // Gap between neighboring slices, and how far a selected slice moves outward.
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // The chart takes colors by slice index, so the order of this list decides each slice's
        // color.
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // The entries already hold percentages, since each was multiplied by 100 when built; the
        // formatter only prints them with a percent sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(getResources().getColor(R.color.colorPrimary));
        pieChart.setData(data);

        pieChart.setEntryLabelColor(getResources().getColor(R.color.colorPrimary));
        pieChart.setEntryLabelTextSize(11f);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.setRotationAngle(0f);
        // The animation replays on every redraw, including each tab switch.
        pieChart.animateXY(1000, 1000);
        // Requests a redraw so the new data and settings appear.
        pieChart.invalidate();

    }

    /**
     * Concatenates several ColorTemplate arrays into one long list, so the loop-type pies have
     * enough distinct colors for all six possible slices.
     */
    private ArrayList<Integer> getDefaultColors() {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        return colors;
    }

    /**
     * 获取图表背景颜色
     */
    private ArrayList<Integer> getQuadrantColors() {
        // Colors in quadrant order from one to four; the bar chart relies on this matching the
        // order of its values and titles.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.backgroundQuadrantOne));
        colors.add(getResources().getColor(R.color.backgroundQuadrantTwo));
        colors.add(getResources().getColor(R.color.backgroundQuadrantThree));
        colors.add(getResources().getColor(R.color.backgroundQuadrantFour));
        return colors;
    }

}
