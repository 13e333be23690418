/*
 * Shows statistics about to-do items on one screen: a total count, a finished count and a finished
 * percentage as text, plus two pie charts splitting created and finished items and a bar chart of
 * completion rate per group. onCreate sets the layout, wires the toolbar, binds the views and then
 * fills the text and the quadrant grouping. A popup opened from the toolbar's more view switches
 * the grouping between quadrant and loop type. The current grouping lives in mTab: refreshWithTab
 * updates it before redrawing all three charts, and onCreateOptionsMenu reads it to label the more
 * view. Every chart asks a fresh DBController.newInstance() for its counts each time it is drawn.
 */
package com.obreno.itodo.mydatapage;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
import com.obreno.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyDataActivity extends BaseActivity {

	/**
	 * Values kept in mTab; because an int field starts at 0, TAB_QUADRANT is the grouping shown
	 * first, which matches what initData draws.
	 */
	private static final int TAB_QUADRANT = 0;
	private static final int TAB_LOOP_TYPE = 1;

	BarChart mFinishedPercentBar;// 完成百分比条形图

	TextView mAllTV;// 待办总数
	TextView mFinishedTV;// 完成待办数
	TextView mFinishedPercentTV;// 完成百分比

	PieChart mCreatedPie;// 创建待办饼图
	PieChart mFinishedPie;// 完成待办饼图

	private MenuItem mMoreItem;// 更多选项
	private ShowMoreView mShowMoreView;// 更多选项视图
	private PopupMenu mPopupMenu;// 更多选项菜单
	/**
	 * Only refreshWithTab writes this field, and it only ever holds TAB_QUADRANT or TAB_LOOP_TYPE.
	 */
	private int mTab;// 显示数据的标签

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since findViewById only finds views in the
		// inflated content.
		setContentView(R.layout.activity_my_data);

		initToolBar();

		// initViews ends by calling initData, so every view field is bound before any text or
		// chart is filled.
		initViews();
	}

	private void initToolBar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
		// here; the up arrow then closes this screen through the listener below.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		mAllTV = findViewById(R.id.my_data_all);
		mFinishedTV = findViewById(R.id.my_data_finished);
		mFinishedPercentTV = findViewById(R.id.my_data_finished_percent);
		mCreatedPie = findViewById(R.id.my_data_created_pie);
		mFinishedPie = findViewById(R.id.my_data_finished_pie);
		mFinishedPercentBar = findViewById(R.id.my_data_finished_percent_bar);

		// Must run after all the assignments above, because initData writes into these text views
		// and charts.
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_my_data, menu);
		// The menu is inflated again, so a popup anchored to the old more view is dropped and
		// built again on the next click.
		mPopupMenu = null;
		// 添加更多选项视图
		if (menu.findItem(R.id.action_more) != null) {
			mMoreItem = menu.findItem(R.id.action_more);
			mShowMoreView = (ShowMoreView) mMoreItem.getActionView();
			TextView moreText = mShowMoreView.findViewById(R.id.more_text);
			// The label follows mTab, so a menu rebuilt after the user switched grouping still
			// names the current one.
			if (mTab == TAB_QUADRANT) {
				moreText.setText(getString(R.string.my_data_quadrant));
			} else if (mTab == TAB_LOOP_TYPE) {
				moreText.setText(getString(R.string.my_data_loop_type));
			}
			mShowMoreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is built on the first click only and reused for later clicks until
					// the options menu is rebuilt.
					if (mPopupMenu == null) {
						mPopupMenu = new PopupMenu(MyDataActivity.this, mShowMoreView);
						mPopupMenu.getMenuInflater().inflate(R.menu.menu_my_data_pop, mPopupMenu.getMenu());
						mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								TextView moreText = mShowMoreView.findViewById(R.id.more_text);
								if (item.getItemId() == R.id.my_data_quadrant) {
									// refreshWithTab returns early when this grouping is already
									// shown, so picking the same entry again only resets the label
									// and closes the popup.
									refreshWithTab(TAB_QUADRANT);
									moreText.setText(getString(R.string.my_data_quadrant));
								} else if (item.getItemId() == R.id.my_data_loop_type) {
									refreshWithTab(TAB_LOOP_TYPE);
									moreText.setText(getString(R.string.my_data_loop_type));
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

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Redraws the created pie, the finished pie and the completion bar for the new grouping; the
	 * text totals stay as initData set them, since they do not depend on grouping. Choosing the
	 * current grouping again returns without querying or restarting the chart animations.
	 */
	private void refreshWithTab(int newTab) {
		if (mTab == newTab) {
			return;
		}

		mTab = newTab;

		if (mTab == TAB_QUADRANT) {
			initCreatedPieInQuadrant();
			initFinishedPieInQuadrant();
			initFinishedPercentBarInQuadrant();
		} else if (mTab == TAB_LOOP_TYPE) {
			initCreatedPieInLoopType();
			initFinishedPieInLoopType();
			initFinishedPercentBarInLoopType();
		}
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// 待办总数
		int all = DBController.newInstance().getToDoListAllSize();
		// 完成待办数
		int finished = DBController.newInstance().getToDoListFinishedSize();
		// 显示总数、完成数和完成百分比
		mAllTV.setText(getString(R.string.my_data_all, all));
		mFinishedTV.setText(getString(R.string.my_data_finished, finished));
		// The ratio is rounded to two decimal places: for 3 finished of 8, 0.375 × 10000 = 3750,
		// which rounds to 3750 and divides by 100f to 37.5; for 1 of 3, 3333.33 rounds to 3333 and
		// shows 33.33.
		mFinishedPercentTV.setText(getString(R.string.my_data_finished_percent, Math.round(((float)finished/(float)all) * 10000) / 100f));

		// Draws the quadrant grouping first, matching the starting value of mTab.
		initCreatedPieInQuadrant();
		initFinishedPieInQuadrant();
		initFinishedPercentBarInQuadrant();
	}

	/**
	 * 加载完成标签为四象限的数据柱状图
	 */
	private void initFinishedPercentBarInQuadrant() {
		// A new manager wraps the same bar chart on each call, so the chart is filled again from
		// scratch whenever the grouping changes.
		BarChartManager mBarChartManager = new BarChartManager(mFinishedPercentBar);

		DBController mDBController = DBController.newInstance();
		List<Float> xVals = new ArrayList<>();
		// The four x positions line up index by index with the yVals groups and the xAxis titles
		// built below.
		xVals.add(0f);
		xVals.add(1f);
		xVals.add(2f);
		xVals.add(3f);

		List<List<Float>> yVals = new ArrayList<>();
		List<Float> yValsOne = new ArrayList<>();
		// Each quadrant's group holds one completion percentage, and a quadrant with no items gets
		// 0 instead of a division by zero. For example, 4 items with 1 finished gives 1 / 4 × 100
		// = 25.0.
		if (mDBController.getDataSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT) == 0) {
			yValsOne.add(0f);
		} else {
			yValsOne.add((float) mDBController.getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT)
					/ (float) mDBController.getDataSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT)
					* 100f);
		}
		yVals.add(yValsOne);

		List<Float> yValsTwo = new ArrayList<>();
		if (mDBController.getDataSizeWithQuadrant(ToDoItem.IMPORTANT) == 0) {
			yValsTwo.add(0f);
		} else {
			yValsTwo.add((float) mDBController.getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANT)
					/ (float) mDBController.getDataSizeWithQuadrant(ToDoItem.IMPORTANT)
					* 100f);
		}
		yVals.add(yValsTwo);

		List<Float> yValsThree = new ArrayList<>();
		if (mDBController.getDataSizeWithQuadrant(ToDoItem.URGENT) == 0) {
			yValsThree.add(0f);
		} else {
			yValsThree.add((float) mDBController.getDataFinishedSizeWithQuadrant(ToDoItem.URGENT)
					/ (float) mDBController.getDataSizeWithQuadrant(ToDoItem.URGENT)
					* 100f);
		}
		yVals.add(yValsThree);

		List<Float> yValsFour = new ArrayList<>();
		if (mDBController.getDataSizeWithQuadrant(ToDoItem.NONE) == 0) {
			yValsFour.add(0f);
		} else {
			yValsFour.add((float) mDBController.getDataFinishedSizeWithQuadrant(ToDoItem.NONE)
					/ (float) mDBController.getDataSizeWithQuadrant(ToDoItem.NONE)
					* 100f);
		}
		yVals.add(yValsFour);

		List<String> xAxis = new ArrayList<>();
		xAxis.add(IToDoConfig.getFirstQuadrantTitle());
		xAxis.add(IToDoConfig.getSecondQuadrantTitle());
		xAxis.add(IToDoConfig.getThirdQuadrantTitle());
		xAxis.add(IToDoConfig.getFourthQuadrantTitle());
		// getQuadrantColors lists its colors in the same quadrant order as the bars, so each bar
		// matches its quadrant's slice in the pies.
		mBarChartManager.showBarChart(xVals, yVals, xAxis, getQuadrantColors(), getResources().getColor(R.color.colorPrimary));
		mBarChartManager.setDescription("完成率");
	}

	/**
	 * 加载创建标签为四象限的数据饼状图
	 */
	private void initCreatedPieInQuadrant() {
		// The center text shows the total item count, which is also the base for every slice
		// below.
		mCreatedPie.setCenterText(getString(R.string.my_data_all, DBController.newInstance().getToDoListAllSize()));
		DBController controller = DBController.newInstance();
		// Slices are percentages of all items: for example, 4 of 10 items in the first quadrant
		// gives a slice of 40.0.
		int all = controller.getToDoListAllSize();

		ArrayList<PieEntry> entries = new ArrayList<>();
		ArrayList<Integer> colors = new ArrayList<>();
		// 加载第一象限
		if (controller.getDataSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT) != 0) {
			// A color is added only together with its entry, so colors stays aligned with entries
			// and each quadrant keeps its own color even when an earlier quadrant is skipped for
			// being empty.
			colors.add(getResources().getColor(R.color.backgroundQuadrantOne));
			entries.add(new PieEntry((float) controller.getDataSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT)
					/ (float) all
					* 100f, IToDoConfig.getFirstQuadrantTitle()));
		}
		// 加载第二象限
		if (controller.getDataSizeWithQuadrant(ToDoItem.IMPORTANT) != 0) {
			colors.add(getResources().getColor(R.color.backgroundQuadrantTwo));
			entries.add(new PieEntry((float) controller.getDataSizeWithQuadrant(ToDoItem.IMPORTANT)
					/ (float) all
					* 100f, IToDoConfig.getSecondQuadrantTitle()));
		}
		// 加载第三象限
		if (controller.getDataSizeWithQuadrant(ToDoItem.URGENT) != 0) {
			colors.add(getResources().getColor(R.color.backgroundQuadrantThree));
			entries.add(new PieEntry((float) controller.getDataSizeWithQuadrant(ToDoItem.URGENT)
					/ (float) all
					* 100f, IToDoConfig.getThirdQuadrantTitle()));
		}
		// 加载第四象限
		if (controller.getDataSizeWithQuadrant(ToDoItem.NONE) != 0) {
			colors.add(getResources().getColor(R.color.backgroundQuadrantFour));
			entries.add(new PieEntry((float) controller.getDataSizeWithQuadrant(ToDoItem.NONE)
					/ (float) all
					* 100f, IToDoConfig.getFourthQuadrantTitle()));
		}

		// The description text sets the created pie apart from the finished pie, which otherwise
		// share the same slice labels.
		Description description = new Description();
		description.setText("创建明细");
		mCreatedPie.setDescription(description);
		mCreatedPie.setDrawEntryLabels(true);
		PieDataSet dataSet = new PieDataSet(entries, "");
		setPieData(dataSet, mCreatedPie, colors);
	}

	/**
	 * 加载完成标签为四象限的数据饼状图
	 */
	private void initFinishedPieInQuadrant() {
		mFinishedPie.setCenterText(getString(R.string.my_data_finished, DBController.newInstance().getToDoListFinishedSize()));
		DBController controller = DBController.newInstance();
		// The base here is the finished count, so slices split finished items only: 2 finished in
		// a quadrant out of 5 finished overall gives 40.0.
		int all = controller.getToDoListFinishedSize();

		ArrayList<PieEntry> entries = new ArrayList<>();
		ArrayList<Integer> colors = new ArrayList<>();
		// 加载第一象限
		if (controller.getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT) != 0) {
			colors.add(getResources().getColor(R.color.backgroundQuadrantOne));
			entries.add(new PieEntry((float) controller.getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT)
					/ (float) all
					* 100f, IToDoConfig.getFirstQuadrantTitle()));
		}
		// 加载第二象限
		if (controller.getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANT) != 0) {
			colors.add(getResources().getColor(R.color.backgroundQuadrantTwo));
			entries.add(new PieEntry((float) controller.getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANT)
					/ (float) all
					* 100f, IToDoConfig.getSecondQuadrantTitle()));
		}
		// 加载第三象限
		if (controller.getDataFinishedSizeWithQuadrant(ToDoItem.URGENT) != 0) {
			colors.add(getResources().getColor(R.color.backgroundQuadrantThree));
			entries.add(new PieEntry((float) controller.getDataFinishedSizeWithQuadrant(ToDoItem.URGENT)
					/ (float) all
					* 100f, IToDoConfig.getThirdQuadrantTitle()));
		}
		// 加载第四象限
		if (controller.getDataFinishedSizeWithQuadrant(ToDoItem.NONE) != 0) {
			colors.add(getResources().getColor(R.color.backgroundQuadrantFour));
			entries.add(new PieEntry((float) controller.getDataFinishedSizeWithQuadrant(ToDoItem.NONE)
					/ (float) all
					* 100f, IToDoConfig.getFourthQuadrantTitle()));
		}

		Description description = new Description();
		description.setText("完成明细");
		mFinishedPie.setDescription(description);
		mFinishedPie.setDrawEntryLabels(true);
		PieDataSet dataSet = new PieDataSet(entries, "");
		setPieData(dataSet, mFinishedPie, colors);
	}

	/**
	 * 加载完成标签为循环类型的数据柱状图
	 */
	private void initFinishedPercentBarInLoopType() {
		// Built the same way as the quadrant bar, with six loop types in place of four quadrants.
		BarChartManager mBarChartManager = new BarChartManager(mFinishedPercentBar);

		DBController mDBController = DBController.newInstance();
		List<Float> xVals = new ArrayList<>();
		xVals.add(0f);
		xVals.add(1f);
		xVals.add(2f);
		xVals.add(3f);
		xVals.add(4f);
		// Six positions, one per loop type in the order normal, daily, workday, weekly, monthly,
		// yearly, matching the yVals groups and the xAxis labels.
		xVals.add(5f);

		List<List<Float>> yVals = new ArrayList<>();
		List<Float> yValsOne = new ArrayList<>();
		// Same rule as the quadrant bars: a type with no items reports 0, otherwise finished /
		// total × 100.
		if (mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_NORMAL) == 0) {
			yValsOne.add(0f);
		} else {
			yValsOne.add((float) mDBController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_NORMAL)
					/ (float) mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_NORMAL)
					* 100f);
		}
		yVals.add(yValsOne);

		List<Float> yValsTwo = new ArrayList<>();
		if (mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_DAILY) == 0) {
			yValsTwo.add(0f);
		} else {
			yValsTwo.add((float) mDBController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_DAILY)
					/ (float) mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_DAILY)
					* 100f);
		}
		yVals.add(yValsTwo);

		List<Float> yValsThree = new ArrayList<>();
		if (mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY) == 0) {
			yValsThree.add(0f);
		} else {
			yValsThree.add((float) mDBController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY)
					/ (float) mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY)
					* 100f);
		}
		yVals.add(yValsThree);

		List<Float> yValsFour = new ArrayList<>();
		if (mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_WEEKLY) == 0) {
			yValsFour.add(0f);
		} else {
			yValsFour.add((float) mDBController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WEEKLY)
					/ (float) mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_WEEKLY)
					* 100f);
		}
		yVals.add(yValsFour);

		List<Float> yValsFive = new ArrayList<>();
		if (mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_MONTHLY) == 0) {
			yValsFive.add(0f);
		} else {
			yValsFive.add((float) mDBController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_MONTHLY)
					/ (float) mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_MONTHLY)
					* 100f);
		}
		yVals.add(yValsFive);

		List<Float> yValsSix = new ArrayList<>();
		if (mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_YEARLY) == 0) {
			yValsSix.add(0f);
		} else {
			yValsSix.add((float) mDBController.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_YEARLY)
					/ (float) mDBController.getDataSizeWithLoopType(ToDoItem.TYPE_YEARLY)
					* 100f);
		}
		yVals.add(yValsSix);

		List<String> xAxis = new ArrayList<>();
		xAxis.add("普通");
		xAxis.add("每日");
		xAxis.add("每工作日");
		xAxis.add("每周");
		xAxis.add("每月");
		xAxis.add("每年");

		// 柱状图颜色
		ArrayList<Integer> colors = new ArrayList<>();
		// Several palettes are joined into one list in a fixed order, so there are colors to spare
		// for the six bars.
		for (int c : ColorTemplate.COLORFUL_COLORS) {
			colors.add(c);
		}
		for (int c : ColorTemplate.LIBERTY_COLORS) {
			colors.add(c);
		}
		for (int c : ColorTemplate.PASTEL_COLORS) {
			colors.add(c);
		}
		colors.add(ColorTemplate.getHoloBlue());
		mBarChartManager.showBarChart(xVals, yVals, xAxis, colors, getResources().getColor(R.color.colorPrimary));
		mBarChartManager.setDescription("完成率");
	}

	/**
	 * 加载创建标签为循环类型的数据饼状图
	 */
	private void initCreatedPieInLoopType() {
		// The center text shows the total item count, which is also the base for the slice
		// percentages below.
		mCreatedPie.setCenterText(getString(R.string.my_data_all, DBController.newInstance().getToDoListAllSize()));
		DBController controller = DBController.newInstance();
		int all = controller.getToDoListAllSize();

		ArrayList<PieEntry> entries = new ArrayList<>();
		// 加载普通类型
		if (controller.getDataSizeWithLoopType(ToDoItem.TYPE_NORMAL) != 0) {
			// No color is recorded per type here. Because getDefaultColors is applied by slice
			// position, a type's color shifts when an earlier type has no items and is skipped.
			entries.add(new PieEntry((float) controller.getDataSizeWithLoopType(ToDoItem.TYPE_NORMAL)
					/ (float) all
					* 100f, "普通"));
		}
		// 加载每天类型
		if (controller.getDataSizeWithLoopType(ToDoItem.TYPE_DAILY) != 0) {
			entries.add(new PieEntry((float) controller.getDataSizeWithLoopType(ToDoItem.TYPE_DAILY)
					/ (float) all
					* 100f, "每日"));
		}
		// 加载每工作日类型
		if (controller.getDataSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY) != 0) {
			entries.add(new PieEntry((float) controller.getDataSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY)
					/ (float) all
					* 100f, "每工作日"));
		}
		// 加载每周类型
		if (controller.getDataSizeWithLoopType(ToDoItem.TYPE_WEEKLY) != 0) {
			entries.add(new PieEntry((float) controller.getDataSizeWithLoopType(ToDoItem.TYPE_WEEKLY)
					/ (float) all
					* 100f, "每周"));
		}
		// 加载每月类型
		if (controller.getDataSizeWithLoopType(ToDoItem.TYPE_MONTHLY) != 0) {
			entries.add(new PieEntry((float) controller.getDataSizeWithLoopType(ToDoItem.TYPE_MONTHLY)
					/ (float) all
					* 100f, "每月"));
		}
		// 加载每年类型
		if (controller.getDataSizeWithLoopType(ToDoItem.TYPE_YEARLY) != 0) {
			entries.add(new PieEntry((float) controller.getDataSizeWithLoopType(ToDoItem.TYPE_YEARLY)
					/ (float) all
					* 100f, "每年"));
		}

		Description description = new Description();
		description.setText("创建明细");
		mCreatedPie.setDescription(description);
		mCreatedPie.setDrawEntryLabels(true);
		PieDataSet dataSet = new PieDataSet(entries, "");
		setPieData(dataSet, mCreatedPie, getDefaultColors());
	}

	/**
	 * 加载完成标签为循环类型的数据饼状图
	 */
	private void initFinishedPieInLoopType() {
		mFinishedPie.setCenterText(getString(R.string.my_data_finished, DBController.newInstance().getToDoListFinishedSize()));
		DBController controller = DBController.newInstance();
		// Percentages are taken of the finished total, and a type gets a slice only if it has at
		// least one finished item.
		int all = controller.getToDoListFinishedSize();

		ArrayList<PieEntry> entries = new ArrayList<>();
		// 加载普通类型
		if (controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_NORMAL) != 0) {
			entries.add(new PieEntry((float) controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_NORMAL)
					/ (float) all
					* 100f, "普通"));
		}
		// 加载每日类型
		if (controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_DAILY) != 0) {
			entries.add(new PieEntry((float) controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_DAILY)
					/ (float) all
					* 100f, "每日"));
		}
		// 加载每工作日类型
		if (controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY) != 0) {
			entries.add(new PieEntry((float) controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY)
					/ (float) all
					* 100f, "每工作日"));
		}
		// 加载每周类型
		if (controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WEEKLY) != 0) {
			entries.add(new PieEntry((float) controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WEEKLY)
					/ (float) all
					* 100f, "每周"));
		}
		// 加载每月类型
		if (controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_MONTHLY) != 0) {
			entries.add(new PieEntry((float) controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_MONTHLY)
					/ (float) all
					* 100f, "每月"));
		}
		// 加载每年类型
		if (controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_YEARLY) != 0) {
			entries.add(new PieEntry((float) controller.getDataFinishedSizeWithLoopType(ToDoItem.TYPE_YEARLY)
					/ (float) all
					* 100f, "每年"));
		}

		Description description = new Description();
		description.setText("完成明细");
		mFinishedPie.setDescription(description);
		mFinishedPie.setDrawEntryLabels(true);
		// 饼状图添加数据
		PieDataSet dataSet = new PieDataSet(entries, "");
		setPieData(dataSet, mFinishedPie, getDefaultColors());
	}

	/**
	 * 饼状图初始化
	 *
	 * @param pieDataSet 饼状图数据
	 * @param pieChart   饼状图
	 * @param colors     饼状图颜色
	 */
	private void setPieData(PieDataSet pieDataSet, PieChart pieChart, ArrayList<Integer> colors) {
		// 饼状图可设置每个部分间隔
		pieDataSet.setSliceSpace(3f);
		// 饼状图点击偏移值
		pieDataSet.setSelectionShift(5f);
		// 饼状图添加颜色
		pieDataSet.setColors(colors);
		// 初始化饼状图数据
		PieData pieData = new PieData(pieDataSet);
		// Callers have already scaled slice values to 0–100, so the formatter shows them with a
		// percent sign rather than having the chart compute the shares.
		pieData.setValueFormatter(new PercentFormatter());
		// 字体大小
		pieData.setValueTextSize(11f);
		// 字体颜色
		pieData.setValueTextColor(getResources().getColor(R.color.colorPrimary));
		// The data is attached before the label and animation settings below, and invalidate at
		// the end redraws with all of them applied.
		pieChart.setData(pieData);
		// 饼状图标签字体颜色
		pieChart.setEntryLabelColor(getResources().getColor(R.color.colorPrimary));
		// 饼状图标签字体大小
		pieChart.setEntryLabelTextSize(11f);
		// Clears any slice still selected from the previous grouping before the new data animates
		// in.
		pieChart.highlightValues(null);
		// 饼状图初始角度
		pieChart.setRotationAngle(0);
		// 动画展示
		pieChart.animateXY(1000, 1000);
		// 刷新
		pieChart.invalidate();
	}

	/**
	 * 获取默认颜色
	 *
	 * @return 默认颜色列表
	 */
	private ArrayList<Integer> getDefaultColors() {
		// 饼状图默认颜色。
		ArrayList<Integer> colors = new ArrayList<>();
		// The palettes are joined in a fixed order, so the first slice always gets the first
		// VORDIPLOM color, the second slice the next one, and so on by position.
		for (int c : ColorTemplate.VORDIPLOM_COLORS) {
			colors.add(c);
		}
		for (int c : ColorTemplate.JOYFUL_COLORS) {
			colors.add(c);
		}
		for (int c : ColorTemplate.COLORFUL_COLORS) {
			colors.add(c);
		}
		for (int c : ColorTemplate.LIBERTY_COLORS) {
			colors.add(c);
		}
		for (int c : ColorTemplate.PASTEL_COLORS) {
			colors.add(c);
		}
		colors.add(ColorTemplate.getHoloBlue());
		return colors;
	}

	/**
	 * 四象限颜色
	 */
	private ArrayList<Integer> getQuadrantColors() {
		ArrayList<Integer> colors = new ArrayList<>();
		// The order runs from quadrant one to four, matching the bar order in
		// initFinishedPercentBarInQuadrant; these are the same color resources the quadrant pies
		// use.
		colors.add(getResources().getColor(R.color.backgroundQuadrantOne));
		colors.add(getResources().getColor(R.color.backgroundQuadrantTwo));
		colors.add(getResources().getColor(R.color.backgroundQuadrantThree));
		colors.add(getResources().getColor(R.color.backgroundQuadrantFour));
		return colors;
	}
}
