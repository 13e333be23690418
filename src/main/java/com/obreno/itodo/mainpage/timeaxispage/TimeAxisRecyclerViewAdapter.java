/*
 * Feeds a RecyclerView with one TimeAxisItemLayout row per to-do item and keeps a blinking "now"
 * spot placed on the time axis view from a background Timer. Each bind records the row's layout at
 * its position in mItemLayouts. Every 100 ms the timer takes a snapshot of mData and mItemLayouts
 * under the adapter lock and walks the rows, adding up their heights. It finds where the current
 * time falls between neighbouring items' start times and passes that y position and a pulsing
 * alpha to TimeAxisRecyclerView. setData swaps the list and resets the layouts under the same
 * lock, and clear cancels the timer.
 */
package com.obreno.itodo.mainpage.timeaxispage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.newui.TimeAxisItemLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimeAxisRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ToDoItem> mData;
    /**
     * Row layouts indexed by adapter position. They are filled in onBindViewHolder and read by the
     * timer, which takes the layout at index i to show item i of mData.
     */
    private List<TimeAxisItemLayout> mItemLayouts;
    private View mParent;
    private TimeAxisRecyclerView mTimeAxisTimeLineView;

    private TimeViewHolder lastTimeVH;
    private DetailViewHolder lastDetailVH;

    private Timer timeLineTimer;

    /**
     * Length in ms of one fade-in or fade-out of the spot; a full blink takes twice this.
     */
    private long PER_TIME_SHINE = 1000l;

    public TimeAxisRecyclerViewAdapter(Context context, List<ToDoItem> data, TimeAxisRecyclerView timeAxisTimeLineView) {
        mContext = context;
        mData = data;
        mItemLayouts = new ArrayList<>();
        mTimeAxisTimeLineView = timeAxisTimeLineView;
        // The timer starts together with the adapter, so clear must be called to stop its thread.
        initTimeLineTimer();
    }

    /**
     * synchronized so the timer never pairs the new list with the old layouts. The layouts list
     * starts empty again and refills as rows are rebound after notifyDataSetChanged.
     */
    public synchronized void setData(List<ToDoItem> data){
        mData = data;
        mItemLayouts = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void clear(){
        if(timeLineTimer != null){
            timeLineTimer.cancel();
        }
    }

    private void initTimeLineTimer(){
        // The timer is created only while the field is null, and clear cancels it without
        // resetting the field, so a cancelled timer is never recreated.
        if(timeLineTimer == null){
            timeLineTimer = new Timer();
            timeLineTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The UI thread replaces and grows both lists, so the run works on a copy of
                    // the pair taken under the adapter's lock.
                    List<ToDoItem> mData;
                    List<TimeAxisItemLayout> mItemLayouts;
                    synchronized (TimeAxisRecyclerViewAdapter.this) {
                        mData = TimeAxisRecyclerViewAdapter.this.mData;
                        mItemLayouts = new ArrayList<>(TimeAxisRecyclerViewAdapter.this.mItemLayouts);
                    }
                    // With no bound rows there is nothing to measure, so the view is told to hide
                    // the spot.
                    if(mData == null || mItemLayouts == null || mItemLayouts.size() == 0) {
                        mTimeAxisTimeLineView.setHideSpotWhenEmpty(true);
                        return;
                    }
                    mTimeAxisTimeLineView.setHideSpotWhenEmpty(false);
                    float accumulationHeight = 0f;
                    // accumulationHeight holds the summed heights of the rows above, turning a
                    // row's local spot offset into a y for the whole list. The walk treats items
                    // as ordered from the latest start time at the top to the earliest at the
                    // bottom.
                    for (int i = 0; i <= mItemLayouts.size() - 1; i++) {
                        TimeAxisItemLayout currentLayout = mItemLayouts.get(i);

                        ToDoItem lastTimeItem = null;
                        TimeAxisItemLayout lastTimeLayout = null;

                        if(i - 1 >= 0) {
                            lastTimeItem = mData.get(i - 1);
                            lastTimeLayout = mItemLayouts.get(i - 1);
                        }

                        ToDoItem currentItem = mData.get(i);

                        ToDoItem nextTimeItem = null;
                        TimeAxisItemLayout nextTimeLayout = null;
                        if(i + 1 <= mItemLayouts.size() - 1) {
                            nextTimeItem = mData.get(i + 1);
                            nextTimeLayout = mItemLayouts.get(i + 1);
                        }

                        // Example: when the second count is even and the millisecond part is 250,
                        // alpha is 250 * 255 / 1000 = 63; one second later it is 255 - 63 = 192.
                        long currentTimeMillis = System.currentTimeMillis();
                        // alpha rises and falls between 0 and 255 every PER_TIME_SHINE ms
                        int alpha = currentTimeMillis / PER_TIME_SHINE % 2 == 0
                                ? (int) (currentTimeMillis % PER_TIME_SHINE * 255 / PER_TIME_SHINE)
                                : (int) (255 -(currentTimeMillis % PER_TIME_SHINE * 255 / PER_TIME_SHINE));

                        // This item has already started. If there is no row above, now lies above
                        // every item and the spot goes into the top row. If the row above starts
                        // after now, the spot lies between the two rows. Otherwise the row's
                        // height is added at the end of the loop.
                        if (currentItem.getStartTime() < currentTimeMillis){
                            // current < now
                            if (lastTimeItem == null) {
                                // top spot status
                                float y = accumulationHeight + currentLayout.getSpotYOffset(currentLayout.getHalfTimeLineHeight() / 2f, true);
                                mTimeAxisTimeLineView.setDrawTimeSpotStatus(y, alpha);
                                break;
                            } else if (lastTimeItem.getStartTime() > currentTimeMillis) {
                                // last > now

                                // 开始时间相同，则为一个位置，跳过这个循环，直接去下一个循环
                                long space = lastTimeItem.getStartTime() - currentItem.getStartTime();
                                // A zero gap would also divide by zero in jiatu1 below.
                                if(space == 0){
                                    accumulationHeight += currentLayout.getHeight();
                                    continue;
                                }

                                float halfLastTimeLineHeight = lastTimeLayout.getHalfTimeLineHeight();
                                float halfCurrentTimeLineHeight = currentLayout.getHalfTimeLineHeight();
                                // 绘制当前位置的百分比  （当前时间 - 当前时间戳） /  (上一时间戳 - 当前时间戳)
                                float jiatu1 = (currentTimeMillis - currentItem.getStartTime()) / (float) space;
                                // current 到 last的百分比  (当前时间线高度部分) / (上下时间线高度部分)
                                float jiatu2 = halfCurrentTimeLineHeight / (float) (halfLastTimeLineHeight + halfCurrentTimeLineHeight);
                                // Example: current starts at 1000, last at 3000 and now is 1500,
                                // so jiatu1 = 500 / 2000 = 0.25. With half heights of 60 (current)
                                // and 40 (last), jiatu2 = 60 / 100 = 0.6. Since 0.25 < 0.6, the
                                // spot is drawn in this row at offset 0.25 * 100 = 25.
                                if (jiatu1 < jiatu2) {// current < heightPercent
                                    // 在current上部
                                    // current Y offset = current Y + (currentTime - currentStartTime) / (lastStartTime - currentStartTime) * (last.halfHeight + current.halfHeight);
                                    float y = accumulationHeight + currentLayout.getSpotYOffset((currentTimeMillis - currentItem.getStartTime()) / (float) space * (halfLastTimeLineHeight + halfCurrentTimeLineHeight), true);
                                    mTimeAxisTimeLineView.setDrawTimeSpotStatus(y, alpha);
                                    break;
                                } else {
                                    // 在下部，继续循环
                                    accumulationHeight += currentLayout.getHeight();
                                    continue;
                                }
                            }
                        } else {
                            // current >= now
                            if (nextTimeItem == null) {
                                // This item has not started and no row lies below, so now is past
                                // the end of the list and the spot goes into this last row.
                                float y = accumulationHeight + currentLayout.getSpotYOffset(currentLayout.getHalfTimeLineHeight() / 2f, false);
                                mTimeAxisTimeLineView.setDrawTimeSpotStatus(y, alpha);
                                break;
                            } else if (nextTimeItem.getStartTime() < currentTimeMillis) {
                                // current >= now,
                                // now > next

                                // 开始时间相同，则为一个位置，跳过这个循环，直接去下一个循环
                                long space = currentItem.getStartTime() - nextTimeItem.getStartTime();
                                if(space == 0){
                                    accumulationHeight += currentLayout.getHeight();
                                    continue;
                                }

                                float halfNextTimeLineHeight = nextTimeLayout.getHalfTimeLineHeight();
                                float halfCurrentTimeLineHeight = currentLayout.getHalfTimeLineHeight();
                                // 绘制当前位置的百分比  （当前时间 - 后一时间戳） /  (当前时间戳 - 后一时间戳)
                                float jiatu1 = (currentTimeMillis - nextTimeItem.getStartTime()) / (float) space;
                                // current 到 next的百分比  (后一时间线高度部分) / (上下时间线高度部分)
                                float jiatu2 = (halfNextTimeLineHeight) / (float) (halfNextTimeLineHeight + halfCurrentTimeLineHeight);
                                // Example: current starts at 2000, next at 1000 and now is 1800,
                                // so jiatu1 = 800 / 1000 = 0.8. With half heights of 60 (current)
                                // and 40 (next), jiatu2 = 40 / 100 = 0.4. Since 0.8 > 0.4, the
                                // spot goes into this row at 0.8 * 100 - 40 = 40. Otherwise it is
                                // left for the next row.
                                if (jiatu1 > jiatu2) {// next + heightPercent < now
                                    // 在next上部
                                    // current Y offset = current Y + (currentTime - nextStartTime) / (currentStartTime - nextStartTime) * (current.halfHeight + next.halfHeight) - next.halfHeight;
                                    float y = accumulationHeight + currentLayout.getSpotYOffset((currentTimeMillis - nextTimeItem.getStartTime()) / (float) (space) * (halfNextTimeLineHeight + halfCurrentTimeLineHeight) - halfNextTimeLineHeight, false);
                                    mTimeAxisTimeLineView.setDrawTimeSpotStatus(y, alpha);
                                    break;
                                } else {
                                    // 在current部分
                                    accumulationHeight += currentLayout.getHeight();
                                    continue;
                                }
                            }
                        }
                        // Reached when now does not sit next to this row, for example when this
                        // item and the next are both still in the future. Adding the height makes
                        // the next row's offsets start below this one.
                        accumulationHeight += currentLayout.getHeight();
                    }
                }
            }, 100l, 100l);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent gives a null holder. Otherwise every view type gets a fresh
        // TimeAxisItemLayout, and mParent keeps the first parent seen.
        if(parent == null)
            return null;

        if(mParent == null){
            mParent = parent;
        }

        return new TimeDetailViewHolder(new TimeAxisItemLayout(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each bind sets full width and content height on the row, replacing whatever layout
        // params it had.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        if(holder instanceof TimeDetailViewHolder){
            TimeDetailViewHolder timeDetailViewHolder = (TimeDetailViewHolder)holder;

            // Locked against the timer's snapshot. A position the list already reaches replaces
            // its slot; any other position appends the layout at the end.
            synchronized (this) {
                if(mItemLayouts.size() > position){
                    mItemLayouts.set(position, timeDetailViewHolder.timeAxisItemLayout);
                }else{
                    mItemLayouts.add(timeDetailViewHolder.timeAxisItemLayout);
                }
            }

            timeDetailViewHolder.timeAxisItemLayout.setData(mData.get(position));
            timeDetailViewHolder.timeAxisItemLayout.setLayoutParams(params);

        }


        // These holder types map two adapter rows to one item by halving the position, so rows 4
        // and 5 both show item 2.
        if(holder instanceof TimeViewHolder){
            TimeViewHolder timeViewHolder = (TimeViewHolder)holder;
            timeViewHolder.timeLayout.setDate(mData.get(position/2));
            timeViewHolder.timeLayout.setLayoutParams(params);
        }else if(holder instanceof DetailViewHolder){
            DetailViewHolder detailViewHolder = (DetailViewHolder)holder;

            detailViewHolder.detailLayout.setDate(mData.get(position/2));
            detailViewHolder.detailLayout.setLayoutParams(params);

        }
    }




    @Override
    public int getItemCount() {
        // One row per item, so mData must not be null here.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares type 0, matching the single holder kind built in onCreateViewHolder.
        return 0;
    }



    /**
     * itemView is cast, so it must be a TimeAxisItemLayout.
     */
    class TimeDetailViewHolder extends RecyclerView.ViewHolder {

        TimeAxisItemLayout timeAxisItemLayout;

        public TimeDetailViewHolder(View itemView) {
            super(itemView);
            timeAxisItemLayout = (TimeAxisItemLayout) itemView;
        }
    }

    /**
     * Holds a time-column layout (itemView is cast to it) and a reference to a detail holder.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder{


        TimeAxisItemTimeLayout timeLayout;
        DetailViewHolder lastDetailVH;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeLayout = (TimeAxisItemTimeLayout)itemView;
        }
    }

    /**
     * Holds a detail-column layout (itemView is cast to it) and a reference to a time holder.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder{

        TimeAxisItemDetailLayout detailLayout;
        TimeViewHolder lastTimeVH;

        public DetailViewHolder(View itemView) {
            super(itemView);
            detailLayout = (TimeAxisItemDetailLayout)itemView;
        }
    }
}
