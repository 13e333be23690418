/*
 * Every navigation goes through the private start overloads. intent turns a short class name into
 * a full one by adding PKG, and start chooses startActivityForResult for an Activity caller or
 * startActivity with FLAG_ACTIVITY_NEW_TASK otherwise. The public methods only add the extras
 * their target reads, plus a request code for the to-do add, edit and show screens.
 */
package com.obreno.itodo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obreno.itodo.Intentkeys;
import com.obreno.itodo.achievement.AchievementDialog;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.library.base.BaseIntentKeys;
import com.obreno.library.widget.ThemeColorSelectDialog;

/**
 * Opens the app's screens with the extras each one reads. Targets are named by class name (all are
 * declared in the manifest), the log-in screen by its action. From an Activity the add and show
 * screens start for a result, so the caller's onActivityResult sees their request codes; from any
 * other context a screen starts in a new task.
 */
public final class JumpUtils {

    /**
     * Prefix for the short class names: for example "score.ScoreExchangeActivity" becomes
     * com.obreno.itodo.score.ScoreExchangeActivity.
     */
    private static final String PKG = "com.obreno.itodo.";
    private static final String ADD_ITEM = "newui.additem.AddItemActivityV2";
    private static final String SHOW_ITEM = "newui.showitem.ShowItemActivityV2";
    private static final String TOMATO_CLOCK = "newui.tomatoclock.TomatoClockActivity";
    private static final String TOMATO_CLOCK_CALENDAR = "newui.tomatoclock.calendar.TomatoClockItemCalendarActivity";
    private static final String ADD_TOMATO_CLOCK = "newui.tomatoclock.newpage.AddTomatoClockItemActivity";
    private static final String HELP = "help.HelpMoreActivity";

    private static Intent intent(Context context, String className) {
        // setClassName with a context takes the package from that context and needs a fully
        // qualified class name, which PKG supplies.
        return new Intent().setClassName(context, PKG + className);
    }

    private static void start(Context context, Intent intent) {
        // Passes -1, so an Activity caller gets no onActivityResult for these screens.
        start(context, intent, -1);
    }

    /** requestCode -1 starts without a result. */
    private static void start(Context context, Intent intent, int requestCode) {
        // Only an Activity can start a screen in its own task. Other contexts, such as a service
        // or the application, need FLAG_ACTIVITY_NEW_TASK and lose the request code.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static void start(Context context, String className) {
        start(context, intent(context, className));
    }

    public static void jumpToLoginActivity(Context context) {
        // setPackage limits the action to this app's own package, so no other installed app can
        // answer it. The screen starts without a request code.
        start(context, new Intent("com.obreno.login").setPackage(context.getPackageName()));
    }

    public static void jumpToUserEditActivity(Context context) {
        start(context, "login.UserEditActivity");
    }

    public static void jumpToLabelListActivity(Context context) {
        start(context, "label.LabelListActivity");
    }

    public static void jumpToLabelDetailActivity(Context context, String label) {
        // The label name travels in the plain "label" extra.
        start(context, intent(context, "label.LabelDetailActivity").putExtra("label", label));
    }

    public static void jumpToProjectListActivity(Context context) {
        start(context, "project.ProjectListActivity");
    }

    /** The project page is a label detail page, so it reads the same "label" extra. */
    public static void jumpToProjectDetailActivity(Context context, String project) {
        start(context, intent(context, "project.ProjectDetailActivity").putExtra("label", project));
    }

    public static void jumpToMyDataActivity(Context context) {
        start(context, "mydatapage.MyDataActivity");
    }

    public static void jumpToMyScoreActivity(Context context) {
        start(context, "score.MyScoreActivity");
    }

    public static void jumpToScoreExchangeActivity(Context context) {
        start(context, "score.ScoreExchangeActivity");
    }

    /** key: one of AchievementSpConst's keys. */
    public static void jumpToAchievementActivity(Context context, String key) {
        // The key is stored under AchievementDialog.PARAM_KEY, the constant the target itself
        // defines.
        start(context, intent(context, "achievement.AchievementDialog").putExtra(AchievementDialog.PARAM_KEY, key));
    }

    public static void jumpToAboutActivity(Context context) {
        start(context, "aboutpage.AboutActivity");
    }

    public static void jumpToAboutRewardListActivity(Context context) {
        start(context, "aboutpage.AboutRewardListActivity");
    }

    public static void jumpToAboutWordsActivity(Context context) {
        start(context, "aboutpage.AboutWordsActivity");
    }

    public static void jumpToAboutThanksActivity(Context context) {
        start(context, "aboutpage.AboutThanksActivity");
    }

    /** The family page is HelpMoreActivity (layout activity_about_family). */
    public static void jumpToAboutFamilyActivity(Context context) {
        // The family entry and the help entry open the same screen.
        start(context, HELP);
    }

    public static void jumpToHelpActivity(Context context) {
        start(context, HELP);
    }

    public static void jumpToWarningActivity(Context context) {
        start(context, "warning.WarningActivity");
    }

    public static void jumpToSettingsActivity(Context context) {
        start(context, "settingspage.SettingsActivity");
    }

    public static void jumpToSettingFourQuadrantSortActivity(Context context) {
        start(context, "settingspage.SettingFourQuadrantSortActivity");
    }

    public static void jumpToSettingFourQuadrantTitleActivity(Context context) {
        start(context, "settingspage.SettingFourQuadrantTitleActivity");
    }

    /** The theme is chosen in ThemeColorSelectDialog, over the calling screen. */
    public static void jumpToSettingThemeChangeActivity(Context context) {
        // Shows a dialog rather than starting an activity, so no new task or request code applies
        // and the context must be able to host a dialog.
        new ThemeColorSelectDialog(context).show();
    }

    public static void jumpToCloudActivity(Context context) {
        start(context, "cloud.CloudActivity");
    }

    public static void jumpToBottomNavigationActivity(Context context) {
        start(context, "newui.BottomNavigationActivity");
    }

    public static void jumpToCurrentTimeListActivity(Context context) {
        start(context, "mainpage.timeaxispage.CurrentTimeListActivity");
    }

    // 新建/编辑待办

    private static void startAddItem(Context context, Intent intent) {
        // All add and edit entries share BaseIntentKeys.AddItem.requestCode, so one
        // onActivityResult branch handles them.
        start(context, intent, BaseIntentKeys.AddItem.requestCode);
    }

    /** iu: the quadrant, ToDoItem.IMPORTANTANDURGENT (1) to ToDoItem.NONE (4). */
    public static void jumpToAddItemActivity(Context context, int iu) {
        // Same target and same extra as the V2 form it forwards to.
        jumpToAddItemActivityV2(context, iu);
    }

    /** A warning time of 0 presets nothing; a later one presets the start day. */
    public static void jumpToAddItemActivityWithWarningTime(Context context, long warningTime) {
        // For example, 0 or a negative value opens a blank add screen, while a positive time is
        // passed as ARGUMENT_START_TIME.
        if (warningTime > 0) {
            jumpToAddItemActivityV2WithStartTime(context, warningTime);
        } else {
            jumpToAddItemActivityV2(context);
        }
    }

    public static void jumpToAddItemActivityV2(Context context) {
        startAddItem(context, intent(context, ADD_ITEM));
    }

    public static void jumpToAddItemActivityV2(Context context, int iu) {
        startAddItem(context, intent(context, ADD_ITEM).putExtra(Intentkeys.AddItem.ARGUMENT_IU, iu));
    }

    public static void jumpToAddItemActivityV2(Context context, int iu, long startTime) {
        startAddItem(context, intent(context, ADD_ITEM).putExtra(Intentkeys.AddItem.ARGUMENT_IU, iu)
                .putExtra(Intentkeys.AddItem.ARGUMENT_START_TIME, startTime));
    }

    public static void jumpToAddItemActivityV2WithStartTime(Context context, long startTime) {
        startAddItem(context, intent(context, ADD_ITEM).putExtra(Intentkeys.AddItem.ARGUMENT_START_TIME, startTime));
    }

    public static void jumpToAddItemActivityV2WithLabel(Context context, String label) {
        startAddItem(context, intent(context, ADD_ITEM).putExtra(Intentkeys.AddItem.ARGUMENT_LABEL, label));
    }

    public static void jumpToAddItemActivityV2WithProject(Context context, String project) {
        startAddItem(context, intent(context, ADD_ITEM).putExtra(Intentkeys.AddItem.ARGUMENT_PROJECT, project));
    }

    /** Edits the stored to-do localId, at full screen or not. */
    public static void jumpToAddItemActivityV2(Context context, String localId, boolean isFull) {
        startAddItem(context, intent(context, ADD_ITEM).putExtra(Intentkeys.AddItem.ARGUMENT_ID, localId)
                .putExtra(Intentkeys.AddItem.ARGUMENT_FULL_SCREEN, isFull));
    }

    // 查看待办

    /** With 点击事项直接编辑 on, the to-do opens in its edit screen instead. */
    public static void jumpToShowItemActivity(Context context, String localId) {
        // The setting is read on every call. The request code stays
        // Intentkeys.ShowItem.requestCode either way, so the caller sees the show code even when
        // the edit screen opened.
        start(context, intent(context, SharedPreferencesManager.getDefaultToEdit() ? ADD_ITEM : SHOW_ITEM)
                .putExtra(Intentkeys.AddItem.ARGUMENT_ID, localId),
                Intentkeys.ShowItem.requestCode);
    }

    /** From a widget or a notification: always in a new task. */
    public static void jumpToShowItemActivityNotFromActivity(Context context, String localId) {
        // Bypasses start, so even an Activity context gets a new task and no request code.
        context.startActivity(intent(context, SHOW_ITEM).putExtra(Intentkeys.AddItem.ARGUMENT_ID, localId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // 番茄钟

    public static void jumpToTomatoClockActivity(Context context, String toDoLocalId) {
        // The to-do's id goes under ARGUMENT_TODO_ID, while the next method passes a clock's id
        // under ARGUMENT_CLOCK_ID.
        start(context, intent(context, TOMATO_CLOCK).putExtra(Intentkeys.TomatoClock.ARGUMENT_TODO_ID, toDoLocalId));
    }

    public static void jumpToTomatoClockActivityWithListItem(Context context, String clockLocalId) {
        start(context, intent(context, TOMATO_CLOCK).putExtra(Intentkeys.TomatoClock.ARGUMENT_CLOCK_ID, clockLocalId));
    }

    public static void jumpToAddTomatoClockItemActivity(Context context) {
        // Without an id, the add screen opens empty.
        start(context, ADD_TOMATO_CLOCK);
    }

    public static void jumpToAddTomatoClockItemActivity(Context context, String clockLocalId) {
        // Editing an existing clock reuses the to-do editor's ARGUMENT_ID key rather than a
        // tomato-clock key.
        start(context, intent(context, ADD_TOMATO_CLOCK).putExtra(Intentkeys.AddItem.ARGUMENT_ID, clockLocalId));
    }

    public static void jumpToShowTomatoClockItemActivity(Context context, String clockLocalId) {
        start(context, intent(context, "newui.tomatoclock.detailpage.ShowTomatoClockItemActivity")
                .putExtra(Intentkeys.ShowTomatoClockItem.ARGUMENT_ID, clockLocalId));
    }

    public static void jumpToTomatoClockCalendarActivityWithTodo(Context context, String toDoLocalId) {
        start(context, intent(context, TOMATO_CLOCK_CALENDAR).putExtra("todoLocalId", toDoLocalId));
    }

    public static void jumpToTomatoClockCalendarActivityWithTomatoClock(Context context, String clockLocalId) {
        start(context, intent(context, TOMATO_CLOCK_CALENDAR).putExtra("permanentLocalId", clockLocalId));
    }
}
