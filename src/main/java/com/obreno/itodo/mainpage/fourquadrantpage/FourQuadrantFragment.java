/*
 * Shows to-do items split into four quadrant lists in a two-column grid, and builds the toolbar
 * and menu controls for sorting and cloud sync. The date range (both zero means no range) and the
 * show-all or not-finished status together choose which database query fills the quadrant map, and
 * each list is then re-sorted with the quadrant sort settings. refresh stores the range and, once
 * the root view exists, re-runs initRecyclerView, which feeds fresh data into the adapter. That
 * adapter is created only on the first call. Sort-dialog confirms, completed cloud pulls, finish
 * clicks, SetTopUtils callbacks and switch changes all call refresh().
 */
package com.obreno.itodo.mainpage.fourquadrantpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVUser;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.check.CloudCheck;
import com.obreno.itodo.database.DBControllerNew;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.guide.GuideManager;
import com.obreno.itodo.mainpage.MainRecyclerDivider;
import com.obreno.itodo.newui.todocontainer.NewToDoConfig;
import com.obreno.itodo.showitem.SetTopUtils;
import com.obreno.itodo.sortcontroller.AbstractSortSPManager;
import com.obreno.itodo.sortcontroller.EditSortConfigDialog;
import com.obreno.itodo.sortcontroller.ToDoItemController;
import com.obreno.itodo.sortcontroller.quadrantsort.QuadrantSortSPManager;
import com.obreno.itodo.user.UserUtils;
import com.obreno.library.anim.MasOverviewAnimationController;
import com.obreno.library.fragment.BaseToDoFragment;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.utils.ViewUtils;
import com.obreno.library.widget.DialogUtils;
import com.obreno.library.widget.FloatSwitchView.FloatSwitchView;

import java.util.List;
import java.util.Map;

/**
 * The fragment's data state is held in fields rather than arguments, so the same instance can be
 * reused across view recreation.
 */
public class FourQuadrantFragment extends BaseToDoFragment implements ToDoMenuInterface {


    /**
     * Two columns, which lays the four quadrants out as a 2x2 grid.
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Cached instance returned by newInstance(); it is replaced only once it has lost its context
     * or activity.
     */
    private static FourQuadrantFragment newInstance;
    /**
     * Set by initRecyclerView once the adapter path has run; later lifecycle calls then refresh
     * instead of rebuilding.
     */
    private boolean mHasInit = false;

    /**
     * Query range in the time units passed to refresh; startTime and endTime both zero selects the
     * all-dates queries in getData.
     */
    private long startTime;
    private long endTime;

    protected View mRootView;

    private FourQuadrantRecyclerViewAdapter mFourQuadrantRecyclerViewAdapter;

    private static final int SHOW_STATUS_ALL = 0;
    private static final int SHOW_STATUS_NOT_FINISH = 1;
    /**
     * Starts at -1, which matches neither constant; getData treats anything other than
     * SHOW_STATUS_ALL as not-finished, so that query is used until the switch sets a value.
     */
    private int showStatus = -1;

    private List<Integer> mCurrentQuadrantSortList;
    private MasOverviewAnimationController mMasOverviewAnimationController;

    public FourQuadrantFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and returned again when the view is recreated, so
        // the adapter and state bound to it survive.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_four_quadrant, null);
        }
        return mRootView;
    }

    @Override
    public void refresh() {
        refresh(startTime,endTime);
    }

    @Override
    public void refresh(long startTime, long endTime) {
        // The range is stored even when the view does not exist yet, so the first initRecyclerView
        // still uses it.
        this.startTime = startTime;
        this.endTime = endTime;

        if (mRootView == null){
            return;
        }
        initRecyclerView((RecyclerView) mRootView.findViewById(R.id.main_recycler_view));
    }

    public static FourQuadrantFragment newInstance(){
        // A cached fragment that is detached (no context or activity) is dropped, and a new one is
        // built.
        if (newInstance == null || newInstance.getContext() == null || newInstance.getActivity() == null){
            newInstance = new FourQuadrantFragment();
        }
        return newInstance;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a view created for the first time, the grid and the status switch are set up; when
        // the cached root is reused, only the data is refreshed.
        if (!mHasInit){
            initRecyclerView((RecyclerView) mRootView.findViewById(R.id.main_recycler_view));
            initSwitchView();
        }else {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AVAnalytics.onFragmentStart("FourQuadrantFragment");
        // Refreshes the quadrants whenever SetTopUtils reports onSetTop; the callback is
        // registered again on every resume.
        SetTopUtils.setCallBack(new SetTopUtils.SetTopCallBack() {
            @Override
            public void onSetTop() {
                refresh();
            }
        });
        if (!mHasInit){
            initRecyclerView((RecyclerView) mRootView.findViewById(R.id.main_recycler_view));
        }else {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AVAnalytics.onFragmentEnd("FourQuadrantFragment");
    }

    @Override
    public View getMenuView() {
        View rlt = LayoutInflater.from(AppUtils.getApplicationContext()).inflate(R.layout.menu_view_fqtd, null);

        rlt.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pulls all data from the cloud and redraws on the UI thread, because the callback
                // may arrive on another thread; errors are ignored here.
                CloudCheck.checkPullAll(new CloudCheck.OnCloudCallBack() {
                    @Override
                    public void onPulled(@Nullable String errorMsg) {
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    }

                    @Override
                    public void onUploaded(@Nullable String errorMsg) {

                    }
                });
            }
        });
        // The add action in this menu layout is hidden for the quadrant page.
        rlt.findViewById(R.id.add).setVisibility(View.GONE);
        final View sortActionLayout = rlt.findViewById(R.id.sort);
        refreshActionLayoutShowTimeTV(sortActionLayout);
        sortActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new EditSortConfigDialog(getContext(), QuadrantSortSPManager.getInstance(), new EditSortConfigDialog.OnClickCallback() {
                    @Override
                    public void onConfirm() {
                        refresh();
                        // The sort labels are redrawn after confirm, because the dialog may have
                        // changed the stored settings they show.
                        refreshActionLayoutShowTimeTV(sortActionLayout);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });

        GuideManager.newInstance().setFQSortConfigView(sortActionLayout);
        // The guide is posted so that it runs after the menu view has been attached and laid out.
        AppUtils.post(new Runnable() {
            @Override
            public void run() {
                GuideManager.newInstance().showFQSortConfigGuide(sortActionLayout);
            }
        });

        return rlt;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_fqtd, menu);

        View sortActionLayout = menu.findItem(R.id.sort).getActionView().findViewById(R.id.action_layout_sort_config);


        refreshActionLayoutShowTimeTV(sortActionLayout);

        sortActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new EditSortConfigDialog(getContext(), QuadrantSortSPManager.getInstance(), new EditSortConfigDialog.OnClickCallback() {
                    @Override
                    public void onConfirm() {
                        refresh();
                        refreshActionLayoutShowTimeTV(sortActionLayout);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });

        MenuItem menuRefresh = menu.findItem(R.id.refresh);
        View refreshView = menuRefresh.getActionView().findViewById(R.id.action_layout_refresh);
        // The sync action is shown only for a logged-in user with a non-empty email that UserUtils
        // reports as verified.
        if (AVUser.getCurrentUser() == null || TextUtils.isEmpty(AVUser.getCurrentUser().getEmail()) || !UserUtils.isEmailVerify()) {
            menuRefresh.setVisible(false);
            refreshView.setVisibility(View.GONE);
        } else {
            menuRefresh.setVisible(true);
            refreshView.setVisibility(View.VISIBLE);
        }
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.showLoadingView(getActivity());
                CloudCheck.checkPullAll(new CloudCheck.OnCloudCallBack() {
                    @Override
                    public void onPulled(@Nullable final String errorMsg) {
                        // The loading view is hidden when the pull finishes, whether it succeeded
                        // or failed. A null errorMsg means success, which shows a completion
                        // dialog and refreshes. Otherwise the failure dialog appends the message.
                        ViewUtils.hideLoadingView(getActivity());
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (errorMsg == null) {
                                    DialogUtils.showWarningDialog(getContext(), "同步完成");
                                    refresh();
                                } else {
                                    DialogUtils.showWarningDialog(getContext(), "同步失败，" + errorMsg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onUploaded(@Nullable String errorMsg) {

                    }
                });
            }
        });

        GuideManager.newInstance().setFQSortConfigView(sortActionLayout);
        AppUtils.post(new Runnable() {
            @Override
            public void run() {
                GuideManager.newInstance().showFQSortConfigGuide(sortActionLayout);
            }
        });
    }

    /**
     * Reads each stored sort setting and shows it as a vertical two-character label with a
     * background colour. A type value outside the handled cases leaves that label's text and
     * colour as they were.
     */
    private void refreshActionLayoutShowTimeTV(View layout) {
        AbstractSortSPManager sortSPManager = QuadrantSortSPManager.getInstance();
        // The whole label strip is hidden when the setting to show sort labels is off.
        if (!sortSPManager.getShowSortConfigLabel()){
            layout.findViewById(R.id.sort_config_label_container).setVisibility(View.GONE);

        }else {
            layout.findViewById(R.id.sort_config_label_container).setVisibility(View.VISIBLE);

        }

        TextView tv = (TextView) layout.findViewById(R.id.sort_show_time_type);
        int type = sortSPManager.getShowTimeType();
        // Show-time type: 0 is creation time, 1 is reminder time and 2 is finish time.
        if (type == 0) {
            tv.setText("创\n建");
            tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_1));
        } else if (type == 1) {
            tv.setText("提\n醒");
            tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_2));
        } else if (type == 2) {
            tv.setText("完\n成");
            tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_3));
        }
        TextView sortType = (TextView) layout.findViewById(R.id.sort_type);
        type = sortSPManager.getSortType();
        // Sort type: 0 is ascending, 1 is descending.
        if (type == 0) {
            sortType.setText("升\n序");
            sortType.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_1));
        } else if (type == 1) {
            sortType.setText("降\n序");
            sortType.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_2));
        }

        TextView showFinish = (TextView) layout.findViewById(R.id.sort_show_finish_type);
        boolean isShow = sortSPManager.getShowFinish();
        if (isShow) {
            showFinish.setVisibility(View.VISIBLE);
        } else {
            showFinish.setVisibility(View.GONE);
        }

        TextView showToday = (TextView) layout.findViewById(R.id.sort_show_today);
        isShow = sortSPManager.getShowToday();
        if (isShow) {
            showToday.setVisibility(View.VISIBLE);
        } else {
            showToday.setVisibility(View.GONE);
        }

        TextView showLoopType = (TextView) layout.findViewById(R.id.sort_show_loop_type);
        type = sortSPManager.getShowLoopType();
        // Loop type: 0 shows all items, 1 shows repeating items, 2 shows normal items.
        if (type == 0) {
            showLoopType.setText("全\n部");
            showLoopType.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_1));
        } else if (type == 1) {
            showLoopType.setText("循\n环");
            showLoopType.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_2));
        } else if (type == 2) {
            showLoopType.setText("普\n通");
            showLoopType.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_3));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("test cloud check","111");
        Log.d("onOptionsItemSelected","111");
        // The menu sort item opens the same sort dialog, but here only the data is refreshed on
        // confirm.
        if (item.getItemId() == R.id.sort) {

            new EditSortConfigDialog(getContext(), QuadrantSortSPManager.getInstance(), new EditSortConfigDialog.OnClickCallback() {
                @Override
                public void onConfirm() {
                    refresh();
                }

                @Override
                public void onCancel() {
                }
            }).show();
        } else if (item.getItemId() == R.id.refresh) {
            CloudCheck.checkPullAll(new CloudCheck.OnCloudCallBack() {
                @Override
                public void onPulled(@Nullable String errorMsg) {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }

                @Override
                public void onUploaded(@Nullable String errorMsg) {

                }
            });
        }
        // Always delegates to super, so the event is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView(RecyclerView rv) {
        // Without a context the fragment is detached, so nothing is built and mHasInit stays
        // false.
        if (getContext() == null) {
            return;
        }
        // When an adapter already exists, this pushes freshly queried data into it before the
        // creation branch below is skipped.
        resetRecyclerView();
        if (mMasOverviewAnimationController == null) {
            mMasOverviewAnimationController = new MasOverviewAnimationController();
        }
        // The grid, adapter, finish callback and divider are set up only once per adapter. Later
        // calls reuse them and only update the start time and data.
        if (mFourQuadrantRecyclerViewAdapter == null) {




            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
            rv.setLayoutManager(layoutManager);
            mFourQuadrantRecyclerViewAdapter = new FourQuadrantRecyclerViewAdapter(getContext(), getData(), mMasOverviewAnimationController);
            mFourQuadrantRecyclerViewAdapter.setStartTime(startTime);
            mFourQuadrantRecyclerViewAdapter.setItemFinishClickCallBack(new ToDoItemLayout.ItemFinishClickCallBack() {
                @Override
                public void onFinishClick(View v) {
                    refresh();
                }
            });

            // Only the decoration at index 0 is removed, before the single divider is added in its
            // place.
            RecyclerView.ItemDecoration lastItemDecoration = null;
            final int count = rv.getItemDecorationCount();
            if (count > 0) {
                lastItemDecoration = rv.getItemDecorationAt(0);
            }
            if (lastItemDecoration != null) {
                rv.removeItemDecoration(lastItemDecoration);
            }

            rv.addItemDecoration(new MainRecyclerDivider(getContext()));
            rv.setAdapter(mFourQuadrantRecyclerViewAdapter);


        }
        // Runs on every call, so the adapter sees a start time changed by refresh(start, end) even
        // though it was not rebuilt.
        mFourQuadrantRecyclerViewAdapter.setStartTime(startTime);
        mCurrentQuadrantSortList = SharedPreferencesManager.getSettingFourQuadrantSort();
        mHasInit = true;
    }

    private Map<Integer, List<ToDoItem>> getData() {
        AbstractSortSPManager sortConfig = QuadrantSortSPManager.getInstance();
        Map<Integer, List<ToDoItem>> data;
        // Example: refresh(0, 0) with SHOW_STATUS_ALL runs queryFQAllWithAll. Any non-zero bound
        // switches to the date-range query.
        if (startTime == 0 && endTime == 0) {
            if (showStatus == SHOW_STATUS_ALL) {
                data = DBControllerNew.newInstance().queryFQAllWithAll();
            } else {
                data = DBControllerNew.newInstance().queryFQNotFinishAll();
            }
        } else {
            if (showStatus == SHOW_STATUS_ALL) {
                data = DBControllerNew.newInstance().queryFQAllWithDate(startTime, endTime);
            } else {
                data = DBControllerNew.newInstance().queryFQNotFinishWithDate(startTime, endTime);
            }
        }

        // Each of the four quadrant keys is re-sorted with the quadrant sort config and written
        // back into the same map.
        data.put(ToDoItem.IMPORTANTANDURGENT, (List<ToDoItem>) ToDoItemController.getSortedList(data.get(ToDoItem.IMPORTANTANDURGENT), sortConfig));
        data.put(ToDoItem.IMPORTANT, (List<ToDoItem>) ToDoItemController.getSortedList(data.get(ToDoItem.IMPORTANT), sortConfig));
        data.put(ToDoItem.URGENT, (List<ToDoItem>) ToDoItemController.getSortedList(data.get(ToDoItem.URGENT), sortConfig));
        data.put(ToDoItem.NONE, (List<ToDoItem>) ToDoItemController.getSortedList(data.get(ToDoItem.NONE), sortConfig));
        return data;
    }

    public void resetRecyclerView() {
        if (mFourQuadrantRecyclerViewAdapter != null) {
            mFourQuadrantRecyclerViewAdapter.setData(getData());
        }
        // The code below needs the root view, which may not be inflated yet even when an adapter
        // exists.
        if (mRootView == null) {
            return;
        }

        // Records the root height once. If the view has not been laid out yet (height 0), the read
        // is posted until after layout.
        if (lastRootHeight == 0) {
            if (mRootView.getHeight() == 0) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        lastRootHeight = mRootView.getHeight();
                    }
                });
            } else {
                lastRootHeight = mRootView.getHeight();
            }
        } else {
            if (lastRootHeight == mRootView.getHeight()) {
            }
        }

    }

    /**
     * Wires the all/not-finished switch. Position 0 selects all items, and any other position
     * selects not-finished. The choice is saved to both the all-dates and the calendar settings,
     * and a refresh runs only when the status changes.
     */
    private void initSwitchView() {
        FloatSwitchView view = (FloatSwitchView) getView().findViewById(R.id.quadrant_switch);
        view.setMOnItemSelectedCallback(new FloatSwitchView.OnItemSelectedCallback() {
            @Override
            public void onItemSelected(int position) {
                int lastShowStatus = showStatus;
                if (position == 0) {
                    showStatus = FourQuadrantFragment.SHOW_STATUS_ALL;
                } else {
                    showStatus = FourQuadrantFragment.SHOW_STATUS_NOT_FINISH;
                }

                if (lastShowStatus != showStatus) {
                    NewToDoConfig.setFqAllShowType(showStatus);
                    NewToDoConfig.setFqCalendarShowType(showStatus);
                    refresh();
                }
            }
        });
        // The first selection comes from the all-dates setting when no range is set, and from the
        // calendar setting otherwise.
        view.setData(new String[]{"全部", "待完成"}, (startTime == 0 && endTime == 0) ? NewToDoConfig.getFqAllShowType() : NewToDoConfig.getFqCalendarShowType());
    }

    /**
     * Root height captured by resetRecyclerView; 0 means it has not been measured yet.
     */
    long lastRootHeight = 0;
}
