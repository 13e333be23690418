/*
 * Serves the rows of a second widget list, filled with the items DBController.queryToDoListToStart
 * returns. onGetViewFactory builds a ListRemoteViewsFactory whose constructor and onDataSetChanged
 * store the query result in the outer class's static mList. getCount and getViewAt read that list
 * and build each row through getToDoItemLayout and setData. Unlike NotFinishedListService, there
 * is no count of live factories and the list is never cleared, so the last query stays until the
 * next one replaces it.
 */
package com.obreno.itodo.widget.finishAndTime;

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
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemLayout;
import com.obreno.itodo.newui.todocontainer.NewToDoConfig;
import com.obreno.itodo.notification.ItodoNotificationManager;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.library.base.BaseTextUtils;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.utils.AppUtils;

import java.util.List;

public class ToWarningListService extends RemoteViewsService {
    /**
     * Replaced, never modified, by each factory construction and each refreshData, so every
     * factory reads the latest query.
     */
    public static List<ToDoItem> mList;  //  数据源

    //生命周期：oncreate()->onStart()->onBind()->onGetViewFactory()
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

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory per bind; its constructor overwrites mList for every factory already
        // bound.
        return new ListRemoteViewsFactory(getApplicationContext(), intent);
    }


    private void checkStartForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, ItodoNotificationManager.getInstance().getSilenceChannelId());
            long[] pattern = {0};
            mBuilder.setVibrate(pattern);
            mBuilder.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE);

            // Reached only on API 26 and above; the service goes to the foreground under
            // notification id 33 with the notification ItodoNotificationManager supplies.
            startForeground(33, ItodoNotificationManager.getInstance().getAliveNotification(this));
        }
    }

    /**
     * Builds a row without a position, unlike the not-finished list; null goes in the callback
     * slot because taps travel as fill-in intents.
     */
    static RemoteViews getToDoItemLayout(Context context, ToDoItem item) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_item_warned); //这里返回的就是item对应的布局啦
        setData(context, view, item, null);
        return view;
    }

    //填充数据
    static void setData(Context context, RemoteViews view, ToDoItem item, ToDoItemLayout.ItemFinishClickCallBack itemFinishClickCallBack) {
        view.setTextViewText(R.id.item_to_do_time, BaseTimeUtils.getStringTimeShort(item.getStartTime()));
        view.setTextViewText(R.id.item_to_do_title, item.getTitle());

        // Empty detail content collapses the detail view with GONE, so it takes no space.
        if (!BaseTextUtils.isContentEmpty(item.getDetail())) {
            view.setTextViewText(R.id.item_to_do_detail, item.getDetail());
            view.setViewVisibility(R.id.item_to_do_detail, View.VISIBLE);
        } else {
            view.setViewVisibility(R.id.item_to_do_detail, View.GONE);
        }

        view.setImageViewResource(R.id.item_to_do_icon, ToDoItemUtils.getDrawableIdWithId(item.getIu(), item.getHasFinished()));
        view.setImageViewResource(R.id.item_to_do_loop_icon, NewToDoConfig.getLoopIconResIdWithIu(item.getIu()));
        // Items whose loop type is TYPE_NORMAL hide the loop icon; any other type shows the icon
        // picked for their iu.
        view.setViewVisibility(R.id.item_to_do_loop_icon, item.getLoopType() == ToDoItem.TYPE_NORMAL ? View.GONE : View.VISIBLE);

        Intent clickFinishIntent=new Intent("android.appwidget.action.item.click");
        clickFinishIntent.setPackage(context.getPackageName());  //  设置组件所在的包，安全机制
        // show false identifies a tap on the icon container and show true below a tap on the row;
        // both carry the item's local id under the same key.
        clickFinishIntent.putExtra("show",false);    //  设置数据
        clickFinishIntent.putExtra("id_itodo_warning_receiver",item.getLocalId());
        view.setOnClickFillInIntent(R.id.item_to_do_icon_container,clickFinishIntent); //给item设置事件，发出点击广播，让receiver处理



        Intent clickRewindIntent=new Intent("android.appwidget.action.item.click");
        clickRewindIntent.setPackage(context.getPackageName());  //  设置组件所在的包，安全机制
        clickRewindIntent.putExtra("show",true);    //  设置数据
        clickRewindIntent.putExtra("id_itodo_warning_receiver",item.getLocalId());
        view.setOnClickFillInIntent(R.id.lv_list_item,clickRewindIntent); //给item设置事件，发出点击广播，让receiver处理
    }


    public static class ListRemoteViewsFactory implements RemoteViewsFactory {
        private Context mContext;

        public ListRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            // 初始化数据源
            mList = DBController.newInstance().queryToDoListToStart();
            // A Looper is prepared only when the thread has none, because preparing twice throws.
            if (Looper.myLooper() == null) {
                Looper.prepare(); // 为当前线程创建一个新的消息队列
            }
        }

        public static void refreshData() {
            mList = DBController.newInstance().queryToDoListToStart();
        }

        //如果是耗时操作的话就可以放在这里，这个方法是在线程中调用
        @Override
        public void onDataSetChanged() {
            // The reload runs when the framework calls this before rebuilding rows, so getCount
            // and getViewAt then see the new query.
            refreshData();

        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onDestroy() {
            // mList is shared with the factories still bound, so it is left as it is.
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        //是滚动时更新item的数据，从集合中去取相应位置的数据
        @Override
        public RemoteViews getViewAt(int position) {
            // position表示将更新的wiget的item位置，获取此item布局
            List<ToDoItem> list = mList;
            // The local copy keeps the check and the get on one list if mList is swapped
            // meanwhile; out-of-range positions return null.
            if (position < 0 || position >= list.size()) {
                return null;
            }
            if (mContext == null) {
                // Falls back to the application context from AppUtils when no context was given.
                mContext = AppUtils.getApplicationContext();
            }
            return getToDoItemLayout(mContext, list.get(position));
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they move to other items when the list changes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
