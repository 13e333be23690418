/*
 * Drives the four-quadrant home-screen widget. onUpdate stores the host's widget ids, manager and
 * context in static fields and preferences, registers one IToDoListReceiver per process, and
 * builds each widget with initAppWidget. That build adds the header, four add buttons, sign-in and
 * home clicks, and four lists fed by FQOneListService to FQFourListService, which share one
 * broadcast click template. Other code can call the static updateAppWidget and the no-argument
 * initAppWidget; they recover missing ids from preferences, and updateAppWidget only repaints
 * titles and colors and asks each list factory to reload. onReceive drops events less than a
 * second apart, then handles row clicks from the lists and the switch action.
 */
package com.obreno.itodo.widget.fq;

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
import android.widget.RemoteViews;

import com.obreno.itodo.Intentkeys;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.newui.additem.AddItemActivityV2;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.itodo.utils.ReportUtils;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.itodo.welcome.WelcomeActivity;
import com.obreno.itodo.widget.WidgetSignActivity;
import com.obreno.itodo.widget.finishAndTime.IToDoListReceiver;
import com.obreno.library.utils.AppUtils;

import skin.support.content.res.SkinCompatResources;

public class IToDoFQWidget extends AppWidgetProvider {

    /**
     * Time of the last handled broadcast; it is static, so the one-second debounce spans the
     * separate provider instances created per broadcast.
     */
    static long timeLastClick;
    static long timeLastUpdate;
    /**
     * onUpdate fills these fields, and the static update methods read them, including when no
     * widget broadcast is being handled.
     */
    public static AppWidgetManager appWidgetManager;
    public static int[] appWidgetIds;
    public static Context context;
    public static PendingIntent finishItemPendingIntent;
    private static IToDoListReceiver registeredToDoListReceiver;

    public static void initAppWidget() {
        // Each missing piece is filled lazily: the manager from the context, and the ids from the
        // preferences saved by onUpdate. If any piece is still missing, nothing is drawn.
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(getContext());
        }
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            appWidgetIds = SharedPreferencesManager.getFqAppWidgetIds();
        }
        if (appWidgetManager == null || getContext() == null || appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            // Rebuilds each widget fully, including click intents and list adapters, unlike
            // updateAppWidget, which only repaints.
            initAppWidget(AppUtils.getApplicationContext(), appWidgetManager, appWidgetId);
        }

    }

    public static void updateAppWidget() {
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(getContext());
        }
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            appWidgetIds = SharedPreferencesManager.getFqAppWidgetIds();
        }
        // Same guard as the no-argument initAppWidget: without a manager, context and at least one
        // id there is nothing to repaint.
        if (appWidgetManager == null || getContext() == null || appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        final String appwidget_text = getContext().getString(R.string.appwidget_title_fq);
        // A fresh RemoteViews holding only the header and quadrant titles.
        // partiallyUpdateAppWidget merges it into the views already on screen, so the click
        // intents and adapters set by initAppWidget stay in place.
        final RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.ito_do_fq_widget_horizontal);
        remoteViews.setTextViewText(R.id.appwidget_text, appwidget_text);

        updateNormalValues(remoteViews);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
        // Each call makes the host invoke onDataSetChanged on that list's factory, which reloads
        // it from the database; FQTwoListService's factory, for example, calls refreshData.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.fq_one_list);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.fq_two_list);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.fq_three_list);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.fq_four_list);
    }

    /**
     * Starts false in each process and is flipped by updateSwitch.
     */
    public static boolean isWarningPage = false;


    public static void updateSwitch() {
        // Flips the flag and redraws through updateAppWidget; onReceive calls this for the switch
        // action.
        isWarningPage = !isWarningPage;
        updateAppWidget();
    }

    private static void updateNormalValues(RemoteViews remoteViews) {

        // Colors come from the skin resources, so each redraw picks up the current skin. Each
        // quadrant gets its title from IToDoConfig, its color and its add icon.
        remoteViews.setTextColor(R.id.appwidget_text_prefix, SkinCompatResources.getColor(getContext(), R.color.colorMain));
        remoteViews.setTextColor(R.id.appwidget_text, SkinCompatResources.getColor(getContext(), R.color.colorMain));
        remoteViews.setTextViewText(R.id.fq_one_title, IToDoConfig.getFirstQuadrantTitle());
        remoteViews.setTextColor(R.id.fq_one_title, SkinCompatResources.getColor(getContext(), R.color.backgroundQuadrantOne));
        remoteViews.setImageViewResource(R.id.fq_widget_add_one, R.drawable.ic_add_red);
        remoteViews.setTextViewText(R.id.fq_two_title, IToDoConfig.getSecondQuadrantTitle());
        remoteViews.setTextColor(R.id.fq_two_title, SkinCompatResources.getColor(getContext(), R.color.backgroundQuadrantTwo));
        remoteViews.setImageViewResource(R.id.fq_widget_add_two, R.drawable.ic_add_orange);
        remoteViews.setTextViewText(R.id.fq_three_title, IToDoConfig.getThirdQuadrantTitle());
        remoteViews.setTextColor(R.id.fq_three_title, SkinCompatResources.getColor(getContext(), R.color.backgroundQuadrantThree));
        remoteViews.setImageViewResource(R.id.fq_widget_add_three, R.drawable.ic_add_blue);
        remoteViews.setTextViewText(R.id.fq_four_title, IToDoConfig.getFourthQuadrantTitle());
        remoteViews.setTextColor(R.id.fq_four_title, SkinCompatResources.getColor(getContext(), R.color.backgroundQuadrantFour));
        remoteViews.setImageViewResource(R.id.fq_widget_add_four, R.drawable.ic_add_green);

    }

    /**
     * Builds the complete view for one widget: the header, the per-quadrant add buttons, sign-in
     * and home clicks, and then titles, colors and the four list adapters.
     */
    static void initAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final String appwidget_text = context.getString(R.string.appwidget_title_fq);
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ito_do_fq_widget_horizontal);
        remoteViews.setTextViewText(R.id.appwidget_text, appwidget_text);

        //点击添加按钮跳转到添加界面
        Intent add = new Intent(context, AddItemActivityV2.class);
        add.setPackage(context.getPackageName());
        add.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The four add buttons map in order to IMPORTANTANDURGENT, IMPORTANT, URGENT and NONE, so
        // each opens the add screen preset to its quadrant.
        add.putExtra(Intentkeys.AddItem.ARGUMENT_IU, ToDoItem.IMPORTANTANDURGENT);
        add.putExtra(Intentkeys.AddItem.ARGUMENT_FULL_SCREEN, SharedPreferencesManager.getDefaultLarge());
        add.putExtra("nw_from", "widget_add");
        // Distinct request codes 31 to 34 keep the four add PendingIntents apart. They target the
        // same activity and differ only in extras, which PendingIntent matching ignores, so with
        // one shared code FLAG_UPDATE_CURRENT would leave all four buttons opening with the last
        // quadrant's extras.
        PendingIntent pi = PendingIntent.getActivity(context, 31, add, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fq_widget_add_one, pi);
        //点击添加按钮跳转到添加界面
        Intent add1 = new Intent(context, AddItemActivityV2.class);
        add1.setPackage(context.getPackageName());
        add1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        add1.putExtra(Intentkeys.AddItem.ARGUMENT_IU, ToDoItem.IMPORTANT);
        add1.putExtra(Intentkeys.AddItem.ARGUMENT_FULL_SCREEN, SharedPreferencesManager.getDefaultLarge());
        add1.putExtra("nw_from", "widget_add");
        PendingIntent pi1 = PendingIntent.getActivity(context, 32, add1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fq_widget_add_two, pi1);
        //点击添加按钮跳转到添加界面
        Intent add2 = new Intent(context, AddItemActivityV2.class);
        add2.setPackage(context.getPackageName());
        add2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        add2.putExtra(Intentkeys.AddItem.ARGUMENT_IU, ToDoItem.URGENT);
        add2.putExtra(Intentkeys.AddItem.ARGUMENT_FULL_SCREEN, SharedPreferencesManager.getDefaultLarge());
        add2.putExtra("nw_from", "widget_add");
        PendingIntent pi2 = PendingIntent.getActivity(context, 33, add2, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fq_widget_add_three, pi2);
        //点击添加按钮跳转到添加界面
        Intent add3 = new Intent(context, AddItemActivityV2.class);
        add3.setPackage(context.getPackageName());
        add3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        add3.putExtra(Intentkeys.AddItem.ARGUMENT_IU, ToDoItem.NONE);
        add3.putExtra(Intentkeys.AddItem.ARGUMENT_FULL_SCREEN, SharedPreferencesManager.getDefaultLarge());
        add3.putExtra("nw_from", "widget_add");
        PendingIntent pi3 = PendingIntent.getActivity(context, 34, add3, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fq_widget_add_four, pi3);


        //点击签到跳转到签到界面
        Intent check = new Intent(context, WidgetSignActivity.class);
        check.setPackage(context.getPackageName());
        check.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pi4 = PendingIntent.getActivity(context, 23, check, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.re_sign, pi4);

        //点击小部件跳转到欢迎界面
        Intent home = new Intent(context, WelcomeActivity.class);
        home.setPackage(context.getPackageName());
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.putExtra("nw_from", "widget_view");
        PendingIntent pi5 = PendingIntent.getActivity(context, 0, home, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_container, pi5);

        // Pushes the widget once with its header and click targets; the full update at the end,
        // after titles, colors and lists are added, replaces it.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        updateNormalValues(remoteViews);
        // Created once per process and shared by every widget and all four lists; setData's
        // fill-in intents add the id and show extras on top of this action.
        if (finishItemPendingIntent == null) {
            Intent click = new Intent("android.appwidget.action.item.click.fq");
            click.setPackage(context.getPackageName());
            IToDoFQWidget.finishItemPendingIntent = PendingIntent.getBroadcast(context, 0, click, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Every list gets the same template, so onReceive can tell only the item id and the show
        // flag from a click, not which quadrant it came from.
        initFQListOne(remoteViews, appWidgetId, IToDoFQWidget.finishItemPendingIntent);
        initFQListTwo(remoteViews, appWidgetId, IToDoFQWidget.finishItemPendingIntent);
        initFQListThree(remoteViews, appWidgetId, IToDoFQWidget.finishItemPendingIntent);
        initFQListFour(remoteViews, appWidgetId, IToDoFQWidget.finishItemPendingIntent);
        //将RemoteViews更新到AppWidget上
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    public static Context getContext() {
        // Prefers the context saved by onUpdate and otherwise falls back to the application
        // context.
        if (context != null) {
            return context;
        }
        return AppUtils.getApplicationContext();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Saved to preferences so the static update methods can still find the ids when these
        // fields are empty, for example in a fresh process.
        SharedPreferencesManager.setFqAppWidgetIds(appWidgetIds);
        IToDoFQWidget.appWidgetIds = appWidgetIds;
        IToDoFQWidget.appWidgetManager = appWidgetManager;
        if (context == null) {
            context = AppUtils.getApplicationContext();
        }
        IToDoFQWidget.context = context;
        // Without any context nothing can be registered or drawn, so the update stops here.
        if (IToDoFQWidget.context == null) {
            return;
        }
        try {
            // The static field limits registration to once per process. Registering on the
            // application context keeps the receiver alive after this short-lived provider
            // instance is gone. A failure is logged, and drawing continues.
            if (registeredToDoListReceiver == null) {
                IToDoListReceiver toDoListReceiver = new IToDoListReceiver();
                IntentFilter toDoListFilter = new IntentFilter();
                toDoListFilter.addAction("action_itodo_warning_receiver");
                context.getApplicationContext().registerReceiver(toDoListReceiver, toDoListFilter);
                registeredToDoListReceiver = toDoListReceiver;
            }
        } catch (Throwable e) {
            Log.e("IToDoListReceiver", e.getMessage());
        }
        // 更新每个AppWidget
        for (int appWidgetId : appWidgetIds) {
            initAppWidget(context, appWidgetManager, appWidgetId);

        }

    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {

    }

    private static void initFQListTwo(RemoteViews remoteViews, int appWidgetId, PendingIntent finishItemPendingIntent) {
        Intent fgIntent = new Intent(getContext(), FQTwoListService.class);
        // The random extra, from 0 to 999, and the data Uri built from the whole intent make each
        // adapter intent differ by widget id and by call. Intent matching compares data but not
        // extras, so without the Uri, widgets could be served by one shared factory.
        int random = (int) (Math.random() * 1000);
        fgIntent.setPackage(AppUtils.getPackageName());
        fgIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        fgIntent.putExtra("随机", random);
        Uri data = Uri.parse(fgIntent.toUri(Intent.URI_INTENT_SCHEME));
        fgIntent.setData(data);
        // Binds the list to the service for this widget id; the fill-in intents of its rows are
        // merged into the template set below.
        remoteViews.setRemoteAdapter(appWidgetId, R.id.fq_two_list, fgIntent);

        //设置点击intent
        remoteViews.setPendingIntentTemplate(R.id.fq_two_list, finishItemPendingIntent);

    }

    private static void initFQListOne(RemoteViews remoteViews, int appWidgetId, PendingIntent finishItemPendingIntent) {
        // Same construction as initFQListTwo, bound to FQOneListService and fq_one_list.
        Intent fgIntent = new Intent(getContext(), FQOneListService.class);
        int random = (int) (Math.random() * 1000);
        fgIntent.setPackage(AppUtils.getPackageName());
        fgIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        fgIntent.putExtra("随机", random);
        Uri data = Uri.parse(fgIntent.toUri(Intent.URI_INTENT_SCHEME));
        fgIntent.setData(data);
        remoteViews.setRemoteAdapter(appWidgetId, R.id.fq_one_list, fgIntent);
        //设置点击intent
        remoteViews.setPendingIntentTemplate(R.id.fq_one_list, finishItemPendingIntent);

    }

    private static void initFQListThree(RemoteViews remoteViews, int appWidgetId, PendingIntent finishItemPendingIntent) {
        // Same construction as initFQListTwo, bound to FQThreeListService and fq_three_list.
        Intent fgIntent = new Intent(getContext(), FQThreeListService.class);
        int random = (int) (Math.random() * 1000);
        fgIntent.setPackage(AppUtils.getPackageName());
        fgIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        fgIntent.putExtra("随机", random);
        Uri data = Uri.parse(fgIntent.toUri(Intent.URI_INTENT_SCHEME));
        fgIntent.setData(data);
        remoteViews.setRemoteAdapter(appWidgetId, R.id.fq_three_list, fgIntent);

        //设置点击intent
        remoteViews.setPendingIntentTemplate(R.id.fq_three_list, finishItemPendingIntent);

    }
    private static void initFQListFour(RemoteViews remoteViews, int appWidgetId, PendingIntent finishItemPendingIntent) {
        // Same construction as initFQListTwo, bound to FQFourListService and fq_four_list.
        Intent fgIntent = new Intent(getContext(), FQFourListService.class);
        int random = (int) (Math.random() * 1000);
        fgIntent.setPackage(AppUtils.getPackageName());
        fgIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        fgIntent.putExtra("随机", random);
        Uri data = Uri.parse(fgIntent.toUri(Intent.URI_INTENT_SCHEME));
        fgIntent.setData(data);
        remoteViews.setRemoteAdapter(appWidgetId, R.id.fq_four_list, fgIntent);

        //设置点击intent
        remoteViews.setPendingIntentTemplate(R.id.fq_four_list, finishItemPendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super first dispatches the standard widget broadcasts to onUpdate and the other
        // callbacks, so the debounce below never blocks them; it only gates the custom actions
        // handled after it.
        super.onReceive(context, intent);
        // 一秒内的重复事件直接忽略
        long now;
        synchronized (this) {
            // 获取当前的时间戳
            now = System.currentTimeMillis();
            // Example: an event at 5000 ms is handled. One at 5600 is dropped because 600 is under
            // 1000, and it leaves the stamp at 5000. One at 6100 is then handled. If the clock is
            // set backwards, the stamp is reset instead of blocking events.
            if (timeLastClick == 0) {
                timeLastClick = now;
            } else if (timeLastClick > now) {
                timeLastClick = now;
            } else if (now - timeLastClick < 1000L) {
                return;
            }
            timeLastClick = now;
        }
        String action = intent.getAction();
        if ("android.appwidget.action.item.click.fq".equals(action)) {
            String id = intent.getStringExtra("id_itodo_warning_receiver");
            if (TextUtils.isEmpty(id)) {
                return;
            }
            boolean show = intent.getBooleanExtra("show", false);
            // A show value of true comes from a row's detail area and opens the item page; false
            // comes from the icon and leads to the finish dialog.
            if (show) {
                //跳转到展示界面
                JumpUtils.jumpToShowItemActivityNotFromActivity(getContext(), id);
                ReportUtils.reportWidgetShowItem();
                return;
            }


            // The finish dialog is shown from a non-activity context and is gated on overlay
            // permission from API 23 on. Without that permission the settings screen for this
            // package opens instead, and the click is not repeated after the permission is
            // granted.
            if (Build.VERSION.SDK_INT < 23
                    || Settings.canDrawOverlays(getContext())) {

                ToDoItem toDoItem = DBController.newInstance().queryToDoItemById(id);
                showDialog(getContext(), toDoItem);
            } else {
                Intent permission = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                        , Uri.parse("package:" + AppUtils.getPackageName()));
                // NEW_TASK is needed because the activity is started from a non-activity context.
                permission.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(permission);
            }


        } else if ("android.appwidget.action.switch".equals(action)) {
            // Flips the page flag, repaints every widget and reports the switch.
            updateSwitch();
            ReportUtils.reportWidgetSwitch();
        }
    }

    public void showDialog(Context context, ToDoItem toDoItem) {
        // The dismiss listener does nothing, and the callbacks only report whether the item was
        // marked finished or not finished.
        ToDoItemUtils.showFinishDialog(context, toDoItem, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {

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
