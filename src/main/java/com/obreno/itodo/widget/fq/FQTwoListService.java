/*
 * Supplies the rows for the second-quadrant list of the four-quadrant home-screen widget. The
 * widget host binds this service and asks onGetViewFactory for a factory. Each factory loads the
 * quadrant's items from the database into one static list that all factories share, reloads it
 * when the host signals a data change, and turns each item into a row through getToDoItemLayout
 * and setData. Every row carries two fill-in intents, and the widget's click template turns them
 * into broadcasts for IToDoFQWidget.onReceive. The shared list is emptied only when the last live
 * factory is destroyed.
 */
package com.obreno.itodo.widget.fq;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.app.NotificationCompat;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBControllerNew;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemLayout;
import com.obreno.itodo.newui.todocontainer.NewToDoConfig;
import com.obreno.itodo.notification.ItodoNotificationManager;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.library.base.BaseTextUtils;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供RemoteView对象到GridView、ListView或StackView等container视图
 * 提供 ListView 相关 Item Layout + Data ，可供集合控件 GridView、ListView、StackView 使用。
 */
public class FQTwoListService extends RemoteViewsService {

    public static List<String> times = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * A new factory is built for each bind request on the application context; the constructor
     * does not read the intent.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(getApplicationContext(), intent);
    }

    private void checkStartForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    FQTwoListService.this,
                    ItodoNotificationManager.getInstance().getSilenceChannelId());
            builder.setVibrate(new long[]{0});
            builder.setDefaults(8);
            startForeground(33, ItodoNotificationManager.getInstance().getAliveNotification(FQTwoListService.this));
        }
    }



    /**
     * 提供 ListView Item Layout + Data
     */
    public static class ListRemoteViewsFactory implements RemoteViewsFactory {
        private Context mContext;
        /**
         * Static, so every factory and refreshData see the same list; it is replaced by assignment
         * on each reload.
         */
        public static List<ToDoItem> mList;

        /**
         * Number of factory instances that have been created and not yet destroyed.
         */
        private static int sLiveCount;

        /**
         * The factory counts itself as live before loading, so onDestroy can tell whether another
         * factory still needs the shared list.
         */
        public ListRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            synchronized (ListRemoteViewsFactory.class) {
                sLiveCount++;
            }
            mList = DBControllerNew.newInstance().queryWidgetListFQTwo();
            // Looper.prepare throws if the thread already has a Looper, so it is called only when
            // none exists.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        }

        /**
         * Reassigns the shared list for all factories at once; getViewAt takes a local snapshot,
         * so a reassignment during a read cannot mix two lists.
         */
        public static void refreshData() {
            mList = DBControllerNew.newInstance().queryWidgetListFQTwo();
        }


        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // Runs when IToDoFQWidget.updateAppWidget calls notifyAppWidgetViewDataChanged for the
            // second-quadrant list, so the host's next getCount and getViewAt read fresh rows.
            refreshData();
        }

        @Override
        public void onDestroy() {
            // Releases the shared list only when no other factory is still using it.
            synchronized (ListRemoteViewsFactory.class) {
                // Example: with two factories live, the first destroy leaves one and keeps the
                // list, and the second reaches zero and swaps in an empty list so getCount returns
                // 0; clamping keeps an extra destroy from driving the count below zero.
                sLiveCount--;
                if (sLiveCount <= 0) {
                    sLiveCount = 0;
                    mList = new ArrayList<>();
                }
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // The shared list can be replaced between getCount and getViewAt, so out-of-range
            // positions return null instead of throwing, and one snapshot serves the check and the read.
            List<ToDoItem> list = mList;
            if (position < 0 || position >= list.size()) {
                return null;
            }
            // Falls back to the application context so the package name and resources for the row
            // are still available.
            if (mContext == null) {
                mContext = AppUtils.getApplicationContext();
            }
            RemoteViews rv = getToDoItemLayout(mContext, list.get(position), position);

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading row.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every row uses the single widget_item_warned layout built in getToDoItemLayout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an id follows the row slot, not the item.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // False fits getItemId, whose ids are positions and so change when the list is
            // reloaded.
            return false;
        }
    }

    /**
     * 得到一个待办事项RemoteView
     *
     * @param context context
     * @return 一个待办事项RemoteView
     */
    static RemoteViews getToDoItemLayout(Context context, ToDoItem toDoItem,
                                         int position) {
        // Each call builds a new row from widget_item_warned and fills it in place; no click
        // callback is passed, because clicks travel as fill-in intents.
        RemoteViews result = new RemoteViews(context.getPackageName(),
                R.layout.widget_item_warned);
        setData(context, result, toDoItem, null, position);
        return result;
    }

    /**
     * 设置to do item layout的内容
     *
     * @param layout   layout
     * @param toDoItem one to do item
     * @param callBack 点击回调
     */
    static void setData(Context context, RemoteViews layout, ToDoItem toDoItem,
                        ToDoItemLayout.ItemFinishClickCallBack callBack, int position) {
        // 设置标题和内容
        layout.setTextViewText(R.id.item_to_do_time,
                BaseTimeUtils.getStringTimeShort(toDoItem.getStartTime()));
        layout.setTextViewText(R.id.item_to_do_title, toDoItem.getTitle());
        // The detail is shown only when it has content; otherwise the view is GONE, so the row
        // collapses instead of leaving a blank line.
        if (!BaseTextUtils.isContentEmpty(toDoItem.getDetail())) {
            layout.setTextViewText(R.id.item_to_do_detail, toDoItem.getDetail());
            layout.setViewVisibility(R.id.item_to_do_detail, View.VISIBLE);
        } else {
            layout.setViewVisibility(R.id.item_to_do_detail, View.GONE);
        }

        // 图标
        layout.setImageViewResource(R.id.item_to_do_icon,
                ToDoItemUtils.getDrawableIdWithId(toDoItem.getIu(), toDoItem.getHasFinished()));
        // The loop icon resource is chosen by the item's quadrant, but the icon is visible only
        // for items whose loop type is not TYPE_NORMAL.
        layout.setImageViewResource(R.id.item_to_do_loop_icon, NewToDoConfig.getLoopIconResIdWithIu(toDoItem.getIu()));
        layout.setViewVisibility(R.id.item_to_do_loop_icon, toDoItem.getLoopType() != ToDoItem.TYPE_NORMAL ? View.VISIBLE : View.GONE);

        //点击图标弹出完成对话框
        Intent itemClick = new Intent("android.appwidget.action.item.click.fq");
        // Both fill-in intents use the same action and differ only in the show extra. It is false
        // here on the icon container, and onReceive answers it with the finish dialog; it is true
        // below on the detail container, which opens the item page. The host merges each one into
        // the list's template broadcast from IToDoFQWidget.
        itemClick.setPackage(context.getPackageName());
        itemClick.putExtra("show", false);
        // onReceive reads this extra with getStringExtra and returns early when it is empty.
        itemClick.putExtra("id_itodo_warning_receiver", toDoItem.getLocalId());
        layout.setOnClickFillInIntent(R.id.item_to_do_icon_container, itemClick);

        //点击内容跳转到展示页面
        Intent itemClick1 = new Intent("android.appwidget.action.item.click.fq");

        itemClick1.setPackage(context.getPackageName());
        itemClick1.putExtra("show", true);
        itemClick1.putExtra("id_itodo_warning_receiver", toDoItem.getLocalId());
        layout.setOnClickFillInIntent(R.id.item_to_do_detail_container, itemClick1);
    }

}
