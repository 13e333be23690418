/*
 * Decides when to open the achievement screen. Each public check reads one progress value (sign-in
 * days, finished to-dos, loop completions, score, labels, projects or click counts) and compares
 * it with a fixed ladder of thresholds. It then opens the screen for the first threshold that is
 * reached and not yet finished. A tier counts as finished when AchievementSpManager reports a
 * finish time above zero. All checks share the single instance from newInstance and its closeAll
 * flag. The click easter eggs also keep in-memory counters on that instance, so their counts carry
 * over from one call to the next.
 */
package com.obreno.itodo.achievement;

import android.content.Context;
import android.util.Log;

import com.obreno.itodo.achievement.achievementconst.AchievementSpConst;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.label.LabelManager;
import com.obreno.itodo.project.ProjectManager;
import com.obreno.itodo.score.MyScoreManager;
import com.obreno.itodo.score.SignInManager;
import com.obreno.itodo.utils.JumpUtils;

import java.lang.reflect.Field;
import java.util.Random;

public class AchievementManager {

    /**
     * Created lazily by newInstance and then reused, so the click counters below keep their values
     * across calls.
     */
    private static AchievementManager instance = null;
    /**
     * Master switch tested first by every public method; while it holds its initial value of true,
     * each check returns before it reads any progress or opens any screen.
     */
    private boolean closeAll = true;    // 关闭全部彩蛋

    private AchievementManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AchievementManager newInstance() {
        if (instance == null) {
            instance = new AchievementManager();
        }
        return instance;
    }

    public void showRandom(Context context) {

        if(closeAll) return;

        // Picks an achievement key by reflection: it takes the public fields of the constants
        // class and chooses one at random; a String field's value is opened as a key, while any
        // other field type makes the method call itself and pick again.
        Field[] fields = AchievementSpConst.class.getFields();
        // nextInt(fields.length) yields an index from 0 to length minus 1, so every field is
        // equally likely on each try.
        int randomIndex = new Random().nextInt(fields.length);
        int i = randomIndex;
        Field field = fields[i];
        // For a String field the type's toString is "class java.lang.String", so this substring
        // test separates key constants from fields of other types.
        if (field.getType().toString().contains("String")) {
            // String 类型的变量，表示是加载的页面key
            try {
                // For a static field, Field.get ignores its object argument, so the class literal
                // passed here does not affect the value read.
                String key = (String) field.get(AchievementSpConst.class);
                // 找到值后跳转
                JumpUtils.jumpToAchievementActivity(context, key);
            } catch (IllegalAccessException e) {
                // An access failure is only printed; no screen opens and no second pick is made.
                e.printStackTrace();
            }

        } else {
            // 非 String 类型的变量，继续随机寻找成就页面的key
            showRandom(context);
        }
    }


    /**------------------------------------签到完成------------------------------------**/
    public void checkSignIn(Context context){

        // Tiers are tried lowest first, and the chain stops at the first one that opens a dialog,
        // so one call shows at most one achievement. Example: with 12 signed days and no tier
        // finished, only the one-day dialog opens; once its finish time is stored, the next call
        // skips it and opens the ten-day one.
        if(closeAll) return;

        // 签到一次
        if(checkSignInOnce(context)) return;
        // 签到十次
        if(checkSignInTen(context)) return;
        // 签到三十次
        if(checkSignInThirty(context)) return;
        // 签到一百次
        if(checkSignInHundred(context)) return;
        // 签到365次
        if(checkSignInYear(context)) return;
        // 签到一千次
        if(checkSignInThousand(context)) return;
    }

    /** 签到一次 */
    private boolean checkSignInOnce(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SIGN_IN_ONCE) > 0) return false;

        // Each sign-in tier needs a sign-in today as well as enough signed days, so a user with 40
        // days who has not signed today triggers none of them.
        if(SignInManager.isSignedToday() && SignInManager.getSignedDays() >= 1){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SIGN_IN_ONCE);
            // Returning true tells checkSignIn that a dialog was opened, so the higher tiers wait
            // for a later call.
            return true;
        }

        // False covers both the already-finished case and the not-yet-reached case, and
        // checkSignIn moves on to the next tier either way.
        return false;
    }

    /** 签到十次 */
    private boolean checkSignInTen(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SIGN_IN_TEN) > 0) return false;

        // Same pattern with a threshold of 10; because the test is >=, exactly 10 signed days
        // already passes.
        if(SignInManager.isSignedToday() && SignInManager.getSignedDays() >= 10){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SIGN_IN_TEN);
            return true;
        }

        return false;
    }

    /** 签到三十次 */
    private boolean checkSignInThirty(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SIGN_IN_THIRTY) > 0) return false;

        if(SignInManager.isSignedToday() && SignInManager.getSignedDays() >= 30){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SIGN_IN_THIRTY);
            return true;
        }

        return false;
    }

    /** 签到一百次 */
    private boolean checkSignInHundred(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SIGN_IN_ONE_HUNDRED) > 0) return false;

        if(SignInManager.isSignedToday() && SignInManager.getSignedDays() >= 100){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SIGN_IN_ONE_HUNDRED);
            return true;
        }

        return false;
    }

    /** 签到365次 */
    private boolean checkSignInYear(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SIGN_IN_ONE_YEAR) > 0) return false;

        // The year tier needs 365 signed days; at 364 the chain falls through to the thousand
        // tier, which also fails.
        if(SignInManager.isSignedToday() && SignInManager.getSignedDays() >= 365){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SIGN_IN_ONE_YEAR);
            return true;
        }

        return false;
    }

    /** 签到一千次 */
    private boolean checkSignInThousand(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SIGN_IN_ONE_THOUSAND) > 0) return false;

        if(SignInManager.isSignedToday() && SignInManager.getSignedDays() >= 1000){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SIGN_IN_ONE_THOUSAND);
            return true;
        }

        return false;
    }

    /**------------------------------------分享完成------------------------------------**/
    public void checkShare(Context context){

        // Sharing has no count to compare: the first call with the flag off opens the dialog,
        // unless the achievement is already finished.
        if(closeAll) return;

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SHARE) > 0) return;

        // 跳转获得成就页面
        JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SHARE);

    }

    /**------------------------------------奖励完成------------------------------------**/
    public void checkReward(Context context){

        // Same single-step pattern as checkShare, for the reward achievement.
        if(closeAll) return;

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_REWARD) > 0) return;

        // 跳转获得成就页面
        JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_REWARD);

    }

    /**------------------------------------todo完成达成------------------------------------**/
    public void checkFinish(Context context){
        // Same lowest-first chain as checkSignIn, driven by the database count of finished items
        // instead of sign-in days.
        if(closeAll) return;

        // 完成一次完成
        if(checkFinishOnce(context)) return;
        // 完成十次完成
        if(checkFinishTen(context)) return;
        // 完成一百次完成
        if(checkFinishHundred(context)) return;
        // 完成一千次完成
        if(checkFinishThousand(context)) return;
    }

    /** 完成一次完成 */
    private boolean checkFinishOnce(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_FINISH_ONCE) > 0) return false;

        // Each unfinished tier queries the finished count again, so one call can reach the
        // database several times before a tier matches.
        if(DBController.newInstance().getToDoListFinishedSize() >= 1){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_FINISH_ONCE);
            return true;
        }

        return false;
    }

    /** 完成十次完成 */
    private boolean checkFinishTen(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_FINISH_TEN) > 0) return false;

        // Example: with 15 finished items and the first tier already recorded, this tier passes
        // and the hundred tier is not tried.
        if(DBController.newInstance().getToDoListFinishedSize() >= 10){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_FINISH_TEN);
            return true;
        }

        return false;
    }

    /** 完成一百次完成 */
    private boolean checkFinishHundred(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_FINISH_HUNDRED) > 0) return false;

        if(DBController.newInstance().getToDoListFinishedSize() >= 100){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_FINISH_HUNDRED);
            return true;
        }

        return false;
    }

    /** 完成一千次完成 */
    private boolean checkFinishThousand(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_FINISH_THOUSAND) > 0) return false;

        if(DBController.newInstance().getToDoListFinishedSize() >= 1000){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_FINISH_THOUSAND);
            return true;
        }

        return false;
    }



    /***------------------------------------------循环todo完成--------------------------------**/
    public void checkLoopFinish(Context context, ToDoItem item){

        // Items of loop type TYPE_NORMAL are skipped here; only other loop types reach the loop
        // tiers.
        if(closeAll) return;

        if(item.getLoopType() == ToDoItem.TYPE_NORMAL) return;

        // 坚持不懈，循环完成5次
        if(checkLoopFinishFifth(context, item)) return;

        // 坚持不懈，循环完成10次
        if(checkLoopFinishTen(context, item)) return;

        // 坚持不懈，循环完成100次
        if(checkLoopFinishHundred(context, item)) return;

        // 坚持不懈，循环完成1000次
        if(checkLoopFinishThousand(context, item)) return;
    }

    /** 坚持不懈，循环完成5次 */
    private boolean checkLoopFinishFifth(Context context, ToDoItem item){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_LOOP_FINISH_FIFTH) > 0) return false;

        // The count is taken for the given item's loopId only, so progress is measured per looping
        // series and not as a total across all series. Example: a series finished 6 times passes
        // this tier of 5 but not the next tier of 10.
        if(DBController.newInstance().getToDoListLoopFinishedSize(item.getLoopId()) >= 5){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_LOOP_FINISH_FIFTH);
            return true;
        }

        return false;
    }

    /** 坚持不懈，循环完成10次 */
    private boolean checkLoopFinishTen(Context context, ToDoItem item){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_LOOP_FINISH_TEN) > 0) return false;

        // A series that reaches 10 completions without the 5 tier being recorded still opens only
        // the 5 dialog on this call; this tier waits for a later call.
        if(DBController.newInstance().getToDoListLoopFinishedSize(item.getLoopId()) >= 10){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_LOOP_FINISH_TEN);
            return true;
        }

        return false;
    }

    /** 坚持不懈，循环完成100次 */
    private boolean checkLoopFinishHundred(Context context, ToDoItem item){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_LOOP_FINISH_HUNDRED) > 0) return false;

        if(DBController.newInstance().getToDoListLoopFinishedSize(item.getLoopId()) >= 100){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_LOOP_FINISH_HUNDRED);
            return true;
        }

        return false;
    }

    /** 坚持不懈，循环完成1000次 */
    private boolean checkLoopFinishThousand(Context context, ToDoItem item){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_LOOP_FINISH_THOUSAND) > 0) return false;

        if(DBController.newInstance().getToDoListLoopFinishedSize(item.getLoopId()) >= 1000){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_LOOP_FINISH_THOUSAND);
            return true;
        }

        return false;
    }

    /***------------------------------------------循环todo连续完成--------------------------------**/
    public void checkLoopSerialFinish(Context context, ToDoItem item){

        if(closeAll) return;

        // The same TYPE_NORMAL exclusion as in checkLoopFinish applies to the serial tiers.
        if(item.getLoopType() == ToDoItem.TYPE_NORMAL) return;

        // 全力以赴，循环连续完成2次
        if(checkLoopFinishSerialTwice(context, item)) return;

        // 全力以赴，循环连续完成10次
        if(checkLoopFinishSerialTen(context, item)) return;

        // 全力以赴，循环连续完成100次
        if(checkLoopFinishSerialHundred(context, item)) return;

        // 全力以赴，循环连续完成1000次
        if(checkLoopFinishSerialThousand(context, item)) return;
    }

    /** 全力以赴，循环连续完成2次 */
    private boolean checkLoopFinishSerialTwice(Context context, ToDoItem item){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_LOOP_FINISH_SERIAL_TWICE) > 0) return false;

        // Uses the serial count for the item's loopId instead of the plain finished count, and the
        // lowest tier here is 2 rather than 5.
        if(DBController.newInstance().getToDoListLoopFinishedSerialSize(item.getLoopId()) >= 2){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_LOOP_FINISH_SERIAL_TWICE);
            return true;
        }

        return false;
    }

    /** 全力以赴，循环连续完成10次 */
    private boolean checkLoopFinishSerialTen(Context context, ToDoItem item){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_LOOP_FINISH_SERIAL_TEN) > 0) return false;

        if(DBController.newInstance().getToDoListLoopFinishedSerialSize(item.getLoopId()) >= 10){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_LOOP_FINISH_SERIAL_TEN);
            return true;
        }

        return false;
    }

    /** 全力以赴，循环连续完成100次 */
    private boolean checkLoopFinishSerialHundred(Context context, ToDoItem item){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_LOOP_FINISH_SERIAL_HUNDRED) > 0) return false;

        // Same serial count as the lower tiers; reaching 100 needs the 2 and 10 tiers to be
        // recorded first, otherwise those dialogs open instead.
        if(DBController.newInstance().getToDoListLoopFinishedSerialSize(item.getLoopId()) >= 100){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_LOOP_FINISH_SERIAL_HUNDRED);
            return true;
        }

        return false;
    }

    /** 全力以赴，循环连续完成1000次 */
    private boolean checkLoopFinishSerialThousand(Context context, ToDoItem item){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_LOOP_FINISH_SERIAL_THOUSAND) > 0) return false;

        if(DBController.newInstance().getToDoListLoopFinishedSerialSize(item.getLoopId()) >= 1000){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_LOOP_FINISH_SERIAL_THOUSAND);
            return true;
        }

        return false;
    }

    /*=================================积分========================================*/
    public void checkScore(Context context){

        // Seven tiers from 100 to 100000000, each ten times the one before, tried lowest first;
        // each call opens at most the first newly reached one.
        if(closeAll) return;

        // 获得100金币
        if(checkScore100(context)) return;

        // 获得1000金币
        if(checkScore1000(context)) return;

        // 获得10000金币
        if(checkScore10000(context)) return;

        // 获得100000金币
        if(checkScore100000(context)) return;

        // 获得1000000金币
        if(checkScore1000000(context)) return;

        // 获得10000000金币
        if(checkScore10000000(context)) return;

        // 获得100000000金币
        if(checkScore100000000(context)) return;
    }

    /** 获得100金币 */
    private boolean checkScore100(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SCORE_100) > 0) return false;

        // Compares the running score total, so a total of 250 passes this tier but not the 1000
        // one.
        if(MyScoreManager.getScoreTotal() >= 100){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SCORE_100);
            return true;
        }

        return false;
    }

    /** 获得1000金币 */
    private boolean checkScore1000(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SCORE_1000) > 0) return false;

        if(MyScoreManager.getScoreTotal() >= 1000){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SCORE_1000);
            return true;
        }

        return false;
    }

    /** 获得10000金币 */
    private boolean checkScore10000(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SCORE_10000) > 0) return false;

        if(MyScoreManager.getScoreTotal() >= 10000){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SCORE_10000);
            return true;
        }

        return false;
    }

    /** 获得100000金币 */
    private boolean checkScore100000(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SCORE_100000) > 0) return false;

        // Every score tier calls getScoreTotal again, so a total that changes between tiers is
        // read afresh at each step.
        if(MyScoreManager.getScoreTotal() >= 100000){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SCORE_100000);
            return true;
        }

        return false;
    }

    /** 获得1000000金币 */
    private boolean checkScore1000000(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SCORE_1000000) > 0) return false;

        if(MyScoreManager.getScoreTotal() >= 1000000){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SCORE_1000000);
            return true;
        }

        return false;
    }

    /** 获得10000000金币 */
    private boolean checkScore10000000(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SCORE_10000000) > 0) return false;

        if(MyScoreManager.getScoreTotal() >= 10000000){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SCORE_10000000);
            return true;
        }

        return false;
    }

    /** 获得100000000金币 */
    private boolean checkScore100000000(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_SCORE_100000000) > 0) return false;

        if(MyScoreManager.getScoreTotal() >= 100000000){
            // 跳转获得成就页面
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_SCORE_100000000);
            return true;
        }

        return false;
    }

    /*------------------------------标签-----------------------------*/
    public void checkLabel(Context context) {

        // Two label tiers, 10 and 100, checked in that order with the same stop-at-first-match
        // rule.
        if(closeAll) return;

        // 新建10个标签
        if (checkLabel10(context)) return;

        // 新建100个标签
        if (checkLabel100(context)) return;
    }

    /**
     * 新建10个todo标签
     */
    private boolean checkLabel10(Context context) {
        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_LABEL_TEN) > 0) return false;

        // The threshold compares the label list size that LabelManager returns for the argument
        // false.
        if (LabelManager.getInstance().getLabelListSize(false) >= 10) {
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_LABEL_TEN);
            return true;
        }
        return false;
    }

    /**
     * 新建100个todo标签
     */
    private boolean checkLabel100(Context context) {
        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_LABEL_HUNDRED) > 0) return false;

        // 100 labels pass this tier only once the ten-label tier has been recorded; until then
        // checkLabel10 returns true first.
        if (LabelManager.getInstance().getLabelListSize(false) >= 100) {
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_LABEL_HUNDRED);
            return true;
        }
        return false;
    }

    /*-----------------------------项目-------------------------------*/
    public void checkProject(Context context){

        // Two project tiers, 10 and 100, following the same order and stop rule as the label
        // tiers.
        if(closeAll) return;

        // 新建10个项目
        if(checkProject10(context)) return;

        // 新建100个项目
        if(checkProject100(context)) return;
    }

    /** 新建10个项目 */
    private boolean checkProject10(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_PROJECT_TEN) > 0) return false;

        // The project count comes from ProjectManager with the argument false; 10 projects pass
        // this tier, and 100 are needed for the next.
        if(ProjectManager.getInstance().getProjectListSize(false) >= 10){
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_PROJECT_TEN);
            return true;
        }
        return false;
    }

    /** 新建100个项目 */
    private boolean checkProject100(Context context){

        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_PROJECT_HUNDRED) > 0) return false;

        if(ProjectManager.getInstance().getProjectListSize(false) >= 100){
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_PROJECT_HUNDRED);
            return true;
        }
        return false;
    }

    /**彩蛋：连续快速点击签到键*/
    private int signInTimes = 0;
    /**
     * Time in ms of the last counted sign-in click, or 0 when no run is in progress; the 0 test
     * below stops the very first click from being read as a timeout.
     */
    private long lastSignInTime = 0;

    /**
     * Counts sign-in clicks that each come within 1000 ms of the one before. A click that comes
     * 1000 ms or more after the last counted one resets both fields and is not itself counted, so
     * the next click starts a new run at 1. Example: clicks at 0, 100, …, 900 ms bring signInTimes
     * to 10 on the last click and open the dialog.
     */
    public void checkClickSignInTenTimes(Context context){
        if(closeAll) return;
        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_CLICK_SIGN_IN_TEN_TIMES) > 0) return;
        // 超过1S重置次数
        if((System.currentTimeMillis() - lastSignInTime) >= 1000 && lastSignInTime != 0){
            // Both fields return to zero, so the following click is counted as the first of a new
            // run.
            signInTimes = 0;
            lastSignInTime = 0;

            return;
        }
        signInTimes++;
        // The timestamp is refreshed on every counted click, so the 1000 ms window is measured
        // from the latest click and not from the first one.
        lastSignInTime = System.currentTimeMillis();
        // 达到成就
        if(signInTimes >= 10) {
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_CLICK_SIGN_IN_TEN_TIMES);
        }
    }

    /**彩蛋：连续快速点击logo*/
    private int clickLogoTimes = 0;
    private long clickLogoTime = 0;

    /**
     * Same timing rule as the sign-in clicks, but the return value is true only on the call that
     * opens the dialog, so the caller can tell when it fired.
     */
    public boolean checkClickLogoTenTimes(Context context){
        if(closeAll) return false;
        Log.d("AchievementManager", "times:"+clickLogoTimes+"time:"+clickLogoTime);
        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_CLICK_logo_TEN_TIMES) > 0) return false;
        // 超过1S重置次数
        if((System.currentTimeMillis() - clickLogoTime) >= 1000 && clickLogoTime != 0){
            clickLogoTimes = 0;
            clickLogoTime = 0;

            // A timed-out click returns false and resets the run, just like the sign-in counter.
            return false;
        }
        clickLogoTimes++;
        clickLogoTime = System.currentTimeMillis();
        // 达到成就
        if(clickLogoTimes >= 10) {
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_CLICK_logo_TEN_TIMES);
            return true;
        }
        return false;
    }

    /**彩蛋：打开mainActivity十次*/
    public boolean checkStartMainActivityTenTimes(Context context){
        // Unlike the click counters, this count is kept through AchievementSpManager rather than
        // in fields of this instance, and it is incremented on every call until the achievement is
        // finished.
        if(closeAll) return false;
        // 已经达成成就
        if(AchievementSpManager.getAchievementFinishTime(AchievementSpConst.KEY_START_MAIN_ACTIVITY_TEN_TIMES) > 0) return false;

        // The increment comes before the read, so the call that brings the count to 10 is the one
        // that opens the dialog.
        AchievementSpManager.setStartMainActivityTimes();
        if(AchievementSpManager.getStartMainActivityTimes() >= 10) {
            JumpUtils.jumpToAchievementActivity(context, AchievementSpConst.KEY_START_MAIN_ACTIVITY_TEN_TIMES);
            return true;
        }
        return false;
    }

}
