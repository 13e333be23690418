/*
 * Handles the signed-in cloud user: login and email-verification checks, a background refresh,
 * local cleanup on logout, wiping the user's cloud data, and account write-off. Wiping fires four
 * deletions at once; each callback records its result in a static status field and calls
 * checkClearDataResult, which acts only once all four have answered. writeOff reuses this path
 * with the warning off and a pending flag set, so that when every deletion succeeds, the user
 * config and then the account itself are deleted. The status fields are static, so overlapping
 * runs write to the same fields.
 */
package com.obreno.itodo.user;

import android.app.Activity;
import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.RefreshCallback;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.ScoreExchangeDBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.utils.ViewUtils;
import com.obreno.library.widget.DialogUtils;

/**
 * 用户相关的工具类
 */

public final class UserUtils {

    public static boolean isLogin() {
        return AVUser.getCurrentUser() != null;
    }

    /**
     * False without a user; otherwise, outside the Huawei case, the current user's emailVerified
     * field decides.
     */
    public static boolean isEmailVerify() {
        if (AVUser.getCurrentUser() == null) {
            return false;
        }

        if (AppUtils.isHuaWei()) {
            //华为渠道包，无视邮箱认证
            return true;
        }

        return AVUser.getCurrentUser().getBoolean("emailVerified");
    }

    public static void refreshUser() {
        if (AVUser.getCurrentUser() == null) {
            return;
        }

        // The result and any error are ignored; callers get no signal when the refresh ends.
        AVUser.getCurrentUser().refreshInBackground(new RefreshCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {

            }
        });
    }

    /**
     * Runs the logout-time clearing of to-do, tomato clock, tomato history and score-exchange data
     * plus the shared preferences, without reporting any result.
     */
    public static void clearDataWhenLogout() {
        DBController.newInstance().clearToDoItemDataWhenLogout();
        DBController.newInstance().clearTomatoClockListDataWhenLogout();
        DBController.newInstance().clearTomatoHistoryListDataWhenLogout();
        ScoreExchangeDBController.newInstance().clearScoreExchangeItemDataWhenLogout();
        SharedPreferencesManager.clearData();
    }

    /*
        删除数据
        删除结果情况：0待删除 1删除失败 2删除成功
     */
    private static int todoItemDeteleStatus = 0;
    private static int tomatoClockListDeteleStatus = 0;
    private static int tomatoHistoryListDeteleStatus = 0;
    private static int scoreExchangeItemDeteleStatus = 0;
    private static int userConfigDeteleStatus = 0;
    /**
     * Set by writeOff and cleared in checkClearDataResult once all four deletions have reported;
     * it sends the no-warning path on to config and account deletion.
     */
    private static boolean writeOffPending = false;

    public static void clearData(final Activity activity) {
        // Shows the loading view and the result dialog.
        clearData(activity, true);
    }

    public static void clearData(final Activity activity, final boolean showWarning) {
        // Resetting to 0 marks each deletion as pending, so results from an earlier run are not
        // counted.
        todoItemDeteleStatus = 0;
        tomatoClockListDeteleStatus = 0;
        tomatoHistoryListDeteleStatus = 0;
        scoreExchangeItemDeteleStatus = 0;
        userConfigDeteleStatus = 0;
        if (showWarning) {
            ViewUtils.showLoadingView(activity, "清空数据中，根据数据量可能需要几分钟...");
        }

        // Each callback records 2 on success or 1 on error for its own data set, then asks for a
        // check; callbacks may arrive in any order.
        DeleteCallback callback1 = new DeleteCallback() {
            @Override
            public void done(AVException e) {
                todoItemDeteleStatus = e == null ? 2 : 1;
                checkClearDataResult(activity, showWarning);
            }
        };

        DeleteCallback callback2 = new DeleteCallback() {
            @Override
            public void done(AVException e) {
                tomatoClockListDeteleStatus = e == null ? 2 : 1;
                checkClearDataResult(activity, showWarning);
            }
        };

        DeleteCallback callback3 = new DeleteCallback() {
            @Override
            public void done(AVException e) {
                tomatoHistoryListDeteleStatus = e == null ? 2 : 1;
                checkClearDataResult(activity, showWarning);
            }
        };

        DeleteCallback callback4 = new DeleteCallback() {
            @Override
            public void done(AVException e) {
                scoreExchangeItemDeteleStatus = e == null ? 2 : 1;
                checkClearDataResult(activity, showWarning);
            }
        };

        // All four deletions start without waiting for each other; this method returns before any
        // of them reports.
        DBController.newInstance().clearToDoItemData(callback1);
        DBController.newInstance().clearTomatoClockListData(callback2);
        DBController.newInstance().clearTomatoHistoryListData(callback3);
        ScoreExchangeDBController.newInstance().clearScoreExchangeItemData(callback4);

    }

    private static void checkClearDataResult(final Activity activity, boolean showWarning) {
        // Set to 2 on every call; this path does not delete user config.
        userConfigDeteleStatus = 2;
        // Without the warning, no dialog is shown and the loading view is left alone, unless a
        // write-off is waiting on these results. The statuses are still recorded.
        if (!showWarning) {
            if (writeOffPending
                    && todoItemDeteleStatus > 0
                    && tomatoClockListDeteleStatus > 0
                    && tomatoHistoryListDeteleStatus > 0
                    && scoreExchangeItemDeteleStatus > 0) {
                // Cleared before acting so the config and account step starts at most once per
                // write-off.
                writeOffPending = false;
                if (todoItemDeteleStatus == 2
                        && tomatoClockListDeteleStatus == 2
                        && tomatoHistoryListDeteleStatus == 2
                        && scoreExchangeItemDeteleStatus == 2) {
                    deleteConfigAndAccount(activity);
                } else {
                    // Any failed deletion ends the write-off here, hiding the loading view that
                    // writeOff showed.
                    ViewUtils.hideLoadingView(activity);
                    DialogUtils.showWarningDialog(activity, "账号注销失败，请重试");
                }
            }
            return;
        }

        // Nothing is shown until every data set has reported, so only the last callback to arrive
        // reaches the dialogs.
        if (todoItemDeteleStatus > 0
                && tomatoClockListDeteleStatus > 0
                && tomatoHistoryListDeteleStatus > 0
                && scoreExchangeItemDeteleStatus > 0) {
            ViewUtils.hideLoadingView(activity);

            if (todoItemDeteleStatus == 2
                    && tomatoClockListDeteleStatus == 2
                    && tomatoHistoryListDeteleStatus == 2
                    && scoreExchangeItemDeteleStatus == 2
                    && userConfigDeteleStatus == 2) {
                DialogUtils.showWarningDialog(activity, "数据已清空");
            } else {
                String msg = "";
                if (todoItemDeteleStatus == 1) {
                    msg += "todo数据";
                }

                if (tomatoClockListDeteleStatus == 1) {
                    if (!TextUtils.isEmpty(msg)) {
                        msg += "、";
                    }
                    msg += "常驻番茄钟数据";
                }

                if (tomatoHistoryListDeteleStatus == 1) {
                    if (!TextUtils.isEmpty(msg)) {
                        msg += "、";
                    }
                    msg += "番茄钟历史数据";
                }

                if (scoreExchangeItemDeteleStatus == 1) {
                    if (!TextUtils.isEmpty(msg)) {
                        msg += "、";
                    }
                    msg += "积分兑换数据";
                }

                if (userConfigDeteleStatus == 1) {
                    if (!TextUtils.isEmpty(msg)) {
                        msg += "、";
                    }
                    msg += "用户设置数据";
                }

                msg += "清空失败，请重试";

                DialogUtils.showWarningDialog(activity, msg);
            }
        }
    }

    public static void clearUserConfig(DeleteCallback callback) {
        AVQuery<AVObject> avQuery = new AVQuery<>("UserConfig");
        // Needs a signed-in user, since the current user is dereferenced without a check; deletes
        // every UserConfig object whose userEmail matches that user's email.
        avQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
        avQuery.deleteAllInBackground(callback);
    }

    public static void writeOff(final Activity activity) {
        // The data deletions run first; the config deletion and then the account deletion follow
        // only when every earlier step succeeded.
        ViewUtils.showLoadingView(activity, "注销用户中");
        // The flag is set before clearData because its callbacks read it; running clearData
        // without the warning keeps its own dialogs silent and leaves the loading view above
        // showing.
        writeOffPending = true;
        clearData(activity, false);
        // Local preferences are cleared right away, before the cloud deletions report back and
        // whatever their outcome.
        SharedPreferencesManager.clearData();
    }

    /**
     * Deletes the user's config and, only if that succeeds, the account; on account success the
     * local session is logged out. Each end branch hides the loading view and shows a dialog.
     */
    private static void deleteConfigAndAccount(final Activity activity) {
        clearUserConfig(new DeleteCallback() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    e.printStackTrace();
                    ViewUtils.hideLoadingView(activity);
                    DialogUtils.showWarningDialog(activity, "账号注销失败，请重试");
                    return;
                }

                AVUser.getCurrentUser().deleteInBackground(new DeleteCallback() {
                    @Override
                    public void done(AVException e) {
                        ViewUtils.hideLoadingView(activity);
                        if (e == null) {
                            //退出登录
                            AVUser.logOut();
                            DialogUtils.showWarningDialog(activity, "账号已注销");
                        } else {
                            DialogUtils.showWarningDialog(activity, "账号注销失败，请重试");
                        }
                    }
                });
            }
        });
    }
}
