/*
 * Shows the time column of a to-do row. setDate looks up the inflated child views and writes the
 * item's start time as a clock string, plus a short date followed by its weekday. It shows a loop
 * icon, tinted with the item's iu color, only when the loop type is not TYPE_NORMAL. A tap opens
 * the item's display screen by local id. The private helpers turn a time type (0 create, 1
 * reminder, 2 finish), as read from TimeAxisSortSPManager, into the matching timestamp, label
 * color and label text.
 */
package com.obreno.itodo.mainpage.timeaxispage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.newui.todocontainer.NewToDoConfig;
import com.obreno.itodo.sortcontroller.quadrantsort.TimeAxisSortSPManager;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.library.base.BaseTimeUtils;

public class TimeAxisItemTimeLayout extends LinearLayout implements View.OnClickListener {

    Context mContext;

    TextView mClock;
    TextView mDate;
    TextView mTimeType;

    ImageView mLoopIcon;

    ToDoItem mToDoItem;


    public TimeAxisItemTimeLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TimeAxisItemTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TimeAxisItemTimeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    /**
     * Children are centered in a horizontal row with padding taken from dimension resources, then
     * the item layout is inflated as a child of this row.
     */
    private void init(){
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(getResources().getDimensionPixelSize(R.dimen.item_time_axis_padding_top),
                getResources().getDimensionPixelSize(R.dimen.item_time_axis_padding_top),
                getResources().getDimensionPixelSize(R.dimen.item_time_axis_padding_right),
                getResources().getDimensionPixelSize(R.dimen.item_time_axis_padding_bottom));
        LayoutInflater.from(mContext).inflate(R.layout.item_time_axis_time, this);
    }


    public void setDate(ToDoItem item){

        mToDoItem = item;

        // The child views are looked up on each bind; init only inflates them.
        mClock = (TextView)findViewById(R.id.item_time_axis_time_clock);
        mDate = (TextView)findViewById(R.id.item_time_axis_time_date);
        mTimeType = (TextView)findViewById(R.id.item_time_axis_create_or_finished);

        mLoopIcon = (ImageView)findViewById(R.id.item_to_do_loop_icon);

        long time = item.getStartTime();
        String clock = BaseTimeUtils.getStringClockOnl(time);
        mClock.setText(clock);
        String date = BaseTimeUtils.getStringDateOnlyShort(time);
        String week = BaseTimeUtils.getWeekStr(time);
        // Date and weekday are joined with no separator, so any spacing must come from the strings
        // BaseTimeUtils returns.
        mDate.setText(date + week);
        mLoopIcon.setColorFilter(NewToDoConfig.getColorWithIu(item.getIu()));
        // Each call sets the icon one way or the other, so a previous item's state never carries
        // over.
        mLoopIcon.setVisibility(item.getLoopType() != ToDoItem.TYPE_NORMAL ? VISIBLE : GONE);

        setOnClickListener(this);
    }

    /**
     * Returns the preferred type only when the item has a positive timestamp for it, and falls
     * back to 0 (create) otherwise. For example, preference 1 with a warning time of 0 returns 0.
     * A preference outside 0 to 2 leaves time at 0 and also returns 0.
     */
    private int getShowTimeType(ToDoItem item){
        int showTimeType = TimeAxisSortSPManager.getInstance().getShowTimeType();
        long time = 0l;
        if(showTimeType == 0){
            time = item.getCreateTime();
        }else if(showTimeType == 1){
            time = item.getWarningTime();
        }else if(showTimeType == 2){
            time = item.getFinishTime();
        }
        if(time > 0){
            return showTimeType;
        }
        // 默认返回创建时间
        return 0;
    }

    /**
     * Uses the same type-to-timestamp mapping as getShowTimeType, but for a given type and with no
     * fallback: an unknown type yields 0.
     */
    private long getShowTimeWithType(int type, ToDoItem item){
        long time = 0l;
        if(type == 0){
            time = item.getCreateTime();
        }else if(type == 1){
            time = item.getWarningTime();
        }else if(type == 2){
            time = item.getFinishTime();
        }
        return time;
    }

    /**
     * The create color is the starting value, so any type other than 1 or 2 gets it too.
     */
    private int getShowTimeTypeColorWithType(int type) {
        int color = getResources().getColor(R.color.prefix_to_do_time_c);
        if(type == 0){
            color = getResources().getColor(R.color.prefix_to_do_time_c);
        }else if(type == 1){
            color = getResources().getColor(R.color.prefix_to_do_time_w);
        }else if(type == 2){
            color = getResources().getColor(R.color.prefix_to_do_time_f);
        }
        return color;
    }


    @Override
    public void onClick(View v) {
        // Clicks before the first setDate do nothing. mContext is cast to Activity, so it must be
        // one. While it is finishing, the view's own context is used for the jump.
        if(mToDoItem == null) return;
        Context context = mContext;
        if(((Activity)mContext).isFinishing()){
            context = getContext();
        }
        JumpUtils.jumpToShowItemActivity(context, mToDoItem.getLocalId());
    }



    /**
     * Maps quadrant numbers 1 to 4 to background color resources; other values give 0.
     */
    private int getColorIdWithIu(int iu){
        switch (iu){
            case 1:
                return R.color.backgroundQuadrantOne;
            case 2:
                return R.color.backgroundQuadrantTwo;
            case 3:
                return R.color.backgroundQuadrantThree;
            case 4:
                return R.color.backgroundQuadrantFour;
            default:
                return 0;
        }
    }

    /**
     * Gives the labels for create, reminder and finish; any other type gives an empty string.
     */
    private String getShowTimeTypeStrWithType(int type){
        if(type == 0){
            return "创建";
        }else if(type == 1){
            return "提醒";
        }else if(type == 2){
            return "完成";
        }
        return "";
    }
}
