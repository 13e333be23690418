/*
 * Each pager position stands for one month, position = (year - 1900) * 12 + month - 1.
 * instantiateItem fills a CalendarView with that month's days and reuses views that destroyItem
 * parked in mCache. mViews tracks the live pages. mSelectDay is the day number carried across
 * pages and clamped to each month's length on a page change. The first setAdapter call installs
 * the pager adapter and opens today's month; later calls only swap the cell adapter.
 */
package com.obreno.library.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayDeque;
import java.util.Date;
import java.util.List;

/**
 * Pages through the months from 1900-01 to 2100-12, one CalendarView each, and reports the chosen
 * day: a tapped day, today at initData, and the same day of the month (or its last day) on a
 * page change. Inside a CalendarLayout a tap folds the calendar to the chosen week unless
 * setNeedToFoldOnClick(false).
 */
public class CalendarDateView extends ViewPager {
    private static final int FIRST_YEAR = 1900;
    /**
     * 201 years of 12 months: 2412 pages, positions 0 to 2411.
     */
    private static final int MONTH_COUNT = (2100 - FIRST_YEAR + 1) * 12;

    /**
     * Holds only built pages, so get can return null for the current page before the pager has
     * built it.
     */
    private final SparseArray<CalendarView> mViews = new SparseArray<>();
    private final ArrayDeque<CalendarView> mCache = new ArrayDeque<>();
    private CaledarAdapter mAdapter;
    private CalendarView.OnItemClickListener mOnItemClickListener;
    private boolean mNeedToFoldOnClick = true;
    private boolean mFolded;
    /** Selected day of the month of the current page. */
    private int mSelectDay;

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the day inside the new month: day 31 carried to February 2023 becomes 28.
                mSelectDay = Math.min(mSelectDay, CalendarUtil.getMonthDays(yearOf(position), monthOf(position)));
                selectAndReport();
            }
        });
    }

    /**
     * Position 1490 is year 1900 + 124 = 2024 and month 1490 % 12 + 1 = 3, March.
     */
    private static int yearOf(int position) {
        return FIRST_YEAR + position / 12;
    }

    private static int monthOf(int position) {
        return position % 12 + 1;
    }

    public void setAdapter(CaledarAdapter adapter) {
        mAdapter = adapter;
        // A pager adapter is already installed, so only the cells' adapter changes: directly on
        // live pages, and through mAdapter on pages built later.
        if (getAdapter() != null) {
            for (int i = 0; i < mViews.size(); i++) {
                mViews.valueAt(i).setAdapter(adapter);
            }
            refresh();
            return;
        }
        int[] ymd = CalendarUtil.getYMD(new Date());
        // Today is selected before the pager adapter is set, so the page opened below marks it.
        mSelectDay = ymd[2];
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MONTH_COUNT;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                CalendarView view = mCache.isEmpty() ? new CalendarView(getContext()) : mCache.poll();
                view.setAdapter(mAdapter);
                view.setData(CalendarUtil.getMonthOfDayList(yearOf(position), monthOf(position)));
                // Only the current page marks a selection when built; other pages get theirs from
                // selectAndReport after a page change.
                if (position == getCurrentItem()) {
                    view.setSelectPosition(view.indexOfDay(mSelectDay));
                }
                view.setOnItemClickListener(new CalendarView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int index, CalendarBean bean) {
                        // Stored before the month check, so a tap on a neighbouring month's day is
                        // selected once that month's page shows.
                        mSelectDay = bean.day;
                        if (bean.mothFlag != 0) {
                            // A mothFlag of -1 or 1 moves back or forward one month; the listener
                            // is then reached through onPageSelected, not here.
                            setCurrentItem(position + bean.mothFlag, true);
                            return;
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, index, bean);
                        }
                        if (mNeedToFoldOnClick) {
                            // Folds the nearest CalendarLayout among the ancestors; with none,
                            // nothing folds.
                            for (ViewParent p = getParent(); p != null; p = p.getParent()) {
                                if (p instanceof CalendarLayout) {
                                    ((CalendarLayout) p).setType(CalendarLayout.TYPE_FOLD);
                                    break;
                                }
                            }
                        }
                    }
                });
                container.addView(view);
                mViews.put(position, view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                mViews.remove(position);
                // Parked for reuse by the next instantiateItem.
                mCache.add((CalendarView) object);
            }
        });
        setCurrentItem(pageOf(ymd[0], ymd[1]), false);
    }

    private static int pageOf(int year, int month) {
        // Clamped to the page range: 1899-12 gives -1, then 0; 2101-01 gives 2412, then 2411.
        return Math.max(0, Math.min(MONTH_COUNT - 1, (year - FIRST_YEAR) * 12 + month - 1));
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setNeedToFoldOnClick(boolean needToFoldOnClick) {
        mNeedToFoldOnClick = needToFoldOnClick;
    }

    /** Goes to today's month, selects today and reports it. */
    public void initData() {
        int[] ymd = CalendarUtil.getYMD(new Date());
        mSelectDay = ymd[2];
        int page = pageOf(ymd[0], ymd[1]);
        // On today's page already there is no page change to reach onPageSelected, so the
        // selection is reported here.
        if (getCurrentItem() != page) {
            setCurrentItem(page, false);
        } else {
            selectAndReport();
        }
    }

    /** Binds the cells of every month page again through the adapter. */
    public void refresh() {
        for (int i = 0; i < mViews.size(); i++) {
            mViews.valueAt(i).refresh();
        }
    }

    /** Binds the current month's cells again and reports the selected day again. */
    public void refreshSelectedItem() {
        CalendarView view = mViews.get(getCurrentItem());
        if (view != null) {
            view.refresh();
        }
        selectAndReport();
    }

    private void selectAndReport() {
        int page = getCurrentItem();
        CalendarView view = mViews.get(page);
        // If the current page is not built yet, its day list is computed so the listener still
        // gets the bean, with a null view.
        List<CalendarBean> days = view != null ? view.getData() : CalendarUtil.getMonthOfDayList(yearOf(page), monthOf(page));
        int index = 0;
        // Skips the other months' days to find the shown month's cell for mSelectDay. With no
        // match, index ends at days.size() and the listener is not called.
        while (index < days.size() && (days.get(index).mothFlag != 0 || days.get(index).day != mSelectDay)) {
            index++;
        }
        if (view != null) {
            view.setSelectPosition(index);
        }
        if (mOnItemClickListener != null && index < days.size()) {
            mOnItemClickListener.onItemClick(view != null ? view.getChildAt(index) : null, index, days.get(index));
        }
    }

    /** Folded, only the row of the selected day shows. */
    void setFolded(boolean folded) {
        mFolded = folded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height from the parent is used as it is.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Adds the pages, then takes the height of the grid (or one row of it when folded).
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with no height limit to get its natural height, and the
            // tallest page decides.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // When folded, a page counts only one row height.
            int h = mFolded && child instanceof CalendarView ? ((CalendarView) child).getRowHeight() : child.getMeasuredHeight();
            height = Math.max(height, h);
        }
        // The pager is measured again, with the computed height as exact.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
