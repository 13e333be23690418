/*
 * Draws one day as a vertical timeline: a white line runs from 100 px below the top, which stands
 * for today's start, down to the bottom, which stands for 24 hours later. Each onDraw runs
 * sortList to place the labels. It then draws the line, a blinking dot and a dashed line at the
 * current time, and for each ItemData a colored dot with a dashed leader to a label, alternating
 * sides. All steps share mPaint, so each one sets the color, stroke and path effect it needs.
 */
package com.obreno.itodo.widget.finishAndTime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.obreno.itodo.R;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import skin.support.content.res.SkinCompatResources;

public class TimeLineView extends FrameLayout {

    /**
     * Half of one blink in ms: refresh raises the alpha from 0 to 255 over one such period and
     * lowers it over the next.
     */
    private final static long PER_TIME_SHINE = 1000;
    private static float TEXT_SIZE;
    private static int MAX_ITEM_NUM;
    private static final int TIME_LINE_MARGIN_TOP = 100;

    private static int ACTUAL_ITEM_NUM; // 实际渲染的节点数

    private static int ACTUAL_ITEM_HEIGHT;

    private static float TEXT_HEIGHT;

    private boolean mIsHorizontal = false; // 默认竖直

    /**
     * Side for the next label, true meaning left; onDraw resets it and each drawn item flips it.
     */
    private boolean left;

    private Paint mPaint;
    private Context mContext;
    private List<ItemData> mItemDataList = mockData();

    private int mCurrentTimeSpotAlpha = 255;

    private Timer mRefreshTimer;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(SkinCompatResources.getColor(mContext, R.color.color_white));


        // ViewGroups skip onDraw by default, so without this nothing here would be painted.
        setWillNotDraw(false); // 设置ViewGroup进行绘制

        TEXT_SIZE = getResources().getDimension(R.dimen.text_time_line);
        TEXT_HEIGHT = getTextHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Label positions depend on the current height, so they are recomputed on each draw rather
        // than only in setData.
        sortList();
        MAX_ITEM_NUM = (int) (getHeight() / (TEXT_HEIGHT + 20));
        left = true;
        drawTimeLine(canvas);
        drawCurrentTimeSpot(canvas); // 时间先后顺序
        drawCurrentTimeDottedLine(canvas);
        drawData(canvas);


    }

    public void refresh() {
        long currentTime = System.currentTimeMillis();

        // Even seconds fade in and odd seconds fade out. At 2500 ms the second is 2, which is
        // even, so alpha is 500 * 255 / 1000 = 127. At 3250 ms the second is odd, giving 255 - 63
        // = 192.
        if ((currentTime / PER_TIME_SHINE) % 2 == 0) {
            mCurrentTimeSpotAlpha = (int) ((currentTime % (PER_TIME_SHINE)) * 255 / PER_TIME_SHINE);
        } else {
            mCurrentTimeSpotAlpha = 255 - (int) ((currentTime % (PER_TIME_SHINE)) * 255 / PER_TIME_SHINE);
        }

        invalidate();
    }

    private void drawTimeLine(Canvas canvas) {
        // setColor replaces the alpha too, so the blink alpha left from the previous frame does
        // not fade the line.
        mPaint.setColor(SkinCompatResources.getColor(mContext, R.color.color_white));

        mPaint.setStrokeWidth(5.f);
        mPaint.setPathEffect(null);
        if (mIsHorizontal) {
            canvas.drawLine(0, (getBottom() - getTop()) / 2, getRight() - getLeft(),
                    (getBottom() - getTop()) / 2,
                    mPaint);
        } else {
            canvas.drawLine((getRight() - getLeft()) / 2, TIME_LINE_MARGIN_TOP,
                    (getRight() - getLeft()) / 2,
                    getBottom() - getTop(), mPaint);
        }
    }


    private void drawCurrentTimeSpot(Canvas canvas) {
        mPaint.setStrokeWidth(5.f);
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(mCurrentTimeSpotAlpha);
        mPaint.setPathEffect(null);

        if (mIsHorizontal) {

        } else {
            // Maps the time since today's start onto the line. In a 1300 px view at noon this
            // gives 100 + 1200 * 43200000 / 86400000 = 700. The math is done in long, so the
            // result truncates to whole pixels.
            canvas.drawCircle((getRight() - getLeft()) / 2, TIME_LINE_MARGIN_TOP +
                            (getBottom() - getTop() - TIME_LINE_MARGIN_TOP)
                                    * (System.currentTimeMillis() - BaseTimeUtils.getTodayStartTime()) / (24 * 60 * 60 * 1000)
                    , 10, mPaint);
        }
    }

    private void drawCurrentTimeDottedLine(Canvas canvas) {


        mPaint.setStrokeWidth(2.f);
        mPaint.setColor(SkinCompatResources.getColor(mContext, R.color.color_white));
        PathEffect mDashPathEffect = new DashPathEffect(new float[]{3, 10}, 0);
        mPaint.setPathEffect(mDashPathEffect);

        if (mIsHorizontal) {

        } else {
            float y = TIME_LINE_MARGIN_TOP +
                    (getBottom() - getTop() - TIME_LINE_MARGIN_TOP)
                            * (System.currentTimeMillis() - BaseTimeUtils.getTodayStartTime()) / (24 * 60 * 60 * 1000);

            canvas.drawLine(0, y, getRight() - getLeft(), y, mPaint);
        }
    }

    private void drawData(Canvas canvas) {
        if (CollectionUtils.isEmpty(mItemDataList)) {
            return;
        }

        for (ItemData data : mItemDataList) {
            drawDataItem(canvas, data);
        }
    }

    private void drawDataItem(Canvas canvas, ItemData data) {
        // Null entries return before left is flipped, so they do not use up a side.
        if (data == null) {
            return;
        }

        mPaint.setAlpha(255);

        mPaint.setStrokeWidth(5.f);
        mPaint.setColor(data.spotColor);
        mPaint.setPathEffect(null);
        float centerX = (getRight() - getLeft()) / 2;

        // The dot's y uses the same mapping as the current time, so a time before today lands
        // above the margin and one more than a day later lands below the bottom.
        float centerY = TIME_LINE_MARGIN_TOP +
                (getBottom() - getTop() - TIME_LINE_MARGIN_TOP)
                        * (data.time - BaseTimeUtils.getTodayStartTime()) / (24 * 60 * 60 * 1000);
        if (!mIsHorizontal) {
            canvas.drawCircle(centerX, centerY,
                    5, mPaint);
        }

        float x1 = (getRight() - getLeft()) / 2;
        float y1 = centerY;

        float x2;
        if (left) {
            // The leader ends 100 px left or right of the line, at the label's y from sortList, so
            // it slants whenever sortList moved the label.
            x2 = (getRight() - getLeft()) / 2 - TIME_LINE_MARGIN_TOP;
        } else {
            x2 = (getRight() - getLeft()) / 2 + TIME_LINE_MARGIN_TOP;
        }
        float y2 = data.y;


        mPaint.setColor(data.spotColor);
        PathEffect mDashPathEffect = new DashPathEffect(new float[]{2, 2}, 0);
        mPaint.setPathEffect(mDashPathEffect);
        mPaint.setStrokeWidth(2.f);
        canvas.drawLine(x1, y1, x2, y2, mPaint);

        float x3;
        float y3 = y2;
        if (left) {
            x3 = x2 - 30;
        } else {
            x3 = x2 + 30;
        }

        canvas.drawLine(x2, y2, x3, y3, mPaint);


        TextPaint textPaint = new TextPaint();
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(5.f);
        if (left) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
        mPaint.setTextSize(TEXT_SIZE);
        mPaint.setColor(data.spotColor);
        String title = data.title;
        if (title != null) {
            // Titles over 6 characters keep their first 6 followed by three dots; for example, 8
            // characters become 6 plus "...".
            if (title.length() > 6) {
                title = title.substring(0, 6) + "...";
            }
        }
        if (left) {
            // Left labels read title then HH:mm and end 10 px before the tick; right labels put
            // the time first and start 10 px after it. The baseline sits a quarter text height
            // below the tick.
            canvas.drawText(title + " " + BaseTimeUtils.getDateStrFromTimeMillis(data.time, new SimpleDateFormat("HH:mm")), x3 - 10, y3 + TEXT_HEIGHT / 4, mPaint);
        } else {
            canvas.drawText(BaseTimeUtils.getDateStrFromTimeMillis(data.time, new SimpleDateFormat("HH:mm")) + " " + title, x3 + 10, y3 + TEXT_HEIGHT / 4, mPaint);
        }


        left = !left;
    }

    private float getTextHeight() {
        Paint paint = new Paint();
        paint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private int getActualItemNum() {
        if (CollectionUtils.isEmpty(mItemDataList)) {
            return 0;
        }

        if (mItemDataList.size() >= MAX_ITEM_NUM) {
            return MAX_ITEM_NUM;
        } else {
            return mItemDataList.size();
        }
    }

    private float getActualItemHeight() {
        if (CollectionUtils.isEmpty(mItemDataList)) {
            return 0;
        }

        int itemNum = getActualItemNum();
        // When capped, each item gets TEXT_HEIGHT; otherwise the height is split in int math, e.g.
        // 1000 / 3 = 333. A MAX_ITEM_NUM of 0 takes the first branch, so the division never sees
        // 0.
        if (itemNum == MAX_ITEM_NUM) {
            return TEXT_HEIGHT;
        } else {
            return getHeight() / itemNum;
        }
    }

    public void setData(List<ItemData> itemDataList) {
        mItemDataList = itemDataList;

        sortList();
    }

    public static class ItemData {
        public long time;   // 时间点的时间起点
        /**
         * Label y, written by sortList; it starts 50 px above the dot.
         */
        public long y; // 点的坐标
        public String title; // 内容
        public long offset; // 文字偏移量
        public int spotColor; // 对文字时间点的颜色
    }

    private static List<ItemData> mockData() {
        List<ItemData> dataList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ItemData itemData = new ItemData();
            // nextInt(1000) picks one of 1000 slots across today, 86.4 s apart; slot 500 gives
            // noon.
            itemData.time = BaseTimeUtils.getTodayStartTime() + new Random().nextInt(1000)
                    * 24 * 60 * 60 * 1000L / 1000;
            itemData.spotColor = ToDoItemUtils.getColorWithIu(AppUtils.getApplicationContext(), new Random().nextInt(4) + 1);
            itemData.title = "只是测试一下只是测试一下";
            dataList.add(itemData);
        }

        return dataList;
    }

    /**
     * Keeps the list order and only sets label positions. Each y first comes from the item's time.
     * Then same-side labels less than TEXT_HEIGHT apart are spread: earlier ones move up into free
     * space, and the later one moves down by whatever remains. Items are taken top to bottom in
     * list order.
     */
    private void sortList() {
        Log.d("TimeLineView", "1");
        if (CollectionUtils.isEmpty(mItemDataList)) {
            return;
        }

        for (int i = 0; i < mItemDataList.size(); i++) {
            ItemData itemData = mItemDataList.get(i);
            // The label starts 50 px above its dot: a dot at 700 starts its label at 650.
            itemData.y = TIME_LINE_MARGIN_TOP +
                    (getBottom() - getTop() - TIME_LINE_MARGIN_TOP)
                            * (itemData.time - BaseTimeUtils.getTodayStartTime()) / (24 * 60 * 60 * 1000)
                    - 50;
        }

        // Labels alternate sides, so only items two apart can collide; that is why each item is
        // compared with the one two before it.
        for (int i = 2; i < mItemDataList.size(); i++) {
            ItemData formerData = mItemDataList.get(i - 2);
            ItemData laterData = mItemDataList.get(i);
            // Example with TEXT_HEIGHT 40: labels at 200 (index 0) and 230 (index 2) are 30 apart,
            // so offset is 10. Index 0 has 200 - 40 = 160 free above, which covers the offset, so
            // it moves to 190.
            float offset = TEXT_HEIGHT - (laterData.y - formerData.y);
            if (laterData.y - formerData.y < TEXT_HEIGHT) {
                // 如果和上一个点重叠了, 上一个点向上移动offset

                for (int j = i; j >= 0; j -= 2) {
                    if (j >= 2) {
                        ItemData firstData = mItemDataList.get(j - 2);
                        ItemData secondData = mItemDataList.get(j);
                        // The free space in this gap beyond one text height covers the offset, so
                        // the whole group moves up by it and the search stops.
                        if (secondData.y - firstData.y - TEXT_HEIGHT >= offset) {
                            for (int k = j; k < i; k += 2) {
                                ItemData midData = mItemDataList.get(k);
                                midData.y -= offset;
                            }
                            offset = 0;
                            break;
                        } else if (secondData.y - firstData.y - TEXT_HEIGHT > 0
                                && secondData.y - firstData.y - TEXT_HEIGHT < offset) {
                            float offsetMid = secondData.y - firstData.y - TEXT_HEIGHT;
                            for (int k = j; k < i; k += 2) {
                                ItemData midData = mItemDataList.get(k);
                                midData.y -= offsetMid;
                            }
                            offset -= offsetMid;
                        }
                    } else {
                        // First label on this side: its free space is measured from the top of the
                        // view.
                        ItemData midData = mItemDataList.get(j);
                        if (midData.y - TEXT_HEIGHT >= offset) {
                            for (int k = j; k < i; k += 2) {
                                ItemData data = mItemDataList.get(k);
                                data.y -= offset;
                            }
                            offset = 0;
                            break;
                        } else if (midData.y - TEXT_HEIGHT > 0 && midData.y - TEXT_HEIGHT < offset) {
                            float offsetMid = midData.y - TEXT_HEIGHT;
                            for (int k = j; k < i; k += 2) {
                                ItemData data = mItemDataList.get(k);
                                data.y -= offsetMid;
                            }
                            offset -= offsetMid;
                        }
                    }

                }

                // What could not be moved up pushes the later label down instead.
                if (offset > 0) {
                    laterData.y += offset;
                }
            }
            Log.d("TimeLineView", "2");
        }
    }



}
