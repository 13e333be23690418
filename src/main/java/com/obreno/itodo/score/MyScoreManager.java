/*
 * Keeps the app's score ledger in SharedPreferencesManager: a total and a separate "sugar" counter
 * for each kind of to-do item, plus a login total and login sugar. updateLoginScore takes one
 * login-sugar reduction for each full day since the last check, then credits login total and sugar
 * and shows toasts. addToDoItemScoreTotal credits the total and sugar for an item's loop type.
 * exchange spends an item's scoreValue by taking from the ten totals in proportion to their size,
 * then stamps and saves the item. The class holds no state of its own; every figure is read fresh
 * from preferences, so results depend only on what is stored when each method runs.
 */
package com.obreno.itodo.score;

import android.os.Looper;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.obreno.itodo.achievement.AchievementManager;
import com.obreno.itodo.bean.ScoreExchangeItem;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.ScoreExchangeDBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.utils.AppUtils;

/**
 * 积分管理
 */

public final class MyScoreManager {
    /**
     * All members are static, so the class is never instantiated.
     */
    private MyScoreManager() {
    }

    /**
     * curTime is a millisecond timestamp compared against the stored last check time. The method
     * shows toasts, so it prepares a Looper on the calling thread first, since Toast.makeText
     * needs one.
     */
    public static void updateLoginScore(long curTime){

        long lastCheckTime = SharedPreferencesManager.getLastCheckTime();

        //结算无登陆积分糖，大于24小时的单位为天，则直接扣除对应的天数
        //24小时为86400000毫秒
        long noCheckPeriodTime = curTime - BaseTimeUtils.getSomeDayEndTime(lastCheckTime);
        // Whole days only, by integer division by 86400000 ms: a gap of 2.5 days (216000000 ms)
        // gives 2. A gap under one day, or a negative one, gives 0 and the loop below does
        // nothing.
        int overDays = (int)(noCheckPeriodTime / ( 24 * 60  * 60 * 1000));
        long lastMySugar = SharedPreferencesManager.getScoreLoginSugar();
        // The stored sugar is re-read on every pass and the loop stops once it reads 0, so a long
        // absence makes no further reductions after the sugar is used up.
        for(int i = 0;i < overDays;i++) {
            if (SharedPreferencesManager.getScoreLoginSugar() == 0) {//虽然积分糖是减成0，这里的意思是已经扣除尽了
                break;
            }
            SharedPreferencesManager.reduceScoreLoginSugar();
        }
        // Toast.makeText needs a Looper on the current thread. Looper.prepare is only called when
        // the thread has none, because preparing a thread twice throws.
        try {
            if(Looper.getMainLooper() == null)
                Looper.prepareMainLooper();
            if (Looper.myLooper() == null)
                Looper.prepare();
        }catch (Exception e){
            // A failure here is reported to AVAnalytics and the method carries on to the score
            // updates.
            AVAnalytics.reportError(AppUtils.getApplicationContext(), e);
        }

        // The toast reports the actual drop, lastMySugar minus newMySugar. This can be less than
        // the number of missed days when the sugar reached 0 part way through.
        long newMySugar = SharedPreferencesManager.getScoreLoginSugar();

        // No deduction toast is shown when no full day was missed, or when the sugar was already 0
        // before the loop.
        if(overDays > 0 && lastMySugar > 0) {
            Toast.makeText(AppUtils.getApplicationContext(), overDays + "天未登录，积分糖（每日登录）-" + (lastMySugar - newMySugar) + "分，可在【我的积分】查看", Toast.LENGTH_SHORT).show();
        }


        //添加登录积分和登录积分糖
        long lastSugarLogin = SharedPreferencesManager.getScoreLoginSugar();
        // Values are read before and after the add calls, so the toast shows whatever amount the
        // add methods actually credit rather than a fixed number.
        long lastTotalLogin = SharedPreferencesManager.getScoreLoginTotal();
        SharedPreferencesManager.addScoreLoginTotal();
        SharedPreferencesManager.addScoreLoginSugar();
        long newSugarLogin = SharedPreferencesManager.getScoreLoginSugar();
        long newTotalLogin = SharedPreferencesManager.getScoreLoginTotal();

        long addTotalLogin = newTotalLogin - lastTotalLogin;
        Toast.makeText(AppUtils.getApplicationContext(), "总积分+" + addTotalLogin + "分，积分糖(每日登录)+" + (newSugarLogin - lastSugarLogin) + "分，可在【我的积分】查看", Toast.LENGTH_SHORT).show();
        // The achievement check runs after both credits, so it sees the updated totals.
        AchievementManager.newInstance().checkScore(AppUtils.getApplicationContext());
    }


    /**
     * Each of the nine known loop types adds to its own total. An unknown type changes no total,
     * but the sugar step and the achievement check still run.
     */
    public static void addToDoItemScoreTotal(int loopType){
        if(loopType == ToDoItem.TYPE_NORMAL){
            SharedPreferencesManager.addScoreNormalTotal();
        }else if (loopType == ToDoItem.TYPE_DAILY){
            SharedPreferencesManager.addScoreDailyTotal();
        }else if (loopType == ToDoItem.TYPE_WORKER_DAILY){
            SharedPreferencesManager.addScoreWorkerDailyTotal();
        }else if (loopType == ToDoItem.TYPE_WEEK_DAILY){
            SharedPreferencesManager.addScoreWeekDailyTotal();
        }else if (loopType == ToDoItem.TYPE_MONTH_DAILY){
            SharedPreferencesManager.addScoreMonthDailyTotal();
        }else if (loopType == ToDoItem.TYPE_YEAR_DAILY){
            SharedPreferencesManager.addScoreYearDailyTotal();
        }else if (loopType == ToDoItem.TYPE_WEEKLY){
            SharedPreferencesManager.addScoreWeeklyTotal();
        }else if (loopType == ToDoItem.TYPE_MONTHLY){
            SharedPreferencesManager.addScoreMonthlyTotal();
        }else if (loopType == ToDoItem.TYPE_YEARLY){
            SharedPreferencesManager.addScoreYearlyTotal();
        }

        // Sugar is credited after the total. addToDoItemScoreSugar has no TYPE_NORMAL branch, so
        // one-off items raise only their total.
        addToDoItemScoreSugar(loopType);
        AchievementManager.newInstance().checkScore(AppUtils.getApplicationContext());
    }

    /**
     * Same type-to-counter mapping as the total method, minus TYPE_NORMAL. It is public, so it can
     * credit sugar without touching any total.
     */
    public static void addToDoItemScoreSugar(int loopType){
        if (loopType == ToDoItem.TYPE_DAILY){
            SharedPreferencesManager.addScoreDailySugar();
        }else if (loopType == ToDoItem.TYPE_WORKER_DAILY){
            SharedPreferencesManager.addScoreWorkerDailySugar();
        }else if (loopType == ToDoItem.TYPE_WEEK_DAILY){
            SharedPreferencesManager.addScoreWeekDailySugar();
        }else if (loopType == ToDoItem.TYPE_MONTH_DAILY){
            SharedPreferencesManager.addScoreMonthDailySugar();
        }else if (loopType == ToDoItem.TYPE_YEAR_DAILY){
            SharedPreferencesManager.addScoreYearDailySugar();
        }else if (loopType == ToDoItem.TYPE_WEEKLY){
            SharedPreferencesManager.addScoreWeeklySugar();
        }else if (loopType == ToDoItem.TYPE_MONTHLY){
            SharedPreferencesManager.addScoreMonthlySugar();
        }else if (loopType == ToDoItem.TYPE_YEARLY){
            SharedPreferencesManager.addScoreYearlySugar();
        }

    }

    /**
     * Mirrors addToDoItemScoreSugar branch for branch. TYPE_NORMAL and unknown types leave every
     * counter unchanged.
     */
    public static void reduceToDoItemScoreSugar(int loopType){
        if (loopType == ToDoItem.TYPE_DAILY){
            SharedPreferencesManager.reduceScoreDailySugar();
        }else if (loopType == ToDoItem.TYPE_WORKER_DAILY){
            SharedPreferencesManager.reduceScoreWorkerDailySugar();
        }else if (loopType == ToDoItem.TYPE_WEEK_DAILY){
            SharedPreferencesManager.reduceScoreWeekDailySugar();
        }else if (loopType == ToDoItem.TYPE_MONTH_DAILY){
            SharedPreferencesManager.reduceScoreMonthDailySugar();
        }else if (loopType == ToDoItem.TYPE_YEAR_DAILY){
            SharedPreferencesManager.reduceScoreYearDailySugar();
        }else if (loopType == ToDoItem.TYPE_WEEKLY){
            SharedPreferencesManager.reduceScoreWeeklySugar();
        }else if (loopType == ToDoItem.TYPE_MONTHLY){
            SharedPreferencesManager.reduceScoreMonthlySugar();
        }else if (loopType == ToDoItem.TYPE_YEARLY){
            SharedPreferencesManager.reduceScoreYearlySugar();
        }

    }

    /**
     * Sums the ten totals, login included. The sugar counters are not part of it. exchange divides
     * by this value, so it must cover the same ten buckets that exchange reads one by one.
     */
    public static long getScoreTotal(){
        return SharedPreferencesManager.getScoreLoginTotal()
                + SharedPreferencesManager.getScoreNormalTotal()
                + SharedPreferencesManager.getScoreDailyTotal()
                + SharedPreferencesManager.getScoreWorkerDailyTotal()
                + SharedPreferencesManager.getScoreWeekDailyTotal()
                + SharedPreferencesManager.getScoreMonthDailyTotal()
                + SharedPreferencesManager.getScoreYearDailyTotal()
                + SharedPreferencesManager.getScoreWeeklyTotal()
                + SharedPreferencesManager.getScoreMonthlyTotal()
                + SharedPreferencesManager.getScoreYearlyTotal();
    }

    /**
     * The login total has no loop type and cannot be reached here. An unknown type returns 0.
     */
    public static long getScoreTotalWithLoopType(int loopType){
        if (loopType == ToDoItem.TYPE_NORMAL){
            return SharedPreferencesManager.getScoreNormalTotal();
        }else if (loopType == ToDoItem.TYPE_DAILY){
            return SharedPreferencesManager.getScoreDailyTotal();
        }else if (loopType == ToDoItem.TYPE_WORKER_DAILY){
            return SharedPreferencesManager.getScoreWorkerDailyTotal();
        }else if (loopType == ToDoItem.TYPE_WEEK_DAILY){
            return SharedPreferencesManager.getScoreWeekDailyTotal();
        }else if (loopType == ToDoItem.TYPE_MONTH_DAILY){
            return SharedPreferencesManager.getScoreMonthDailyTotal();
        }else if (loopType == ToDoItem.TYPE_YEAR_DAILY){
            return SharedPreferencesManager.getScoreYearDailyTotal();
        }else if (loopType == ToDoItem.TYPE_WEEKLY){
            return SharedPreferencesManager.getScoreWeeklyTotal();
        }else if (loopType == ToDoItem.TYPE_MONTHLY){
            return SharedPreferencesManager.getScoreMonthlyTotal();
        }else if (loopType == ToDoItem.TYPE_YEARLY){
            return SharedPreferencesManager.getScoreYearlyTotal();
        }
        return 0;
    }

    /**
     * Unlike the sugar add and reduce methods, this has a TYPE_NORMAL branch. An unknown type
     * returns 0.
     */
    public static long getScoreSugarWithLoopType(int loopType){
        if (loopType == ToDoItem.TYPE_NORMAL){
            return SharedPreferencesManager.getScoreNormalSugar();
        }else if (loopType == ToDoItem.TYPE_DAILY){
            return SharedPreferencesManager.getScoreDailySugar();
        }else if (loopType == ToDoItem.TYPE_WORKER_DAILY){
            return SharedPreferencesManager.getScoreWorkerDailySugar();
        }else if (loopType == ToDoItem.TYPE_WEEK_DAILY){
            return SharedPreferencesManager.getScoreWeekDailySugar();
        }else if (loopType == ToDoItem.TYPE_MONTH_DAILY){
            return SharedPreferencesManager.getScoreMonthDailySugar();
        }else if (loopType == ToDoItem.TYPE_YEAR_DAILY){
            return SharedPreferencesManager.getScoreYearDailySugar();
        }else if (loopType == ToDoItem.TYPE_WEEKLY){
            return SharedPreferencesManager.getScoreWeeklySugar();
        }else if (loopType == ToDoItem.TYPE_MONTHLY){
            return SharedPreferencesManager.getScoreMonthlySugar();
        }else if (loopType == ToDoItem.TYPE_YEARLY){
            return SharedPreferencesManager.getScoreYearlySugar();
        }
        return 0;
    }

    /**
     * Gives a display label for six loop types. TYPE_WEEK_DAILY, TYPE_MONTH_DAILY and
     * TYPE_YEAR_DAILY fall through to the empty string, the same as unknown types.
     */
    public static String getTypeNameWithLoopType(int loopType){

            if (loopType == ToDoItem.TYPE_NORMAL){
                return  "一次性事项";
        }else if (loopType == ToDoItem.TYPE_DAILY){
                return "每日事项";
        }else if (loopType == ToDoItem.TYPE_WORKER_DAILY){
                return  "每工作日事项";
        }else if (loopType == ToDoItem.TYPE_WEEKLY){
                return "每周事项";
        }else if (loopType == ToDoItem.TYPE_MONTHLY){
                return"每月事项";
        }else if (loopType == ToDoItem.TYPE_YEARLY){
                return"每年事项";
        }
        return "";
    }



    /**
     * Spends item.scoreValue across the ten totals so that each pays in proportion to its share of
     * getScoreTotal(). Rounding is then corrected bucket by bucket so the deductions add up to
     * scoreValue. Finally it sets the finish time and saves the item.
     */
    public static void exchange(ScoreExchangeItem item){
        long scoreValue = item.scoreValue;

        //增加摊缩算法，强制转化成常浮点型来计算
        long scoreTotal = getScoreTotal();

        long scoreLoginTotal = SharedPreferencesManager.getScoreLoginTotal() ;
        long scoreNormalTotal = SharedPreferencesManager.getScoreNormalTotal() ;
        long scoreDailyTotal = SharedPreferencesManager.getScoreDailyTotal() ;
        long scoreWorkerDailyTotal = SharedPreferencesManager.getScoreWorkerDailyTotal() ;
        long scoreWeekDailyTotal = SharedPreferencesManager.getScoreWeekDailyTotal() ;
        long scoreMonthDailyTotal = SharedPreferencesManager.getScoreMonthDailyTotal() ;
        long scoreYearDailyTotal = SharedPreferencesManager.getScoreYearDailyTotal() ;
        long scoreWeeklyTotal = SharedPreferencesManager.getScoreWeeklyTotal() ;
        long scoreMonthlyTotal = SharedPreferencesManager.getScoreMonthlyTotal() ;
        long scoreYearlyTotal = SharedPreferencesManager.getScoreYearlyTotal() ;

        // Each share is bucketTotal * scoreValue / scoreTotal, computed in float and rounded half
        // up. For example, with login 30, normal 70, all other buckets 0 and scoreValue 15: login
        // = round(4.5) = 5 and normal = round(10.5) = 11.
        long scoreLogin = Math.round(scoreLoginTotal * (float)scoreValue / (float)scoreTotal);
        long scoreNormal = Math.round(scoreNormalTotal * (float)scoreValue / (float)scoreTotal);
        long scoreDaily = Math.round(scoreDailyTotal * (float)scoreValue / (float)scoreTotal);
        long scoreWorkerDaily = Math.round(scoreWorkerDailyTotal * (float)scoreValue / (float)scoreTotal);
        long scoreWeekDaily = Math.round(scoreWeekDailyTotal * (float)scoreValue / (float)scoreTotal);
        long scoreMonthDaily = Math.round(scoreMonthDailyTotal * (float)scoreValue / (float)scoreTotal);
        long scoreYearDaily = Math.round(scoreYearDailyTotal * (float)scoreValue / (float)scoreTotal);
        long scoreWeekly = Math.round(scoreWeeklyTotal * (float)scoreValue / (float)scoreTotal);
        long scoreMonthly = Math.round(scoreMonthlyTotal * (float)scoreValue / (float)scoreTotal);
        long scoreYearly = Math.round(scoreYearlyTotal * (float)scoreValue / (float)scoreTotal);

        // The rounded shares need not add up to scoreValue. In the example above they add up to
        // 16, one more than 15, which selects the excess branch.
        long scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;

        //这里扣除的数值可能因为四舍之后导致有一点偏差，要对点减补齐最后点积分
        if(scoreLoopSum < scoreValue){//扣除的时候，总数加起来不足的情况，要对点补齐
            // Shortfall is filled from login first, then normal, daily, worker daily, week daily,
            // month daily, year daily, weekly, monthly and yearly. Each bucket takes at most up to its own total, and the sum is
            // recomputed before the next bucket.
            if(scoreLoopSum < scoreValue && scoreValue - scoreLoopSum < scoreLoginTotal - scoreLogin){
                // The bucket takes the whole remaining shortfall when it has room. For example,
                // with three buckets of 10 and scoreValue 10, each share rounds to 3, giving 9.
                // The shortfall of 1 is less than login's room of 7, so login becomes 4 and the
                // sum is 10.
                scoreLogin = scoreValue - scoreLoopSum + scoreLogin;
            }else if(scoreLoopSum < scoreValue){
                // When the shortfall equals or exceeds the bucket's room, the bucket pays its full
                // total. The equal case lands here and gives the same value the first branch
                // would.
                scoreLogin = scoreLoginTotal;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;

            if(scoreLoopSum < scoreValue && scoreValue - scoreLoopSum < scoreNormalTotal - scoreNormal) {
                scoreNormal = scoreValue - scoreLoopSum + scoreNormal;
            }else if(scoreLoopSum < scoreValue){
                scoreNormal = scoreNormalTotal;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;

            if(scoreLoopSum < scoreValue && scoreValue - scoreLoopSum < scoreDailyTotal - scoreDaily) {
                scoreDaily = scoreValue - scoreLoopSum + scoreDaily;
            }else if(scoreLoopSum < scoreValue){
                scoreDaily = scoreDailyTotal;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;

            if(scoreLoopSum < scoreValue && scoreValue - scoreLoopSum < scoreWorkerDailyTotal - scoreWorkerDaily) {
                scoreWorkerDaily = scoreValue - scoreLoopSum + scoreWorkerDaily;
            }else if(scoreLoopSum < scoreValue){
                scoreWorkerDaily = scoreWorkerDailyTotal;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum < scoreValue && scoreValue - scoreLoopSum < scoreWeekDailyTotal - scoreWeekDaily) {
                scoreWeekDaily = scoreValue - scoreLoopSum + scoreWeekDaily;
            }else if(scoreLoopSum < scoreValue){
                scoreWeekDaily = scoreWeekDailyTotal;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum < scoreValue && scoreValue - scoreLoopSum < scoreMonthDailyTotal - scoreMonthDaily) {
                scoreMonthDaily = scoreValue - scoreLoopSum + scoreMonthDaily;
            }else if(scoreLoopSum < scoreValue){
                scoreMonthDaily = scoreMonthDailyTotal;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum < scoreValue && scoreValue - scoreLoopSum < scoreYearDailyTotal - scoreYearDaily) {
                scoreYearDaily = scoreValue - scoreLoopSum + scoreYearDaily;
            }else if(scoreLoopSum < scoreValue){
                scoreYearDaily = scoreYearDailyTotal;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum < scoreValue && scoreValue - scoreLoopSum < scoreWeeklyTotal - scoreWeekly) {
                scoreWeekly = scoreValue - scoreLoopSum + scoreWeekly;
            }else if(scoreLoopSum < scoreValue){
                scoreWeekly = scoreWeeklyTotal;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum < scoreValue && scoreValue - scoreLoopSum < scoreMonthlyTotal - scoreMonthly) {
                scoreMonthly = scoreValue - scoreLoopSum + scoreMonthly;
            }else if(scoreLoopSum < scoreValue){
                scoreMonthly = scoreMonthlyTotal;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum < scoreValue && scoreValue - scoreLoopSum < scoreYearlyTotal - scoreYearly) {
                scoreYearly = scoreValue - scoreLoopSum + scoreYearly;
            }else if(scoreLoopSum < scoreValue){
                scoreYearly = scoreYearlyTotal;
            }
        }else if(scoreLoopSum > scoreValue){//扣除的时候，总数加起来超过的情况，要对点扣除
            // The excess is removed in the same bucket order as the shortfall, and each bucket
            // goes down no lower than 0. In the 30/70 example the excess of 1 is less than 5, so
            // login drops to 4 and the deductions become 4 + 11 = 15. An excess equal to the share
            // falls to the else branch, which also yields 0.
            if(scoreLoopSum > scoreValue && scoreLoopSum - scoreValue < scoreLogin){
                scoreLogin = scoreLogin - (scoreLoopSum - scoreValue);
            }else if(scoreLoopSum > scoreValue){
                scoreLogin = 0;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;

            if(scoreLoopSum > scoreValue && scoreLoopSum - scoreValue < scoreNormal){
                scoreNormal = scoreNormal - (scoreLoopSum - scoreValue);
            }else if(scoreLoopSum > scoreValue){
                scoreNormal  = 0;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;

            if(scoreLoopSum > scoreValue && scoreLoopSum - scoreValue < scoreDaily){
                scoreDaily = scoreDaily - (scoreLoopSum - scoreValue);
            }else if(scoreLoopSum > scoreValue){
                scoreDaily = 0;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;

            if(scoreLoopSum > scoreValue && scoreLoopSum - scoreValue < scoreWorkerDaily){
                scoreWorkerDaily = scoreWorkerDaily - (scoreLoopSum - scoreValue);
            }else if(scoreLoopSum > scoreValue){
                scoreWorkerDaily = 0;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum > scoreValue && scoreLoopSum - scoreValue < scoreWeekDaily){
                scoreWeekDaily = scoreWeekDaily - (scoreLoopSum - scoreValue);
            }else if(scoreLoopSum > scoreValue){
                scoreWeekDaily = 0;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum > scoreValue && scoreLoopSum - scoreValue < scoreMonthDaily){
                scoreMonthDaily = scoreMonthDaily - (scoreLoopSum - scoreValue);
            }else if(scoreLoopSum > scoreValue){
                scoreMonthDaily = 0;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum > scoreValue && scoreLoopSum - scoreValue < scoreYearDaily){
                scoreYearDaily = scoreYearDaily - (scoreLoopSum - scoreValue);
            }else if(scoreLoopSum > scoreValue){
                scoreYearDaily = 0;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum > scoreValue && scoreLoopSum - scoreValue < scoreWeekly){
                scoreWeekly = scoreWeekly - (scoreLoopSum - scoreValue);
            }else if(scoreLoopSum > scoreValue){
                scoreWeekly = 0;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum > scoreValue && scoreLoopSum - scoreValue < scoreMonthly){
                scoreMonthly = scoreMonthly - (scoreLoopSum - scoreValue);
            }else if(scoreLoopSum > scoreValue){
                scoreMonthly = 0;
            }
            scoreLoopSum = scoreLogin + scoreNormal + scoreDaily + scoreWorkerDaily + scoreWeekDaily + scoreMonthDaily +
                    scoreYearDaily + scoreWeekly + scoreMonthly + scoreYearly;
            if(scoreLoopSum > scoreValue && scoreLoopSum - scoreValue < scoreYearly){
                scoreYearly = scoreYearly - (scoreLoopSum - scoreValue);
            }else if(scoreLoopSum > scoreValue){
                scoreYearly = 0;
            }

        }

        // Nothing is written until every share is final. All ten reduce calls run, including those
        // for zero amounts.
        SharedPreferencesManager.reduceScoreLoginTotal(scoreLogin);
        SharedPreferencesManager.reduceScoreNormalTotal(scoreNormal);
        SharedPreferencesManager.reduceScoreDailyTotal(scoreDaily);
        SharedPreferencesManager.reduceScoreWorkerDailyTotal(scoreWorkerDaily);
        SharedPreferencesManager.reduceScoreWeekDailyTotal(scoreWeekDaily);
        SharedPreferencesManager.reduceScoreMonthDailyTotal( scoreMonthDaily);
        SharedPreferencesManager.reduceScoreYearDailyTotal(scoreYearDaily);
        SharedPreferencesManager.reduceScoreWeeklyTotal(scoreWeekly);
        SharedPreferencesManager.reduceScoreMonthlyTotal(scoreMonthly);
        SharedPreferencesManager.reduceScoreYearlyTotal(scoreYearly);

        // The finish time is stamped only after the deductions. The exchange history list is
        // loaded by finish time through ScoreExchangeDBController.
        item.setFinishTime(System.currentTimeMillis());
        ScoreExchangeDBController.newInstance().updateScoreExchangeItem(item);
    }




}
