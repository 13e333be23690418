package com.obreno.itodo.mainpage.calendarpage;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVUser;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.check.CloudCheck;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.guide.GuideManager;
import com.obreno.itodo.mainpage.fourquadrantpage.QuadrantItemRecyclerViewAdapter;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemDecoration;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemLayout;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoMenuInterface;
import com.obreno.itodo.showitem.SetTopUtils;
import com.obreno.itodo.sortcontroller.AbstractSortSPManager;
import com.obreno.itodo.sortcontroller.EditSortConfigDialog;
import com.obreno.itodo.sortcontroller.ToDoItemController;
import com.obreno.itodo.sortcontroller.quadrantsort.CalendarSortSPManager;
import com.obreno.itodo.user.UserUtils;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.library.calendar.CaledarAdapter;
import com.obreno.library.calendar.CalendarBean;
import com.obreno.library.calendar.CalendarDateView;
import com.obreno.library.calendar.CalendarUtil;
import com.obreno.library.calendar.CalendarView;
import com.obreno.library.calendar.ChinaDate;
import com.obreno.library.fragment.BaseFragment;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.utils.LogUtils;
import com.obreno.library.utils.ViewUtils;
import com.obreno.library.widget.DialogUtils;

import java.util.Date;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CalendarFragment extends BaseFragment implements ToDoItemLayout.ItemFinishClickCallBack, ToDoMenuInterface {
    View mRoot;
    TextView mDay;
    TextView mChinaDay;
    CalendarDateView mCalendarDateView;
    View mCalendarViewTitleTextContainer;

    /**
     * Set in initView to the anonymous adapter that draws each day cell.
     */
    CaledarAdapter mCaledarAdapter;

    RecyclerView mList;
    View mAdd;

    /**
     * The selected day: today after initList, then whichever day the user last tapped.
     */
    private CalendarBean mBean;
    /**
     * Becomes true after the first onViewCreated. The instance is cached and onCreateView hands
     * back the same mRoot, so this flag stops views being looked up again and stops listeners,
     * adapters and decorations being set up twice.
     */
    private boolean mHasInit = false;

    /**
     * Created once in initList and reused afterwards; the calendar click listener only swaps its
     * data. onViewCreated calls initList right after initView, so it exists before any day can be
     * tapped.
     */
    QuadrantItemRecyclerViewAdapter mCalendarListAdapter;

    public CalendarFragment() {

    }

    /**
     * Cached instance until the fragment is destroyed. Calls to newInstance() in that time return
     * the same fragment, so fields such as mRoot and mHasInit outlive view re-creation.
     */
    private static CalendarFragment newInstance;

    /**
     * Lazily creates the cached fragment. onDestroy clears it, so the next call builds a fresh
     * one.
     */
    public static CalendarFragment newInstance() {
        if (newInstance == null) {
            newInstance = new CalendarFragment();
        }
        return newInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.logMethodTime(Thread.currentThread().getStackTrace()[2].getMethodName());

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // Only the first call inflates and wires the views. Later calls return the existing mRoot
        // with its state kept.
        if (!mHasInit) {
            mRoot = inflater.inflate(R.layout.fragment_calendar, null);
            ViewGroup mTop = mRoot.findViewById(R.id.calendar_top_container);

            mDay = mRoot.findViewById(R.id.day);
            mChinaDay = mRoot.findViewById(R.id.china_day);
            mCalendarViewTitleTextContainer = mRoot.findViewById(R.id.calendar_title_container);
            mCalendarDateView = mRoot.findViewById(R.id.calendar);
            mList = mRoot.findViewById(R.id.list);
            mAdd = mRoot.findViewById(R.id.calendar_add);
            // Must come after mRoot is inflated, because the sync button is looked up from it.
            initRefreshView();

            //顶部菜单。
            final View sortActionLayout = mRoot.findViewById(R.id.action_layout_sort_config);
            // Shows the saved sort settings at once, before the user opens the dialog.
            refreshActionLayoutShowTimeTV(sortActionLayout);
            sortActionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog edits the shared CalendarSortSPManager settings. On confirm the
                    // calendar is redrawn and the label strip is re-read, so both follow the new
                    // settings; cancel does nothing.
                    EditSortConfigDialog d = new EditSortConfigDialog(getContext(), CalendarSortSPManager.getInstance(), new EditSortConfigDialog.OnClickCallback() {
                        @Override
                        public void onConfirm() {
                            CalendarFragment.this.refresh();
                            CalendarFragment.this.refreshActionLayoutShowTimeTV(sortActionLayout);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    d.show();

                }
            });


            mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    // Opens the add-item screen with a warning time of 0.
                    JumpUtils.jumpToAddItemActivityWithWarningTime(getContext(),0);
                }
            });
        }
        return mRoot;
    }

    /**
     * 刷新同步按钮显示状态。
     */
    private void initRefreshView() {
        final View refreshView = mRoot.findViewById(R.id.action_layout_refresh);
        if (AVUser.getCurrentUser() != null && !TextUtils.isEmpty(AVUser.getCurrentUser().getEmail()) && UserUtils.isEmailVerify()) {
            refreshView.setVisibility(View.VISIBLE);

        } else {
            refreshView.setVisibility(View.GONE);
        }
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.showLoadingView(getActivity());
                CloudCheck.checkPullAll(new CloudCheck.OnCloudCallBack() {
                    @Override
                    public void onPulled(final String error) {
                        ViewUtils.hideLoadingView(getActivity());
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null error means the pull succeeded, so the done message is
                                // shown and the calendar redrawn. Otherwise the failure message is
                                // shown followed by the error text.
                                if (error == null) {
                                    DialogUtils.showWarningDialog(getContext(), "同步完成");
                                    CalendarFragment.this.refresh();
                                } else {
                                    DialogUtils.showWarningDialog(getContext(), "同步失败，" + error);
                                }
                            }
                        });
                    }

                    @Override
                    public void onUploaded(String error) {

                    }
                });
            }
        });

    }


    /**
     * Renders the sort settings as a strip of vertical two-character labels. Each setting maps to
     * a text and one of three background colours; for example, showTimeType 1 gives the reminder
     * label on menu_sort_config_tv_bg_2. A value outside the handled cases leaves that label's
     * previous text and colour in place. The finish and today labels are only shown or hidden.
     */
    private void refreshActionLayoutShowTimeTV(View sortActionLayout) {
        AbstractSortSPManager sm = CalendarSortSPManager.getInstance();
        boolean showContent = sm.getShowSortConfigLabel();
        if(!showContent){
            sortActionLayout.findViewById(R.id.sort_config_label_container).setVisibility(View.GONE);
        }
        else {
            sortActionLayout.findViewById(R.id.sort_config_label_container).setVisibility(View.VISIBLE);
        }
        TextView show_tv = sortActionLayout.findViewById(R.id.sort_show_time_type);
        int showTimeType = sm.getShowTimeType();
        // The values 0, 1 and 2 select the created, reminder and finished time labels.
        if (showTimeType == 0) {
            show_tv.setText("创\n建");
            show_tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_1));
        } else if (showTimeType == 1) {
            show_tv.setText("提\n醒");
            show_tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_2));
        } else if (showTimeType == 2) {
            show_tv.setText("完\n成");
            show_tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_3));
        }

        TextView sort_tv = sortActionLayout.findViewById(R.id.sort_type);
        int sortType = sm.getSortType();
        // 0 is ascending and 1 is descending.
        if (sortType == 0) {
            sort_tv.setText("升\n序");
            sort_tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_1));
        } else if (sortType == 1) {
            sort_tv.setText("降\n序");
            sort_tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_2));
        }

        TextView sort_finish_tv = sortActionLayout.findViewById(R.id.sort_show_finish_type);
        boolean showFinished = sm.getShowFinish();
        if (showFinished) {
            sort_finish_tv.setVisibility(View.VISIBLE);
        } else {
            sort_finish_tv.setVisibility(View.GONE);
        }

        TextView sort_today_tv = sortActionLayout.findViewById(R.id.sort_show_today);
        boolean showToday = sm.getShowToday();
        if (showToday) {
            sort_today_tv.setVisibility(View.VISIBLE);
        } else {
            sort_today_tv.setVisibility(View.GONE);
        }

        TextView sort_loop_tv = sortActionLayout.findViewById(R.id.sort_show_loop_type);
        int showLoop = sm.getShowLoopType();
        // 0 shows all items, 1 shows looping ones and 2 shows ordinary ones.
        if (showLoop == 0) {
            sort_loop_tv.setText("全\n部");
            sort_loop_tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_1));
        } else if (showLoop == 1) {
            sort_loop_tv.setText("循\n环");
            sort_loop_tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_2));
        } else if (showLoop == 2) {
            sort_loop_tv.setText("普\n通");
            sort_loop_tv.setBackgroundColor(AppUtils.getApplicationContext().getResources().getColor(R.color.menu_sort_config_tv_bg_3));
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache only when it points at this fragment, so destroying some other instance
        // does not drop the one in use.
        if (newInstance == this) {
            newInstance = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first view creation builds the calendar adapter and the list. Later re-creations
        // reuse the same views and only redraw the calendar.
        if (!mHasInit) {
            initView();
            initList();
            mHasInit = true;
        } else {
            refresh();
        }
        LogUtils.logMethodTime(Thread.currentThread().getStackTrace()[2].getMethodName());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AVAnalytics.onFragmentStart("CalendarFragment");
        // Registered on every resume so that a set-top action redraws this calendar.
        SetTopUtils.setCallBack(new SetTopUtils.SetTopCallBack() {
            @Override
            public void onSetTop() {
                refresh();
            }
        });
        // When the config reports a pending list UI refresh for 1, initList re-applies the layout
        // manager, the skin background colour and the decoration. The existing adapter is kept.
        if (IToDoConfig.getNeedToRefreshListUIForUse(1)) {
            initList();
        }
        LogUtils.logMethodTime(Thread.currentThread().getStackTrace()[2].getMethodName());

        // If the calendar is still hidden, a loading view covers the wait until the posted task
        // below makes it visible.
        if (mCalendarDateView.getVisibility() == View.GONE) {
            ViewUtils.showLoadingView(getActivity());
        }
        // Posting defers the reveal and the guide to a later main-thread pass instead of running
        // them inside onResume.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                if (mCalendarDateView.getVisibility() == View.GONE) {
                    mCalendarDateView.setVisibility(View.VISIBLE);
                    ViewUtils.hideLoadingView(getActivity());
                }


                // A second post lets the now-visible calendar lay out before positions are read.
                // The guide rectangle spans x from 0 to the calendar's right edge, and y from the
                // bottom of the title container to the top of the list, both y values in screen
                // coordinates. A title at y 200 with height 60 and a list at y 900 give top 260
                // and bottom 900.
                mCalendarDateView.post(new Runnable() {
                    @Override
                    public void run() {
                        RectF mRect = new RectF();
                        mRect.left = 0;
                        mRect.right = mCalendarDateView.getRight();

                        int[] location = new int[2];
                        mCalendarViewTitleTextContainer.getLocationOnScreen(location);
                        int[] location1 = new int[2];
                        mList.getLocationOnScreen(location1);

                        mRect.top = location[1] + mCalendarViewTitleTextContainer.getHeight();

                        mRect.bottom = location1[1];


                        GuideManager.newInstance().showCalendarGuide(getContext(), mRect);
                    }
                });
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        AVAnalytics.onFragmentEnd("CalendarFragment");
    }

    @Override
    public void refresh() {
        mCalendarDateView.refresh();
    }


    /**
     * 刷新显示列表。
     */
    private void initList() {
        // Today's year, month and day, in the order used for CalendarBean and the database query.
        // onResume can call this method again.
        int[] ymd = CalendarUtil.getYMD(new Date());
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.bg_color_content));

        // Repeated calls would otherwise stack decorations. Only the one at index 0 is removed,
        // matching the single one this method adds.
        if (mList.getItemDecorationCount() > 0) {
            RecyclerView.ItemDecoration is = mList.getItemDecorationAt(0);
            if (is != null) {
                mList.removeItemDecoration(is);
            }
        }
        mList.addItemDecoration(new ToDoItemDecoration(getContext()));

        mBean = new CalendarBean(ymd[0], ymd[1], ymd[2]);
        // The adapter is built from today's sorted items only on the first call. Later calls
        // reattach it without reloading its data.
        if (mCalendarListAdapter == null) {
            mCalendarListAdapter = new QuadrantItemRecyclerViewAdapter(getContext(), ToDoItemController.getSortedList(getCalendarShowData(ymd[0], ymd[1], ymd[2]), CalendarSortSPManager.getInstance()));
            mCalendarListAdapter.setItemFinishClickCallBack(this);
            mCalendarListAdapter.setSortSPManager(CalendarSortSPManager.getInstance());
        }
        mList.setAdapter(mCalendarListAdapter);

        if(mRoot!=null)mRoot.requestLayout();


    }

    /**
     * 初始化日历日期控件。
     */
    private void initView() {
        // Each day cell shows the day number and the Chinese calendar day, or the month followed
        // by 月 when the day is 初一. It also shows four dots for the importance/urgency categories
        // that have items on that day.
        mCalendarDateView.setAdapter(mCaledarAdapter = new CaledarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.item_calendar, null);
                }
                TextView textView = convertView.findViewById(R.id.text);
                TextView chinaTextView = convertView.findViewById(R.id.chinaText);

                View dot_one = convertView.findViewById(R.id.dot_one);
                View dot_two = convertView.findViewById(R.id.dot_two);
                View dot_three = convertView.findViewById(R.id.dot_three);
                View dot_four = convertView.findViewById(R.id.dot_four);
                textView.setText(bean.day + "");
                if (bean.chinaDay.equals("初一")) {
                    chinaTextView.setText(bean.chinaMonth + "月");
                } else {
                    chinaTextView.setText(bean.chinaDay);
                }

                // A nonzero mothFlag switches the day number to the CalendarItemSecond style, the
                // one the Chinese day text always uses.
                if (bean.mothFlag != 0) {
                    textView.setTextAppearance(getContext(), R.style.CalendarItemSecond);
                } else {
                    textView.setTextAppearance(getContext(), R.style.CalendarItemNormal);
                }

                chinaTextView.setTextAppearance(getContext(), R.style.CalendarItemSecond);

                boolean a1 = false;
                boolean a2 = false;
                boolean a3 = false;
                boolean a4 = false;

                // Each cell runs its own database query, so drawing a month costs one query per
                // visible day.
                List<ToDoItem> dataList = getCalendarShowData(bean.year, bean.moth, bean.day);
                dataList = ToDoItemController.getSortedList(dataList, CalendarSortSPManager.getInstance());
                // Each item sets at most one flag, and an Iu value other than the four constants
                // sets none. For example, items of IMPORTANT and NONE light dots two and four.
                for (ToDoItem item : dataList) {
                    if (item.getIu() == ToDoItem.IMPORTANTANDURGENT) {
                        a1 = true;
                    } else if (item.getIu() == ToDoItem.IMPORTANT) {
                        a2 = true;
                    } else if (item.getIu() == ToDoItem.URGENT) {
                        a3 = true;
                    } else if (item.getIu() == ToDoItem.NONE) {
                        a4 = true;
                    }
                }
                // INVISIBLE rather than GONE keeps every dot's slot, so the dots never shift
                // position between cells.
                if (a1) {
                    dot_one.setVisibility(View.VISIBLE);
                } else {
                    dot_one.setVisibility(View.INVISIBLE);
                }
                if (a2) {
                    dot_two.setVisibility(View.VISIBLE);
                } else {
                    dot_two.setVisibility(View.INVISIBLE);
                }
                if (a3) {
                    dot_three.setVisibility(View.VISIBLE);
                } else {
                    dot_three.setVisibility(View.INVISIBLE);
                }
                if (a4) {
                    dot_four.setVisibility(View.VISIBLE);
                } else {
                    dot_four.setVisibility(View.INVISIBLE);
                }

                return convertView;
            }
        });


        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CalendarBean bean) {
                // Remembers the tapped day, shows it with a zero-padded month and day, and reloads
                // the list with that day's sorted items.
                mBean = bean;
                mDay.setText(bean.year + "/" + getDisPlayNumber(bean.moth) + "/" + getDisPlayNumber(bean.day));
                mChinaDay.setText(ChinaDate.oneDay(bean.year, bean.moth, bean.day));
                mCalendarListAdapter.setData(ToDoItemController.getSortedList(getCalendarShowData(bean.year, bean.moth, bean.day), CalendarSortSPManager.getInstance()));
            }
        });
        int ymd[] = CalendarUtil.getYMD(new Date());
        mDay.setText(ymd[0] + "/" + ymd[1] + "/" + ymd[2]);
        mChinaDay.setText(ChinaDate.oneDay(ymd[0], ymd[1], ymd[2]));
        // Posted so the selection refresh runs once the calendar view has been attached and laid
        // out.
        mCalendarDateView.post(new Runnable() {
            @Override
            public void run() {
                mCalendarDateView.refreshSelectedItem();
            }
        });
    }

    private String getDisPlayNumber(int number) {
        // Pads single digits: 3 becomes "03" and 12 stays "12".
        return (number < 10 ? "0" : "") + number;
    }

    /**
     * The single source of a day's items, shared by the day cells and the list.
     */
    private List<ToDoItem> getCalendarShowData(int year, int moth, int day) {
        return DBController.newInstance().queryToDoItemByDayInCalendar(year, moth, day);
    }

    @Override
    public void onFinishClick(View view) {
        // Marking an item finished refreshes only the calendar's selected item, not the whole
        // grid.
        mCalendarDateView.refreshSelectedItem();
    }

    @Override
    public View getMenuView() {
        // Builds a fresh menu on each call, inflated with the application context.
        View root = LayoutInflater.from(AppUtils.getApplicationContext()).inflate(R.layout.menu_view_fqtd, null);
        //同步
        final View refreshView = root.findViewById(R.id.refresh);
        // Uses the same visibility rule as the top-bar sync button. Here the pull shows no loading
        // view or dialog, and the calendar is redrawn whatever the error.
        if (AVUser.getCurrentUser() != null && !TextUtils.isEmpty(AVUser.getCurrentUser().getEmail()) && UserUtils.isEmailVerify()) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
        } else {
            refreshView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
        }
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudCheck.checkPullAll(new CloudCheck.OnCloudCallBack() {
                    @Override
                    public void onPulled(String error) {
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CalendarFragment.this.refresh();
                            }
                        });
                    }

                    @Override
                    public void onUploaded(String error) {
                    }
                });
            }

        });

        /**
         * 当前item：添加
         */
        root.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a new item preset to the NONE category.
                JumpUtils.jumpToAddItemActivity(getContext(), ToDoItem.NONE);
            }
        });

        //顶部菜单。
        final View sortActionLayout = root.findViewById(R.id.sort);
        // The same sort dialog and label strip as in the top bar, bound to this menu's own sort
        // view.
        refreshActionLayoutShowTimeTV(sortActionLayout);
        sortActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditSortConfigDialog d = new EditSortConfigDialog(getContext(), CalendarSortSPManager.getInstance(), new EditSortConfigDialog.OnClickCallback() {
                    @Override
                    public void onConfirm() {
                        CalendarFragment.this.refresh();
                        CalendarFragment.this.refreshActionLayoutShowTimeTV(sortActionLayout);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                d.show();



            }
        });
        return root;
    }

}
