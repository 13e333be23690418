// Stand-in for com.codbking.widget.DatePicker (codbking date picker): a row of wheels (year,
// month, day, hour, minute for TYPE_ALL; month and day for TYPE_MD) that starts at the start date,
// offers years within the year limit around it, and reports each change of the picked date.
package com.codbking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.codbking.widget.bean.DateType;
import com.codbking.widget.genview.GenWheelText;
import com.codbking.widget.genview.WheelGeneralAdapter;
import com.codbking.widget.view.OnWheelChangedListener;
import com.codbking.widget.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePicker extends LinearLayout {
    private DateType mType = DateType.TYPE_ALL;
    private Date mStartDate = new Date();
    private int mYearLimit = 5;
    private OnChangeLisener mOnChangeLisener;

    private final Calendar mSelected = Calendar.getInstance();
    private int mFirstYear;
    private WheelView mYear, mMonth, mDay, mHour, mMinute;
    private boolean mBuilding;

    public DatePicker(Context context) {
        this(context, (AttributeSet) null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public DateType getType() {
        return mType;
    }

    public void setType(DateType type) {
        mType = type;
    }

    public void setStartDate(Date date) {
        mStartDate = date != null ? date : new Date();
    }

    public void setYearLimt(int yearLimit) {
        mYearLimit = yearLimit;
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
        mOnChangeLisener = listener;
    }

    /** The date the wheels show now. */
    public Date getSelectDate() {
        return mSelected.getTime();
    }

    /** Builds the wheels for the type, at the start date. */
    public void init() {
        mBuilding = true;
        removeAllViews();
        mSelected.setTime(mStartDate);
        mSelected.set(Calendar.SECOND, 0);
        mSelected.set(Calendar.MILLISECOND, 0);
        int year = mSelected.get(Calendar.YEAR);
        mFirstYear = year - mYearLimit;
        mYear = mHour = mMinute = null;
        if (mType == DateType.TYPE_ALL) {
            mYear = addWheel(range(mFirstYear, year + mYearLimit, "年"), year - mFirstYear, false);
        }
        mMonth = addWheel(range(1, 12, "月"), mSelected.get(Calendar.MONTH), true);
        mDay = addWheel(range(1, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH), "日"),
                mSelected.get(Calendar.DAY_OF_MONTH) - 1, true);
        if (mType == DateType.TYPE_ALL) {
            mHour = addWheel(range(0, 23, "时"), mSelected.get(Calendar.HOUR_OF_DAY), true);
            mMinute = addWheel(range(0, 59, "分"), mSelected.get(Calendar.MINUTE), true);
        }
        mBuilding = false;
    }

    private WheelView addWheel(List<String> items, int current, boolean cyclic) {
        WheelView wheel = new WheelView(getContext());
        WheelGeneralAdapter adapter = new WheelGeneralAdapter(getContext(), new GenWheelText(1, 16, 0xFF999999));
        adapter.setData(items);
        wheel.setSelectTextColor(0xFF999999, 0xFF333333);
        wheel.setCyclic(cyclic);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(current);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                onWheelChanged();
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static List<String> range(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add((i < 10 ? "0" + i : String.valueOf(i)) + unit);
        }
        return list;
    }

    private void onWheelChanged() {
        if (mBuilding) {
            return;
        }
        if (mYear != null) {
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.set(Calendar.YEAR, mFirstYear + mYear.getCurrentItem());
        }
        mSelected.set(Calendar.DAY_OF_MONTH, 1);
        mSelected.set(Calendar.MONTH, mMonth.getCurrentItem());
        int days = mSelected.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mDay.getViewAdapter().getItemsCount() != days) {
            // The month's length changed: offer its days, keeping the day where it fits.
            mBuilding = true;
            mDay.getViewAdapter().setData(range(1, days, "日"));
            mDay.setViewAdapter(mDay.getViewAdapter());
            mBuilding = false;
        }
        mSelected.set(Calendar.DAY_OF_MONTH, mDay.getCurrentItem() + 1);
        if (mHour != null) {
            mSelected.set(Calendar.HOUR_OF_DAY, mHour.getCurrentItem());
            mSelected.set(Calendar.MINUTE, mMinute.getCurrentItem());
        }
        if (mOnChangeLisener != null) {
            mOnChangeLisener.onChanged(getSelectDate());
        }
    }
}
