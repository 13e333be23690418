/*
 * Shows to-do items as a vertical time axis in a RecyclerView, where the user can filter, sort,
 * sync and finish them. Every list load goes through getData. It queries DBControllerNew using the
 * stored startTime/endTime range and the all-or-unfinished showStatus, then sorts the result with
 * the TimeAxisSortSPManager settings. refresh hands that list to the adapter. initViews builds the
 * list and adapter the first time the view is created, and again when onResume sees a changed sort
 * setting or a refresh flag. The toolbar menu and getMenuView offer the same sort dialog, cloud
 * pull and add actions, and a touch listener on the list opens the finish dialog for a tapped axis
 * node.
 */
package com.obreno.itodo.mainpage.timeaxispage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVUser;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.check.CloudCheck;
import com.obreno.itodo.database.DBControllerNew;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoMenuInterface;
import com.obreno.itodo.newui.todocontainer.NewToDoConfig;
import com.obreno.itodo.sortcontroller.AbstractSortSPManager;
import com.obreno.itodo.sortcontroller.EditSortConfigDialog;
import com.obreno.itodo.sortcontroller.ToDoItemController;
import com.obreno.itodo.sortcontroller.quadrantsort.TimeAxisSortSPManager;
import com.obreno.itodo.user.UserUtils;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.itodo.utils.ReportUtils;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.library.fragment.BaseToDoFragment;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.utils.ChangeColorThemeManager;
import com.obreno.library.utils.ViewUtils;
import com.obreno.library.widget.DialogUtils;
import com.obreno.library.widget.FloatSwitchView.FloatSwitchView;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TimeAxisFragment extends BaseToDoFragment implements ToDoMenuInterface {

    private static final float SCALE_SIZE = 0.05f;

    /**
     * Cached instance returned by newInstance(); it is replaced once it has lost its context or
     * activity.
     */
    private static TimeAxisFragment newInstance = null;

    private static final int TAB_ALL = 0;
    private static final int TAB_FINISHED = 1;
    private static final int TAB_NOT_FINISHED = 2;

    private static final int SHOW_STATUS_ALL = 0;
    private static final int SHOW_STATUS_NOT_FINISH = 1;

    /**
     * Sorted items currently shown. Each item takes two adapter positions, so adapter position p
     * maps to mData.get(p / 2); for example, positions 4 and 5 both map to item 2.
     */
    List<ToDoItem> mData;

    protected View mRootView;

    private TimeAxisRecyclerView recyclerView;

    private TimeAxisTimeLineView mTimeAxisTimeLineView;

    private TimeAxisRecyclerViewAdapter mTimeAxisRecyclerViewAdapter;

    private TimeAxisItemDecoration mTimeAxisItemDecoration;

    private MenuItem mMoreItem;

    private PopupMenu mPopupMenu;
    private ShowMoreView mShowMoreView;

    //标签栏
    private int mTab = TAB_ALL;

    /**
     * Set by initViews. onViewCreated uses it to choose between building the views and only
     * reloading data.
     */
    private boolean mHasInit = false;

    /**
     * Value of SharedPreferencesManager.getSettingTimeAxisSort() at the last initViews; onResume
     * compares it with the current setting to decide whether to rebuild.
     */
    private boolean mSettingTimeAxisSort;

    /**
     * Both 0 means no range: getData then queries every date, and initSwitchView reads the
     * whole-axis show type instead of the calendar one.
     */
    private long startTime, endTime; //起始时间

    // 显示的待办状态
    // 0=全部 1=待完成
    private int showStatus = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and returned again on later calls, so fields bound in
        // initViews still point at the views on screen after the fragment's view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_time_axis, null);
        }
        return mRootView;
    }

    @Override
    public void refresh(long startTime, long endTime) {
        // The range is stored before the null check, so a call made before the view exists still
        // takes effect when initViews later reads startTime/endTime.
        this.startTime = startTime;
        this.endTime = endTime;
        if (mRootView == null) {
            return;
        }
        // Reloads from the database on every call rather than reusing mData, so edits made
        // elsewhere show up; the recycler view also gets the same range.
        mData = getData();
        mTimeAxisRecyclerViewAdapter.setData(mData);
        recyclerView.setTimeDuration(startTime, endTime);
    }

    private List<ToDoItem> getData() {
        List<ToDoItem> data;
        if(startTime == 0 && endTime == 0) {
            //默认日期为最大范围
            data = showStatus == SHOW_STATUS_ALL
                    ? DBControllerNew.newInstance().queryAllDataAll()
                    : DBControllerNew.newInstance().queryNotFinishDataAll();
        } else {
            data = showStatus == SHOW_STATUS_ALL
                    ? DBControllerNew.newInstance().queryAllDataWithDate(startTime, endTime)
                    : DBControllerNew.newInstance().queryNotFinishDataWithDate(startTime, endTime);
        }

        // Sort order comes from TimeAxisSortSPManager, which is the same settings object that
        // EditSortConfigDialog edits from the menu.
        return ToDoItemController.getSortedList(data, TimeAxisSortSPManager.getInstance());
    }

    @Override
    public void refresh() {
        // Reloads using the last stored range, so callers that only changed filters or settings
        // keep the current period.
        refresh(startTime, endTime);
    }

    public static TimeAxisFragment newInstance() {
        // A new fragment is created only when there is no cached one, or when the cached one no
        // longer has a context or activity; otherwise the same object is returned.
        if(newInstance == null ||
                newInstance.getContext() == null ||
                newInstance.getActivity() == null) {
            newInstance = new TimeAxisFragment();
        }
        return newInstance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first creation builds the list and the filter switch. Later recreations reuse the
        // fields bound to mRootView and only reload data.
        if (!mHasInit) {
            initViews();
            initSwitchView();
        } else {
            refresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AVAnalytics.onFragmentStart("TimeAxisFragment");
        //判断设置
        if (IToDoConfig.getNeedToRefreshListUIForUse(2) ||
                mSettingTimeAxisSort != SharedPreferencesManager.getSettingTimeAxisSort()) {
            //mSettingConfig变化后，重新初始化
            initViews();
        } else {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AVAnalytics.onFragmentEnd("TimeAxisFragment");
    }

    /**
     * 将工具栏选项添加到activity中
     *
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_time_axis, menu);

        MenuItem menuItem = menu.findItem(R.id.sort);
        // The sort button shows the current sort settings as labels and opens
        // EditSortConfigDialog. On confirm, both the list and those labels are refreshed;
        // cancelling changes nothing.
        final View sortActionLayout = menuItem.getActionView().findViewById(R.id.action_layout_sort_config);
        refreshActionLayoutShowTimeTV(sortActionLayout);
        sortActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditSortConfigDialog dialog = new EditSortConfigDialog(getContext(), TimeAxisSortSPManager.getInstance(), new EditSortConfigDialog.OnClickCallback() {
                    @Override
                    public void onConfirm() {
                        TimeAxisFragment.this.refresh();
                        refreshActionLayoutShowTimeTV(sortActionLayout);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });

        MenuItem refreshMenu = menu.findItem(R.id.refresh);
        final View actionLayout = refreshMenu.getActionView().findViewById(R.id.action_layout_refresh);
        // Cloud sync is offered only to a logged-in user with a non-empty email that UserUtils
        // reports as verified; otherwise the menu item and its action layout are both hidden.
        if (AVUser.getCurrentUser() != null
                && !TextUtils.isEmpty(AVUser.getCurrentUser().getEmail())
                && UserUtils.isEmailVerify()) {
            refreshMenu.setVisible(true);
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            refreshMenu.setVisible(false);
            actionLayout.setVisibility(View.GONE);
        }
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.showLoadingView(getActivity());
                CloudCheck.checkPullAll(new CloudCheck.OnCloudCallBack() {
                    @Override
                    public void onUploaded(String error) {

                    }

                    @Override
                    public void onPulled(final String error) {
                        // The loading view is hidden directly in the callback. The result dialog
                        // and the list reload are posted to the UI thread. The list is reloaded
                        // only when the pull reports no error; otherwise the error text is
                        // appended to the failure message.
                        ViewUtils.hideLoadingView(getActivity());
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (error == null) {
                                    DialogUtils.showWarningDialog(getContext(), "同步完成");
                                    TimeAxisFragment.this.refresh();
                                } else {
                                    DialogUtils.showWarningDialog(getContext(), "同步失败，" + error);
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Mirrors the current TimeAxisSortSPManager values on the sort button. Each enum-like value
     * picks a two-character label, stacked vertically by the newline, and a background color from
     * bg_1, bg_2 or bg_3 in order; a value outside the handled cases leaves that label unchanged.
     * The finish and today flags only toggle visibility.
     */
    private void refreshActionLayoutShowTimeTV(View sortActionLayout) {
        AbstractSortSPManager sortSPManager = TimeAxisSortSPManager.getInstance();
        // The whole label container is hidden when the setting says not to show sort labels; the
        // individual labels below are still updated.
        if (!sortSPManager.getShowSortConfigLabel()) {
            sortActionLayout.findViewById(R.id.sort_config_label_container).setVisibility(View.GONE);
        } else {
            sortActionLayout.findViewById(R.id.sort_config_label_container).setVisibility(View.VISIBLE);
        }
        TextView showTimeTypeTV = (TextView) sortActionLayout.findViewById(R.id.sort_show_time_type);
        int showTimeType = sortSPManager.getShowTimeType();
        if (showTimeType == 0) {
            showTimeTypeTV.setText("创\n建");
            showTimeTypeTV.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_1));
        } else if (showTimeType == 1) {
            showTimeTypeTV.setText("提\n醒");
            showTimeTypeTV.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_2));
        } else if (showTimeType == 2) {
            showTimeTypeTV.setText("完\n成");
            showTimeTypeTV.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_3));
        }

        TextView sortTypeTV = (TextView) sortActionLayout.findViewById(R.id.sort_type);
        int sortType = sortSPManager.getSortType();
        if (sortType == 0) {
            sortTypeTV.setText("升\n序");
            sortTypeTV.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_1));
        } else if (sortType == 1) {
            sortTypeTV.setText("降\n序");
            sortTypeTV.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_2));
        }

        TextView showFinishTypeTV = (TextView) sortActionLayout.findViewById(R.id.sort_show_finish_type);
        boolean showFinishType = sortSPManager.getShowFinish();
        if (showFinishType) {
            showFinishTypeTV.setVisibility(View.VISIBLE);
        } else {
            showFinishTypeTV.setVisibility(View.GONE);
        }

        TextView todayTypeTV = (TextView) sortActionLayout.findViewById(R.id.sort_show_today);
        boolean showToday = sortSPManager.getShowToday();
        if (showToday) {
            todayTypeTV.setVisibility(View.VISIBLE);
        } else {
            todayTypeTV.setVisibility(View.GONE);
        }

        TextView loopTypeTV = (TextView) sortActionLayout.findViewById(R.id.sort_show_loop_type);
        int loopType = sortSPManager.getShowLoopType();
        if (loopType == 0) {
            loopTypeTV.setText("全\n部");
            loopTypeTV.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_1));
        } else if (loopType == 1) {
            loopTypeTV.setText("循\n环");
            loopTypeTV.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_2));
        } else if (loopType == 2) {
            loopTypeTV.setText("普\n通");
            loopTypeTV.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_3));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.add_item) {
            JumpUtils.jumpToAddItemActivity(getContext(), ToDoItem.NONE);
        } else if (item.getItemId() == R.id.refresh) {
            // Unlike the action-layout refresh, this pull shows no loading view or result dialog,
            // and it reloads the list whether or not an error was reported.
            CloudCheck.checkPullAll(new CloudCheck.OnCloudCallBack() {
                @Override
                public void onUploaded(String error) {

                }

                @Override
                public void onPulled(String error) {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TimeAxisFragment.this.refresh();
                        }
                    });
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }


    private void initViews() {
        // Needs the root view from onCreateView; without it nothing is bound and mHasInit stays
        // false.
        if (mRootView == null) {
            return;
        }
        recyclerView = (TimeAxisRecyclerView) mRootView.findViewById(R.id.time_axis_recycler_view);
        mTimeAxisTimeLineView = (TimeAxisTimeLineView) mRootView.findViewById(R.id.time_axis_time_line_view);
        recyclerView.setLayoutManager(new OffsetLinearLayoutManager(getContext()));
        recyclerView.setTimeDuration(startTime, endTime);
        recyclerView.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.bg_color_content));
        recyclerView.setBackgroundColor(ChangeColorThemeManager.newInstance().getThemeBGColor());
        mData = getData();

        // Removes the first existing decoration so that a repeated initViews, for example from
        // onResume, does not leave an old axis drawn under the new one.
        RecyclerView.ItemDecoration itemDecoration = null;
        if (recyclerView.getItemDecorationCount() > 0) {
            itemDecoration = recyclerView.getItemDecorationAt(0);
        }
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }

        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only a finger lift inside the horizontal span of the axis nodes is handled. This
                // requires mTimeAxisItemDecoration to exist and to have recorded a [left, right]
                // pair. For example, with bounds [520, 560], a lift at x = 540 is checked and one
                // at x = 600 is ignored.
                int action = e.getAction();
                if (action != MotionEvent.ACTION_UP) {
                    return false;
                }
                if (mTimeAxisItemDecoration == null) {
                    return false;
                }
                if (mTimeAxisItemDecoration.decorationLocationsHorizontal == null || mTimeAxisItemDecoration.decorationLocationsHorizontal.length < 2) {
                    return false;
                }
                int[] decorationLocHorizontal = mTimeAxisItemDecoration.decorationLocationsHorizontal;
                if (e.getX() < decorationLocHorizontal[0]
                        || e.getX() > decorationLocHorizontal[1]) {
                    return false;
                }
                // Finds the attached child whose vertical bounds contain the touch. Positions
                // without a laid-out view are skipped, and the position is halved to get the to-do
                // item.
                for (int i = 0; i < ((GridLayoutManager) recyclerView.getLayoutManager()).getItemCount(); i++) {
                    View view = ((GridLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(i);
                    if (view == null) {
                        continue;
                    }
                    if (e.getY() >= view.getTop() && e.getY() <= view.getBottom()) {
                        ToDoItemUtils.showFinishDialog(getActivity(), mData.get(i / 2), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Reloads on dismiss so that a finish-state change made in the
                                // dialog appears on the axis.
                                TimeAxisFragment.this.refresh();
                            }
                        }, new ToDoItemUtils.OnItemFinishStateChangeCallback() {
                            @Override
                            public void changeToFinished() {
                            }

                            @Override
                            public void changeToNotfinished() {
                            }
                        });
                        ReportUtils.reportTimeAxisFinishClick();
                        // Returning true consumes the gesture, so the tapped row does not also
                        // receive the click.
                        return true;
                    }
                }
                return false;
            }
        });
        if (mTimeAxisRecyclerViewAdapter != null) {
            // The previous adapter is cleared before it is replaced by a new one built over the
            // fresh mData.
            mTimeAxisRecyclerViewAdapter.clear();
        }
        mTimeAxisRecyclerViewAdapter = new TimeAxisRecyclerViewAdapter(getContext(), mData, recyclerView);
        recyclerView.setAdapter(mTimeAxisRecyclerViewAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        mHasInit = true;
        // Saved last, so onResume compares against the setting that this build actually used.
        mSettingTimeAxisSort = SharedPreferencesManager.getSettingTimeAxisSort();
    }

    /**
     * @param recyclerView
     * @return int 当前滚动的刻度
     */
    public int getScollYDistance(RecyclerView recyclerView) {
        // Estimates the scroll offset by assuming every row is as tall as the first visible one:
        // position 3, height 100 and top -40 give 3 * 100 + 40 = 340. At least one child must be
        // visible, because the first visible position is used to look up a view.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    public void refreshWithTab(int tab) {
        // Selecting the tab that is already current does nothing; any other tab is stored and
        // triggers a reload.
        if (mTab == tab) {
            return;
        }
        mTab = tab;
        refresh();
    }

    @Override
    public View getMenuView() {
        // Built from the application context. Its refresh, add and sort buttons work like the
        // options menu, and the sort dialog here edits TimeAxisSortSPManager.
        View rootView = LayoutInflater.from(AppUtils.getApplicationContext()).inflate(R.layout.menu_view_fqtd, null);
        rootView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudCheck.checkPullAll(new CloudCheck.OnCloudCallBack() {
                    @Override
                    public void onUploaded(String error) {

                    }

                    @Override
                    public void onPulled(String error) {
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TimeAxisFragment.this.refresh();
                            }
                        });
                    }
                });
            }
        });
        rootView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToAddItemActivity(getContext(), ToDoItem.NONE);
            }
        });
        final View sortActionLayout = rootView.findViewById(R.id.sort);
        refreshActionLayoutShowTimeTV(sortActionLayout);
        sortActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditSortConfigDialog dialog = new EditSortConfigDialog(getContext(), TimeAxisSortSPManager.getInstance(), new EditSortConfigDialog.OnClickCallback() {
                    @Override
                    public void onConfirm() {
                        TimeAxisFragment.this.refresh();
                        refreshActionLayoutShowTimeTV(sortActionLayout);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });
        return rootView;
    }

    /**
     * 初始化switchView
     * 填充数据
     */
    private void initSwitchView() {
        // Uses getView(), so it must run after the view exists; it is called from onViewCreated.
        FloatSwitchView switchView = getView().findViewById(R.id.time_axis_switch);
        switchView.setMOnItemSelectedCallback(new FloatSwitchView.OnItemSelectedCallback() {
            @Override
            public void onItemSelected(int index) {
                // The previous status is kept so that the settings are written and the list
                // reloaded only when the selection actually changes. Index 0 means all items; any
                // other index means unfinished only.
                int _showStatus = showStatus;
                switch (index) {
                    case 0:
                        showStatus = SHOW_STATUS_ALL;
                        break;
                    default:
                        showStatus = SHOW_STATUS_NOT_FINISH;
                        break;
                }
                if(_showStatus != showStatus) {
                    //日历与时间轴统一，记录时也应该记录
                    NewToDoConfig.setTaAllShowType(showStatus);
                    NewToDoConfig.setTaCalendarShowType(showStatus);
                    refresh();
                }
            }
        });

        // The switch opens on the stored show type. Range (0, 0) uses the whole-axis value, and
        // any other range uses the calendar value, so the shown filter matches where the fragment
        // is embedded.
        int defaultPosition = 0;
        //区间为0时应与主页时间轴整体判别标准一显示
        //为整体时间轴时，直接使用整体时间轴标准
        if(startTime == 0 && endTime == 0) {
            defaultPosition = NewToDoConfig.getTaAllShowType();
        } else {
            //非默认区间则对应日历一样，使用日历时间轴标准
            defaultPosition = NewToDoConfig.getTaCalendarShowType();
        }
        switchView.setData(new String[]{"全部", "待完成"}, defaultPosition);
    }
}
