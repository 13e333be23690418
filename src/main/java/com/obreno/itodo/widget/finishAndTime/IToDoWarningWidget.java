/*
 * Drives a home-screen widget with two pages of to-do lists, one for started and upcoming items
 * and one for unfinished and finished items. onUpdate records the widget ids, manager and context
 * in static fields, registers a broadcast receiver if none is held, and calls initAppWidget for
 * each id. initAppWidget wires the click intents, the page state and the four collection lists.
 * Later refreshes go through the static updateAppWidget, which rewrites only titles and page
 * visibility and asks each list to reload. Clicks come back as broadcasts to onReceive, which
 * throttles them to one per second and then opens an item, shows the finish dialog or flips the
 * page.
 */
package com.obreno.itodo.widget.finishAndTime;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.obreno.itodo.Intentkeys;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.newui.additem.AddItemActivityV2;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.itodo.utils.ReportUtils;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.itodo.welcome.WelcomeActivity;
import com.obreno.itodo.widget.WidgetSignActivity;
import com.obreno.itodo.widget.fq.IToDoFQWidget;
import com.obreno.library.utils.AppUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * 待办提醒/完成情况桌面Widget
 */

public class IToDoWarningWidget extends AppWidgetProvider {

    /**
     * Time of the last broadcast that onReceive let through, in epoch milliseconds; 0 means none
     * yet.
     */
    static long timeLastClick;
    static long timeLastUpdate;
    /**
     * Static state shared by every provider instance and by the static refresh methods. onUpdate
     * fills it, and initAppWidget/updateAppWidget refill the manager from the system and the ids
     * from SharedPreferences when the fields are empty.
     */
    public static int[] appWidgetIds;
    /**
     * Selects the page: true shows the started/upcoming lists, false (the default) the
     * unfinished/finished lists. It is held only in this static field, so every widget shows the
     * same page.
     */
    public static boolean isWarningPage;
    public static AppWidgetManager appWidgetManager;
    public static Context context;
    /**
     * Broadcast template shared by all four lists of every widget; a clicked row adds its own
     * extras on top of it.
     */
    public static PendingIntent finishItemPendingIntent;
    /**
     * Receiver registered on the application context in onUpdate and removed in onDisabled; null
     * means none is registered.
     */
    private static IToDoListReceiver warningReceiver;

    /**
     * Re-runs the full setup for every stored widget id using the application context, and does
     * nothing when no widget ids are known or no context is available.
     */
    public static void initAppWidget() {
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(getContext());
        }
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            appWidgetIds = SharedPreferencesManager.getWarningAppWidgetIds();
        }
        if (appWidgetManager == null || getContext() == null || appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            initAppWidget(AppUtils.getApplicationContext(), appWidgetManager, appWidgetId);
        }
    }

    /**
     * Refreshes all widgets in place. partiallyUpdateAppWidget merges only the title, colour and
     * page changes into the existing views, so the click intents and list adapters set by
     * initAppWidget stay attached. The notify calls then make each list's adapter reload its rows.
     */
    public static void updateAppWidget() {
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(getContext());
        }
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            appWidgetIds = SharedPreferencesManager.getWarningAppWidgetIds();
        }
        if (appWidgetManager == null || getContext() == null || appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        String widgetText = getContext().getString(R.string.appwidget_title_finish_time);
        RemoteViews views = new RemoteViews(getContext().getPackageName(), R.layout.ito_do_warning_widget_horizontal);
        views.setTextViewText(R.id.appwidget_text, widgetText);

        // 更新text值和各组件变化
        updateNormalValues(views);
        // 对每个appWidgetId，更新views
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
        // 最后再更新list数据
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.warned_list);
        // All four lists are notified, including the two on the hidden page, so switching pages
        // shows current data.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.to_warning_list);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.not_finish_list);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.finished_list);
    }

    /**
     * Flips the page and pushes it to every widget; starting from the default false, the first
     * call shows the started/upcoming page.
     */
    public static void updateSwitch() {
        isWarningPage = !isWarningPage;
        updateAppWidget();
    }

    /**
     * Sets the header colours from the current skin and, for the selected page, writes the section
     * titles with their database counts, shows that page's container, hides the other and sets the
     * switch arrow icon. Only the visible page's titles are rewritten.
     */
    private static void updateNormalValues(RemoteViews views) {
        views.setTextColor(R.id.appwidget_text_prefix, SkinCompatResources.getColor(IToDoFQWidget.getContext(), R.color.colorMain));
        views.setTextColor(R.id.appwidget_text, SkinCompatResources.getColor(IToDoFQWidget.getContext(), R.color.colorMain));

        if (isWarningPage) {
            views.setTextViewText(R.id.warned_title, "已开始：" +
                     DBController.newInstance().getToDoListStartedSize() + "（降序）");
            views.setTextViewText(R.id.to_warning_title, "即将开始：" +
                     DBController.newInstance().getToDoListToStartSize() + "（升序）");
            views.setViewVisibility(R.id.warning_page, View.VISIBLE);
            views.setViewVisibility(R.id.finish_page, View.GONE);
            views.setImageViewResource(R.id.switch_btn, R.drawable.ic_switch_right);
        } else {
            views.setTextViewText(R.id.not_finish_title, "未完成：" +
                    DBController.newInstance().getToDoListNotFinishedSize()+ "（降序）");
            views.setTextViewText(R.id.finished_title, "已完成：" +
                     DBController.newInstance().getToDoListFinishedSize()+ "（降序）");
            views.setViewVisibility(R.id.finish_page, View.VISIBLE);
            views.setViewVisibility(R.id.warning_page, View.GONE);
            views.setImageViewResource(R.id.switch_btn, R.drawable.ic_switch_left);
        }
    }

    /**
     * Builds one widget's full RemoteViews: the add, re-sign and open-app click targets, the page
     * state, the switch broadcast and a remote adapter for each of the four lists. It then
     * replaces that widget's views with the result.
     */
    static void initAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        String widgetText = context.getString(R.string.appwidget_title_finish_time);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ito_do_warning_widget_horizontal);
        views.setTextViewText(R.id.appwidget_text, widgetText);

        Intent intentAdd = new Intent(context, AddItemActivityV2.class);
        intentAdd.setPackage(context.getPackageName());
        // NEW_TASK is required to start an activity from a PendingIntent fired outside an
        // activity; CLEAR_TASK also clears the existing task so the add screen opens on its own.
        intentAdd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentAdd.putExtra(Intentkeys.AddItem.ARGUMENT_IU, ToDoItem.IMPORTANTANDURGENT);
        // The full-screen preference is read at init time, so a change reaches the add button only
        // when the widget is next initialised.
        intentAdd.putExtra(Intentkeys.AddItem.ARGUMENT_FULL_SCREEN, SharedPreferencesManager.getDefaultLarge());
        intentAdd.putExtra("nw_from", "widget_add");
        // Distinct request codes and target classes keep the three activity PendingIntents
        // separate, and FLAG_UPDATE_CURRENT lets each re-initialisation refresh their extras.
        PendingIntent pendingIntentAdd = PendingIntent.getActivity(context, 21, intentAdd, PendingIntent.FLAG_UPDATE_CURRENT);
        // 点击+，添加新待办
        views.setOnClickPendingIntent(R.id.appwidget_add, pendingIntentAdd);

        Intent intentResign = new Intent(context, WidgetSignActivity.class);
        intentResign.setPackage(context.getPackageName());
        intentResign.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntentResign = PendingIntent.getActivity(context, 23, intentResign, PendingIntent.FLAG_UPDATE_CURRENT);
        // 点击签到按钮，签到（可重签）
        views.setOnClickPendingIntent(R.id.re_sign, pendingIntentResign);

        Intent intentApp = new Intent(context, WelcomeActivity.class);
        intentApp.setPackage(context.getPackageName());
        intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentApp.putExtra("nw_from", "widget_view");
        PendingIntent pendingIntentApp = PendingIntent.getActivity(context, 0, intentApp, PendingIntent.FLAG_UPDATE_CURRENT);
        // 点击边上任意区域，进入app
        views.setOnClickPendingIntent(R.id.widget_container, pendingIntentApp);
        // 更新views
        appWidgetManager.updateAppWidget(appWidgetId, views);
        // 初始化切换按钮
        updateNormalValues(views);

        // onReceive matches this same action string to flip the page.
        Intent intentSwitch = new Intent("android.appwidget.action.switch");
        intentSwitch.setPackage(context.getPackageName());
        intentSwitch.putExtra("nw_from", "widget_switch");
        intentSwitch.putExtra("switch", true);
        PendingIntent pendingIntentSwitch = PendingIntent.getBroadcast(context,
                0, intentSwitch, PendingIntent.FLAG_UPDATE_CURRENT);
        // 点击切换按钮
        views.setOnClickPendingIntent(R.id.switch_btn_container, pendingIntentSwitch);

        // Built on the first call only, then reused by every widget and list.
        if (finishItemPendingIntent == null) {// 一次即可
            // 点击元素
            Intent intentItemClick = new Intent("android.appwidget.action.item.click");
            intentItemClick.setPackage(context.getPackageName());
            finishItemPendingIntent = PendingIntent.getBroadcast(context, 0, intentItemClick, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Each list gets its own RemoteViewsService intent; clicking a row in any of them fires
        // finishItemPendingIntent merged with that row's extras.
        initWarnedList(views, appWidgetId, finishItemPendingIntent);
        initToWarningList(views, appWidgetId, finishItemPendingIntent);
        initNotFinishedList(views, appWidgetId, finishItemPendingIntent);
        initFinishedList(views, appWidgetId, finishItemPendingIntent);
        // 更新text值和各组件变化
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Falls back to the application context when onUpdate has not stored one yet.
     */
    public static Context getContext() {
        return context != null ? context : AppUtils.getApplicationContext();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Persists the ids so the static refresh methods can recover them once the static fields
        // are empty.
        SharedPreferencesManager.setWarningAppWidgetIds(appWidgetIds);
        IToDoWarningWidget.appWidgetIds = appWidgetIds;
        IToDoWarningWidget.appWidgetManager = appWidgetManager;
        if (context == null) {
            context = AppUtils.getApplicationContext();
        }
        IToDoWarningWidget.context = context;
        if (context == null) {
            return;
        }

        try {
            // A provider instance lives only for one callback, so the receiver goes on the
            // application context, and the static field stops later onUpdate calls from
            // registering a duplicate.
            if (warningReceiver == null) {
                IToDoListReceiver receiver = new IToDoListReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("action_itodo_warning_receiver");
                context.getApplicationContext().registerReceiver(receiver, intentFilter);
                warningReceiver = receiver;
            }
        } catch (Throwable t) {
            // A registration failure is only logged; the widgets are still initialised below.
            Log.e("IToDoListReceiver", t.getMessage());
        }
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Construct the RemoteViews object
            initAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * The four init*List methods differ only in the service class and the list view id. Each one
     * binds a RemoteViewsService to one list and sets the shared click template on it.
     */
    private static void initToWarningList(RemoteViews views, int appWidgetId, PendingIntent finishItemPendingIntent) {
        Intent serviceIntent = new Intent(getContext(), ToWarningListService.class);
        // A value from 0 to 999 that becomes part of the data URI below.
        int rand = (int) (Math.random() * 1000);
        serviceIntent.setPackage(AppUtils.getPackageName());
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        serviceIntent.putExtra("随机", rand);// 随机值使Intent数据各不相同
        // Extras are ignored when the system compares service intents, so toUri copies the widget
        // id and random value into the data URI. Without this, widgets would share one cached list
        // factory.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(appWidgetId, R.id.to_warning_list, serviceIntent);
        views.setPendingIntentTemplate(R.id.to_warning_list, finishItemPendingIntent);
    }

    private static void initWarnedList(RemoteViews views, int appWidgetId, PendingIntent finishItemPendingIntent) {
        Intent serviceIntent = new Intent(getContext(), WarnedListService.class);
        int rand = (int) (Math.random() * 1000);
        serviceIntent.setPackage(AppUtils.getPackageName());
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        serviceIntent.putExtra("随机", rand);// 随机值使Intent数据各不相同
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(appWidgetId, R.id.warned_list, serviceIntent);
        views.setPendingIntentTemplate(R.id.warned_list, finishItemPendingIntent);
    }

    private static void initNotFinishedList(RemoteViews views, int appWidgetId, PendingIntent finishItemPendingIntent) {
        Intent serviceIntent = new Intent(getContext(), NotFinishedListService.class);
        int rand = (int) (Math.random() * 1000);
        serviceIntent.setPackage(AppUtils.getPackageName());
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        serviceIntent.putExtra("随机", rand);// 随机值使Intent数据各不相同
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(appWidgetId, R.id.not_finish_list, serviceIntent);
        views.setPendingIntentTemplate(R.id.not_finish_list, finishItemPendingIntent);
    }

    private static void initFinishedList(RemoteViews views, int appWidgetId, PendingIntent finishItemPendingIntent) {
        Intent serviceIntent = new Intent(getContext(), FinishedListService.class);
        int rand = (int) (Math.random() * 1000);
        serviceIntent.setPackage(AppUtils.getPackageName());
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        serviceIntent.putExtra("随机", rand);// 随机值使Intent数据各不相同
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(appWidgetId, R.id.finished_list, serviceIntent);
        views.setPendingIntentTemplate(R.id.finished_list, finishItemPendingIntent);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
        // onDisabled runs when the last widget of this provider is removed; clearing the field
        // lets a later onUpdate register a new receiver.
        if (warningReceiver != null) {
            context.getApplicationContext().unregisterReceiver(warningReceiver);
            warningReceiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts, such as update and disable,
        // before the throttle below. Only the custom actions handled after it are skipped.
        super.onReceive(context, intent);
        // Throttle on a wall-clock stamp. If a broadcast is accepted at 1000 ms, one at 1500 ms is
        // dropped (500 < 1000) without moving the stamp, and one at 2100 ms is accepted. A stamp
        // later than now, as after a clock change, is reset instead of blocking clicks.
        synchronized (this) {
            long timeNew = System.currentTimeMillis();
            if (timeLastClick == 0) {
                timeLastClick = timeNew;
            } else {
                if (timeLastClick > timeNew) {// 时间错乱
                    timeLastClick = timeNew;
                } else if (timeNew - timeLastClick < 1 * 1000) {
                    // 点击过于频繁，忽略
                    return;
                } else {
                    timeLastClick = timeNew;
                }
            }
        }
        String action = intent.getAction();
        // Row clicks arrive with the extras the clicked row merged into finishItemPendingIntent; a
        // missing or empty id ends the handling.
        if ("android.appwidget.action.item.click".equals(action)) {// 点击元素
            String id = intent.getStringExtra("id_itodo_warning_receiver");
            if (TextUtils.isEmpty(id)) {
                return;
            }
            // show true opens the item's detail screen; otherwise the finish dialog is shown over
            // whatever is on screen.
            boolean show = intent.getBooleanExtra("show", false);
            if (show) {// 进入全信息查看界面
                JumpUtils.jumpToShowItemActivityNotFromActivity(getContext(), id);
                ReportUtils.reportWidgetShowItem();
            } else {// 显示dialog
                // From API 23 the overlay permission is granted at runtime. Without it, the
                // settings page for this package opens and no dialog is shown, so the user must
                // click the row again afterwards.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(getContext())) {
                    // 未授权悬浮窗权限，跳转到授权页面
                    Intent intent2 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + AppUtils.getPackageName()));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent2);
                    return;
                }
                // The item is read from the database at click time, so the dialog shows its stored
                // state.
                ToDoItem item = DBController.newInstance().queryToDoItemById(id);
                showDialog(getContext(), item);
            }
        } else if ("android.appwidget.action.switch".equals(action)) {
            // Flips the page for every widget at once, since isWarningPage is shared.
            updateSwitch();
            ReportUtils.reportWidgetSwitch();
        }
    }

    /**
     * Shows the finish dialog for one item and reports each change of its finished state; the
     * dismiss listener does nothing.
     */
    public void showDialog(Context context, ToDoItem item) {
        ToDoItemUtils.showFinishDialog(context, item, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }, new ToDoItemUtils.OnItemFinishStateChangeCallback() {
            @Override
            public void changeToFinished() {
                ReportUtils.reportWidgetFinishItem();
            }

            @Override
            public void changeToNotfinished() {
                ReportUtils.reportWidgetResetFinishItem();
            }
        });
    }
}
