/*
 * Provides a home-screen list widget with rows read from DBControllerNew.queryWidgetListFQThree.
 * The service creates one ListRemoteViewsFactory per onGetViewFactory call. Construction and
 * onDataSetChanged both reload the static mList that every factory of the class reads. The host
 * asks getCount for the size and getViewAt for each row, and setData fills the widget_item_warned
 * layout and attaches two click fill-in intents with the .fq action and the item's local id.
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

public class FQThreeListService extends RemoteViewsService {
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

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // 初始化数据,返回构造的 RemoteViewsFactory 对象
        return new ListRemoteViewsFactory(this.getApplicationContext(), intent);
    }

    /**
     * Starts the service in the foreground on API 26 and above, using the notification
     * ItodoNotificationManager provides; older versions skip it.
     */
    private void checkStartForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                    ItodoNotificationManager.getInstance().getSilenceChannelId());
            builder.setVibrate(new long[]{0L});
            builder.setDefaults(8);
            startForeground(33, ItodoNotificationManager.getInstance().getAliveNotification(this));
        }
    }

    public static class ListRemoteViewsFactory implements RemoteViewsFactory {

        /**
         * Shared across all factories of this class, so whichever constructor or refreshData ran
         * last determines every bound widget's rows.
         */
        public static List<ToDoItem> mList;
        private Context mContext;

        public ListRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            mList = DBControllerNew.newInstance().queryWidgetListFQThree();
            // Looper.prepare may run only once per thread, so it is skipped when a Looper already
            // exists.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

        }

        /**
         * Swaps in a freshly queried list rather than editing the old one, which is why getViewAt
         * works on a local reference.
         */
        public static void refreshData() {
            mList = DBControllerNew.newInstance().queryWidgetListFQThree();
        }

        @Override
        public void onCreate() {
        }

        /**
         * Invoked by the host when the collection data is flagged as changed; this reload is what
         * lets later getCount and getViewAt calls see database changes.
         */
        @Override
        public void onDataSetChanged() {
            refreshData();

        }

        @Override
        public void onDestroy() {
            // mList is shared with the other factories of this class, so it is left for them.
        }

        /**
         * Counts from the current shared list, which another factory may have replaced since this
         * one was built.
         */
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // mList is static and can be replaced through refreshData, so one snapshot of it is used
            // for both the check and the read. A position outside it returns null instead of throwing.
            List<ToDoItem> list = mList;
            if (position < 0 || position >= list.size()) {
                return null;
            }
            mContext = mContext != null ? mContext : AppUtils.getApplicationContext();
            return getToDoItemLayout(mContext, list.get(position), position);
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        /**
         * One view type, since every row comes from the same widget_item_warned layout.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * The position is the id; with hasStableIds false, ids are not treated as staying with the
         * same item across reloads.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }


    /**
     * Creates a new RemoteViews per item and delegates all filling to setData, with no click
     * callback.
     */
    static RemoteViews getToDoItemLayout(Context context, ToDoItem item, int position) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_item_warned);
        FQThreeListService.setData(context, view, item, null, position);

        return view;
    }

    static void setData(Context context, RemoteViews view, final ToDoItem item, ToDoItemLayout.ItemFinishClickCallBack back, int position) {
        view.setTextViewText(R.id.item_to_do_time,
                BaseTimeUtils.getStringTimeShort(item.getStartTime()));
        view.setTextViewText(R.id.item_to_do_title, item.getTitle());
        // Detail text goes in only when it has content; otherwise GONE removes the view from the
        // row's layout.
        if (!BaseTextUtils.isContentEmpty(item.getDetail())) {
            view.setTextViewText(R.id.item_to_do_detail, item.getDetail());
            view.setViewVisibility(R.id.item_to_do_detail, View.VISIBLE);
        } else {
            view.setViewVisibility(R.id.item_to_do_detail, View.GONE);
        }

        // The main icon is resolved from iu and the finished flag together.
        view.setImageViewResource(R.id.item_to_do_icon,
                ToDoItemUtils.getDrawableIdWithId(item.getIu(), item.getHasFinished()));
        view.setImageViewResource(R.id.item_to_do_loop_icon,
                NewToDoConfig.getLoopIconResIdWithIu(item.getIu()));
        // Only items whose loop type is not TYPE_NORMAL show the loop icon.
        view.setViewVisibility(R.id.item_to_do_loop_icon,
                item.getLoopType() != ToDoItem.TYPE_NORMAL ? View.VISIBLE : View.GONE);
        // The host merges these fill-in intents into the list view's pending-intent template, so
        // they rely on one being set. The item icon sends show=false.
        Intent intentFinish = new Intent("android.appwidget.action.item.click.fq");
        intentFinish.setPackage(context.getPackageName());
        intentFinish.putExtra("show", false);
        intentFinish.putExtra("id_itodo_warning_receiver", item.getLocalId());
        view.setOnClickFillInIntent(R.id.item_to_do_icon_container, intentFinish);
        // The warning-mode icon sends the same action and local id but show=true.
        Intent intentPostpone = new Intent("android.appwidget.action.item.click.fq");
        intentPostpone.setPackage(context.getPackageName());
        intentPostpone.putExtra("show", true);
        intentPostpone.putExtra("id_itodo_warning_receiver", item.getLocalId());
        view.setOnClickFillInIntent(R.id.item_to_do_warning_mode_icon_container, intentPostpone);
    }
}
