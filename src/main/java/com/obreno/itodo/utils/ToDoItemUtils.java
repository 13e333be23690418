/*
 * Helpers for to-do items: they build local ids, run a dialog that switches an item between
 * finished and unfinished, map quadrant numbers 1–4 to colours, titles and icons, build loop
 * descriptions, compare two items field by field, and compute loop timing. In the dialog, the
 * confirm handler adjusts scores through MyScoreManager and shows a toast with the change, runs
 * achievement checks and cancels the item's warning when finishing, saves through DBController,
 * refreshes widgets, then tells the caller which state resulted. The three loop-timing methods
 * share one shape: they take the item's start and today as day starts, branch on the loop type,
 * and step forward by loopNumber days, weeks, months or years. Month and year steps jump 31 or 366
 * days and snap back to the period start, and any listed weekday, month-day or month/day is placed
 * inside each stepped period. The only mutable shared state is the static counter used in
 * generated ids.
 */
package com.obreno.itodo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obreno.itodo.R;
import com.obreno.itodo.achievement.AchievementManager;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.SubToDoItem;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.newui.additem.SubItemsView;
import com.obreno.itodo.newui.showitem.ShowSubToDoItemAdapter;
import com.obreno.itodo.score.MyScoreManager;
import com.obreno.itodo.warning.WarningUtils;
import com.obreno.itodo.widget.WidgetUtils;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.base.BaseTextUtils;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.base.CollectionUtils;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import skin.support.content.res.SkinCompatResources;

public final class ToDoItemUtils {

  /**
   * Counter added to the end of every generated id so that two ids built from the same two
   * timestamps in one process still differ; it starts from 0 each time the class is loaded.
   */
  private static AtomicInteger integer = new AtomicInteger();

  private ToDoItemUtils() {}

  public static String generateLocalId(long createTime) {
    // The id has three parts joined by underscores: the formatted first-enter time from
    // SharedPreferencesManager, the formatted createTime, and the counter. getAndIncrement returns
    // the old value, so the first id made after loading ends in 0 and the next in 1. Because the
    // counter restarts, ids made in different runs differ only if their formatted times differ.
    String s1 = BaseTimeUtils.formatDateFull(SharedPreferencesManager.getFirstEnterTime())+ "_" ;

    String s2 = BaseTimeUtils.formatDateFull(createTime)+ "_" ;
    return s1 +s2 + integer.getAndIncrement();
  }

  /**
   * 用于延期待办
   */
  public static void checkDelay(ToDoItem mToDoItem) {
//检查是否修改了提醒时间
    if(mToDoItem.getRealWarningTime() > System.currentTimeMillis()){
      // Only a warning time strictly in the future clears the two flags, so code that reads them
      // treats the item as not yet warned and its widget as not yet updated; a time at or before
      // now leaves both flags as they were.
      mToDoItem.hasWarned  = false;
      mToDoItem.hasUpdateWidget = false;
    }
  }

  /**
   * Receives the item's resulting state after the confirm button of showFinishDialog is pressed;
   * each confirm calls exactly one of the two methods.
   */
  public interface OnItemFinishStateChangeCallback{
    void changeToFinished();
    void changeToNotfinished();
  }

  /**
   * The view is built, the confirm and cancel handlers are set, the confirm button is coloured and
   * the window is configured, and only then is the dialog shown. Any Throwable along the way is
   * caught and printed, so a failure shows no dialog and calls neither callback.
   * onItemFinishStateChangeCallback is called directly by the confirm handler, so it must be
   * non-null. onDismissListener is attached to the dialog and runs on both confirm and cancel.
   */
  public static void showFinishDialog(final Context context, final ToDoItem mToDoItem, DialogInterface.OnDismissListener onDismissListener,
      OnItemFinishStateChangeCallback onItemFinishStateChangeCallback){
    // Read once, only to choose the layout; the confirm handler reads getHasFinished() again when
    // clicked.
    boolean hasFinished = mToDoItem.getHasFinished();
    try{
      final AlertDialog dialog = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Dialog_Alert).create();
      View itemView = View.inflate(context , R.layout.dialog_finish_item, null);
      TextView textView = itemView.findViewById(R.id.tv_normal);
      View containerWithSubNotFinished = itemView.findViewById(R.id.container_with_sub_not_finished);
      TextView textViewWithSubNotFinished = itemView.findViewById(R.id.tv_with_sub_not_finished);

      List<SubToDoItem> subs = mToDoItem.getNotFinishedSubToDoItemsWithObject();
      // The plain message is used when the item is already finished, which makes the dialog a
      // reset prompt, or when nothing is left unfinished. Otherwise the sub-item list is shown so
      // the user can still tick them off before confirming.
      if(hasFinished || CollectionUtils.isEmpty(subs)){
        textView.setVisibility(View.VISIBLE);
        textView.setText(mToDoItem.getHasFinished()?R.string.show_item_dialog_reset_finished:R.string.dialog_has_finished);
        containerWithSubNotFinished.setVisibility(View.GONE);
      }
      else{
        textView.setVisibility(View.GONE);
        // The unfinished count is the format argument, so with 2 open sub-items the label is
        // formatted with 2.
        textViewWithSubNotFinished.setText(context.getString(R.string.dialog_finished_with_sub_not_finished, subs.size()));
        SubItemsView subItemsView = itemView.findViewById(R.id.sub_items_view);
        // All sub-items are passed, finished ones included, so the list shows each one with its
        // current checked state.
        subItemsView.setSubTodoItems(mToDoItem.getSubToDoItemsWithObject());
        subItemsView.setItemCheckedChangedListener(new ShowSubToDoItemAdapter.OnCheckedChangedListener() {
          @Override
          public void onCheckedChanged(long subItemId, boolean isChecked) {
            // Each toggle is saved at once, before confirm or cancel, so cancelling the dialog
            // does not undo sub-item changes. The loop does not stop at the first hit, so every
            // sub-item with a matching id is updated. A checked item gets the current time as
            // finishedTime and an unchecked one gets 0.
            List<SubToDoItem> subs = mToDoItem.getSubToDoItemsWithObject();
            for(int i =0 ; i< subs.size();i++){
              if(subs.get(i).id == subItemId){
                subs.get(i).hasFinished =isChecked;
                if(isChecked){
                  subs.get(i).finishedTime = System.currentTimeMillis();
                }
                else{
                  subs.get(i).finishedTime = 0;
                }
              }
            }
            // The edited list is set back on the item before the update so that the saved item
            // carries the changed sub-items.
            mToDoItem.setSubToDoItemsWithObject(subs);
           DBController.newInstance().updateToDoItem(mToDoItem);
            // The label is recounted from the item after the save; with 3 open sub-items, ticking
            // one shows 2.
            textViewWithSubNotFinished.setText(context.getString(R.string.dialog_finished_with_sub_not_finished, mToDoItem.getNotFinishedSubToDoItemsWithObject().size()));

          }
        });
        containerWithSubNotFinished.setVisibility(View.VISIBLE);
      }

      itemView.findViewById(R.id.confirm_container).setOnClickListener(v -> {
          dialog.dismiss();
          // Unfinishing branch: the sugar score is reduced, and the toast reports the drop as
          // before minus after, so a score going from 10 to 8 prints 2 after the minus sign.
          if(mToDoItem.getHasFinished()){
            long scoreBefore = MyScoreManager.getScoreSugarWithLoopType(mToDoItem.getLoopType());
            MyScoreManager.reduceToDoItemScoreSugar(mToDoItem.getLoopType());
            long scoreAfter = MyScoreManager.getScoreSugarWithLoopType(mToDoItem.getLoopType());
            StringBuilder stringBuilder = new StringBuilder();
            // One-time items (TYPE_NORMAL) only have sugar changes shown for loops, so unfinishing
            // a one-time item shows no toast.
            if(mToDoItem.getLoopType() !=   ToDoItem.TYPE_NORMAL){
              stringBuilder.append("积分糖(")
                  .append(getLoopStrWithLoop(mToDoItem.getLoopNumber(),mToDoItem.getLoopType(),mToDoItem.getLoopTimesList())).append(")")
                  .append("-").append(scoreBefore-scoreAfter).append("分，")
                  .append("可在【我的积分】查看");

              Toast.makeText(context,stringBuilder.toString(),Toast.LENGTH_SHORT).show();
            }

            // Clearing the finish time to 0 goes with clearing the flag, the same pair the
            // sub-item handler uses for an unchecked sub-item.
            mToDoItem.setHasFinished(false);
            mToDoItem.setFinishTime(0);
          }
          else{
            // Finishing branch: total and sugar scores are both read before and after the single
            // add call, so the toast shows how much each of them rose. The total part is always
            // shown, while the sugar part appears only for looping items.
            long totalScoreBefore = MyScoreManager.getScoreTotalWithLoopType(mToDoItem.getLoopType());
            long sugarScoreBefore = MyScoreManager.getScoreSugarWithLoopType(mToDoItem.getLoopType());
            MyScoreManager.addToDoItemScoreTotal(mToDoItem.getLoopType());
            long totalScoreAfter = MyScoreManager.getScoreTotalWithLoopType(mToDoItem.getLoopType());
            long sugarScoreAfter = MyScoreManager.getScoreSugarWithLoopType(mToDoItem.getLoopType());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("总积分+").append(totalScoreAfter-totalScoreBefore).append("分，");
            if(mToDoItem.getLoopType() !=   ToDoItem.TYPE_NORMAL){
              stringBuilder.append("积分糖(")
                  .append(getLoopStrWithLoop(mToDoItem.getLoopNumber(),mToDoItem.getLoopType(),mToDoItem.getLoopTimesList())).append(")")
                  .append("+").append(sugarScoreAfter-sugarScoreBefore).append("分，");
            }

            stringBuilder.append("可在【我的积分】查看");
            Toast.makeText(context,stringBuilder.toString(),Toast.LENGTH_SHORT).show();
            // The item is marked finished with a finish time before the achievement checks, so
            // those checks see the new state.
            mToDoItem.setHasFinished(true);
            mToDoItem.setFinishTime(System.currentTimeMillis());
            AchievementManager.newInstance().checkFinish(context);
            AchievementManager.newInstance().checkLoopFinish(context, mToDoItem);
            AchievementManager.newInstance().checkLoopSerialFinish(context, mToDoItem);
            // The pending warning is found by the hashCode of the local id, so this key matches
            // only if the warning was registered under that same value.
            WarningUtils.cancelWarningWhileDelete(mToDoItem.getLocalId().hashCode());
          }
         // Both branches end here: one save, one widget refresh, then the callback chosen from the
         // state just saved.
         DBController.newInstance().updateToDoItem(mToDoItem);
          WidgetUtils.updateWidgets();
          if(mToDoItem.getHasFinished()){
            onItemFinishStateChangeCallback.changeToFinished();
          }
          else{
            onItemFinishStateChangeCallback.changeToNotfinished();
          }
      });

      // Cancel only dismisses; the item's finished state and scores stay as they were, though
      // sub-item toggles made in the dialog have already been saved.
      itemView.findViewById(R.id.cancel_container).setOnClickListener(v -> dialog.dismiss());

      // Both gradient stops take the same skin colour, so the confirm button gets a solid fill
      // with 5 dp rounded corners converted to pixels.
      int main = SkinCompatResources.getColor(context, R.color.colorMain);
      int[] viewColors = {main, main};
      GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, viewColors);
      drawable.setCornerRadius(BaseConfig.dp2px(context, 5));
      itemView.findViewById(R.id.confirm_container).setBackground(drawable);


      dialog.setView(itemView);
      dialog.setOnDismissListener(onDismissListener);
      // The dialog's window animations are set to the NoAnimationDialog style.
      dialog.getWindow().setWindowAnimations(R.style.NoAnimationDialog);
      // Without an Activity there is no activity window to attach to, so the window is given an
      // overlay type: TYPE_APPLICATION_OVERLAY from Android O (API 26), where TYPE_SYSTEM_ALERT is
      // deprecated for apps, and TYPE_SYSTEM_ALERT below it. Both need the overlay permission. A
      // failure to set the type is swallowed, and showing is still attempted.
      if(!(context instanceof Activity)){
        try {
          if (dialog.getWindow() != null) {
            int type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
              type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            dialog.getWindow().setType(type);
          }
        } catch (Throwable ignored) {
        }
      }

      if (context != null) {
        // Showing is the last step, after the view, listeners, dismiss listener and window type
        // are all in place.
        dialog.show();
      }
    }catch (Throwable throwable){
      // A failure here is only printed: no dialog appears, no state changes and no callback runs.
      throwable.printStackTrace();        }
  }

  /**
   * Quadrants 1 to 4 each map to their own background colour, and any other value falls back to
   * quadrant one's colour. The single-argument Resources.getColor ignores the theme.
   */
  public static int getColorWithIu(Context context, int iu) {
    switch (iu) {
      case 1:
        return context.getResources().getColor(R.color.backgroundQuadrantOne);
      case 2:
        return context.getResources().getColor(R.color.backgroundQuadrantTwo);
      case 3:
        return context.getResources().getColor(R.color.backgroundQuadrantThree);
      case 4:
        return context.getResources().getColor(R.color.backgroundQuadrantFour);
      default:
        return context.getResources().getColor(R.color.backgroundQuadrantOne);
    }
  }

  /**
   * Quadrant titles come from IToDoConfig. Unlike the colour lookup, an unknown value gives an
   * empty string, not quadrant one.
   */
  public static String getStringWithId(int iu) {
    switch (iu) {
      case 1:
        return IToDoConfig.getFirstQuadrantTitle();
      case 2:
        return IToDoConfig.getSecondQuadrantTitle();
      case 3:
        return IToDoConfig.getThirdQuadrantTitle();
      case 4:
        return IToDoConfig.getFourthQuadrantTitle();
      default:
        return "";
    }
  }

  /**
   * weekDay uses Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 is Saturday. The answer
   * is true as soon as any listed time falls on that weekday in the calendar from
   * generateCalendar, and false for an empty list.
   */
  public static boolean containsWeekDay(List<Long> loopTimesList, int weekDay) {
    if(CollectionUtils.isEmpty(loopTimesList)){
      return false;
    }
    for(Long time : loopTimesList){
      Calendar calendar = BaseTimeUtils.generateCalendar();
      calendar.setTimeInMillis(time);
      if(calendar.get(Calendar.DAY_OF_WEEK) == weekDay){
        return true;
      }
    }
    return false;
  }

  /**
   * monthDay is the 1-based Calendar.DAY_OF_MONTH. A listed time on the 15th matches 15 in any
   * month.
   */
  public static boolean containsMonthDay(List<Long> loopTimesList, int monthDay) {
    if(CollectionUtils.isEmpty(loopTimesList)){
      return false;
    }
    for(Long time : loopTimesList){
      Calendar calendar = BaseTimeUtils.generateCalendar();
      calendar.setTimeInMillis(time);
      if(calendar.get(Calendar.DAY_OF_MONTH) == monthDay){
        return true;
      }
    }
    return false;
  }

  /**
   * month is zero-based as in Calendar.MONTH and day is 1-based, so the 5th of the third month is
   * matched by month 2 and day 5. Both must match on the same listed time.
   */
  public static boolean containsYearDay(List<Long> loopTimesList, int month,int day) {
    if(CollectionUtils.isEmpty(loopTimesList)){
      return false;
    }
    for(Long time : loopTimesList){
      Calendar calendar = BaseTimeUtils.generateCalendar();
      calendar.setTimeInMillis(time);
      if(calendar.get(Calendar.MONTH) == month){
        if (calendar.get(Calendar.DAY_OF_MONTH) == day) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Each loop type gets a label that includes loopNumber. The week-, month- and year-day types
   * also list their days in list order, joined with the enumeration comma, and an empty list
   * leaves that part blank. An unknown type reads as one-time. For example, MONTH_DAILY with
   * loopNumber 2 and times on the 3rd and 15th gives 每2个月 3、15号 循环.
   */
  public static String getLoopStrWithLoop(int loopNumber, int loopType, List<Long> loopTimesList) {
    if(loopType == ToDoItem.TYPE_NORMAL){
      return "一次性事件";
    }
    else if(loopType == ToDoItem.TYPE_DAILY){
      return "每" +  loopNumber + "日循环";
    }
    else if(loopType == ToDoItem.TYPE_WORKER_DAILY){
      return "每" +  loopNumber + "个工作日循环";
    }
    else if(loopType == ToDoItem.TYPE_WEEK_DAILY){
      String days = "";
      if(!CollectionUtils.isEmpty(loopTimesList)){
        for(Long time : loopTimesList){
          // The first element is detected by days still being empty, so no separator comes before
          // it.
          if(TextUtils.isEmpty(days)){
            days = BaseTimeUtils.getWeekStr(time);
          }
          else{
            days += "、"  + BaseTimeUtils.getWeekStr(time);
          }
        }
      }
      return "每" +  loopNumber + "周 " + days + " 循环";
    }
    else if(loopType == ToDoItem.TYPE_MONTH_DAILY){
      // One calendar is reused for every element, since each setTimeInMillis overwrites the whole
      // time.
      Calendar calendar = BaseTimeUtils.generateCalendar();
      String days = "";
      if(!CollectionUtils.isEmpty(loopTimesList)){
        for(Long time : loopTimesList){
          calendar.setTimeInMillis(time);
          if(TextUtils.isEmpty(days)){
            days = calendar.get(Calendar.DAY_OF_MONTH) + "";
          }
          else{
            days += "、"  + calendar.get(Calendar.DAY_OF_MONTH);
          }
        }
      }
      return "每" +  loopNumber + "个月 " + days + "号 循环";
    }
    else if(loopType == ToDoItem.TYPE_YEAR_DAILY){
      String days = "";
      if(!CollectionUtils.isEmpty(loopTimesList)){
        for(Long time : loopTimesList){
          if(TextUtils.isEmpty(days)){
            days = BaseTimeUtils.formatMonthDateOnly(time);
          }
          else{
            days += "、"  + BaseTimeUtils.formatMonthDateOnly(time);
          }
        }
      }
      return "每" +  loopNumber + "年 " + days + " 号循环";
    }
    else if(loopType == ToDoItem.TYPE_WEEKLY){
      return "每" +  loopNumber + "周循环";
    }
    else if(loopType == ToDoItem.TYPE_MONTHLY){
      return "每" +  loopNumber + "个月循环";
    }
    else if(loopType == ToDoItem.TYPE_YEARLY){
      return "每" +  loopNumber + "年循环";
    }
    else{
      return "一次性事件";
    }
  }


  /**
   * Branches the same way as getLoopStrWithLoop and builds the same day lists. Each type then adds
   * a fixed explanatory sentence, so only the interval and the day list vary between items of one
   * type.
   */
  public static String getTipsWithLoop(int loopNumber, int loopType, List<Long> loopTimesList){
    if(loopType == ToDoItem.TYPE_NORMAL){
      return "一次性事件，不会过期。";
    }
    else if(loopType == ToDoItem.TYPE_DAILY){
      return "每" +  loopNumber + "日循环，当日第一次打开App时或0点（App运行中）自动创建新的待办，上一周期待办过期";
    }
    else if(loopType == ToDoItem.TYPE_WORKER_DAILY){
      return "每" +  loopNumber + "个工作日循环，当日第一次打开App时或0点（App运行中）自动创建新的待办，上一周期待办过期";
    }
    else if(loopType == ToDoItem.TYPE_WEEK_DAILY){
      String days = "";
      if(!CollectionUtils.isEmpty(loopTimesList)){
        for(Long time : loopTimesList){
          if(TextUtils.isEmpty(days)){
            days = BaseTimeUtils.getWeekStr(time);
          }
          else{
            days += "、"  + BaseTimeUtils.getWeekStr(time);
          }
        }
      }
      return "每" +  loopNumber + "周 " + days + " 循环，当日第一次打开App时或0点（App运行中）自动创建新的待办，上一周期待办过期";
    }
    else if(loopType == ToDoItem.TYPE_MONTH_DAILY){
      Calendar calendar = BaseTimeUtils.generateCalendar();
      String days = "";
      if(!CollectionUtils.isEmpty(loopTimesList)){
        for(Long time : loopTimesList){
          calendar.setTimeInMillis(time);
          if(TextUtils.isEmpty(days)){
            days = calendar.get(Calendar.DAY_OF_MONTH) + "";
          }
          else{
            days += "、"  + calendar.get(Calendar.DAY_OF_MONTH);
          }
        }
      }
      return "每" +  loopNumber + "个月 " + days + "号 循环，当日第一次打开App时或0点（App运行中）自动创建新的待办，上一周期待办过期";
    }
    else if(loopType == ToDoItem.TYPE_YEAR_DAILY){
      String days = "";
      if(!CollectionUtils.isEmpty(loopTimesList)){
        for(Long time : loopTimesList){
          if(TextUtils.isEmpty(days)){
            days = BaseTimeUtils.formatMonthDateOnly(time);
          }
          else{
            days += "、"  + BaseTimeUtils.formatMonthDateOnly(time);
          }
        }
      }
      return "每" +  loopNumber + "年 " + days + " 号循环，当日第一次打开App时或0点（App运行中）自动创建新的待办，上一周期待办过期";
    }
    else if(loopType == ToDoItem.TYPE_WEEKLY){
      return "每" +  loopNumber + "周循环，当周第一次打开App时或周一0点（App运行中）自动创建新的待办，上一周期待办过期";
    }
    else if(loopType == ToDoItem.TYPE_MONTHLY){
      return "每" +  loopNumber + "个月循环，当月第一次打开App时或1号0点（App运行中）自动创建新的待办，上一周期待办过期";
    }
    else if(loopType == ToDoItem.TYPE_YEARLY){
      return "每" +  loopNumber + "年循环，当年第一次打开App时或一月一日0点（App运行中）自动创建新的待办，上一周期待办过期";
    }
    else{
      return "一次性事件，不会过期。";
    }
  }

  /**
   * 比对标题、紧急等级、描述、创建和提醒时间、循环方式、循环id、归属项目、标签和子待办
   * 出错时视为不同
   */

  public static boolean isSameToDoItem(ToDoItem first, ToDoItem second){
    // Any exception, such as a null title on first, makes the items count as different. Create and
    // warning times are compared in whole seconds, because integer division by 1000 drops the
    // milliseconds: 12,345,678 and 12,345,999 both become 12345 and match, but 12,345,999 and
    // 12,346,000 do not. The text fields and sub-items go through BaseTextUtils.isSame. Loop
    // number, start time and finished state are not among the fields compared.
    try{

      if(!first.getTitle().equals(second.getTitle())) {
        return false;
      }
      if(first.getIu() != second.getIu()) {
        return false;
      }

      if(!BaseTextUtils.isSame(first.getDetail(),second.getDetail())){
        return false;
      }

      if(first.getCreateTime()/1000L != second.getCreateTime()/1000L) {
       return false;
      }
      if(first.getWarningTime()/1000 != second.getWarningTime()/1000) {
        return false;
       }
      if(first.getLoopType() != second.getLoopType()) {
        return false;
      }
      if(first.getLoopId() != second.getLoopId()) {
        return false;
      }

      if(!BaseTextUtils.isSame(first.getProject(),second.getProject())) {
        return false;
      }
      if(!BaseTextUtils.isSame(first.getLabel(),second.getLabel())) {
        return false;
      }

      if(!BaseTextUtils.isSame(first.getSubToDoItems(),second.getSubToDoItems())) {
        return false;
      }
      return true;
    }catch(Throwable throwable){
      return false;
    }
  }


  /**
   * Returns true when at least one new loop period has begun after the item's start day, measured
   * against today's start. If today's start is not later than the start day, it returns false at
   * once. Day counts use whole-day division, and 86,400,000 ms fits in an int, so the products
   * here do not overflow.
   */
  public static boolean checkNeedToLoopWithLoopNumberAndTimes(ToDoItem mToDoItem) {
    long nowTime = BaseTimeUtils.getTodayStartTime();
    long startTime = BaseTimeUtils.getSomeDayStartTime(mToDoItem.getStartTime());
    int loopNumber = mToDoItem.getLoopNumber();
    long betweenDays = (nowTime - startTime)/(1000 * 60 * 60 * 24);
    List<Long> loopTimes = mToDoItem.getLoopTimesList();

    if(nowTime <= startTime){
      return  false;
    }
    // Example: with loopNumber 3, a start on day S and today S+3, betweenDays is 3, so the answer
    // is true; on S+2 it is false.
    if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_DAILY){
      if(betweenDays >= loopNumber){
        return true;
      }
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_WORKER_DAILY){
      int workNumber = 0;
      // Working days are counted from the day after the start through today inclusive, one day at
      // a time, so the cost grows with the days elapsed. With loopNumber 2 the answer becomes true
      // on the second working day after the start.
      for(long date = startTime + (1000 * 60 * 60 * 24); date <= nowTime ; date += (1000 * 60 * 60 * 24)){
        if(BaseTimeUtils.isWorkerDay(date)){
          workNumber ++;
        }
      }
      if(workNumber >= loopNumber){
        return true;
      }
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_WEEKLY){
      // Week boundaries are counted, starting with the first week start after the start's week.
      // The step is 604,800,000 ms, which still fits in an int. With loopNumber 1 the answer
      // becomes true on the first day of the week after the start's week, whatever week start
      // getSomeWeekStartTime returns.
      long weekStartTime = BaseTimeUtils.getSomeWeekStartTime(mToDoItem.getStartTime()) + 7*24*3600*1000;
      int weekNumber =0;
      while (weekStartTime <= nowTime){
        weekNumber ++;
        weekStartTime += 7*24*3600*1000;
      }
      if(weekNumber >= loopNumber){
        return true;
      }
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_WEEK_DAILY){
      // In the start's own week, each listed weekday is placed in today's week by setting
      // DAY_OF_WEEK, using the week layout of the calendar from generateCalendar. The answer is
      // true if any such day is after the start and not after today.
      boolean isSameWeek = BaseTimeUtils.isSameWeek(startTime, nowTime);
      if(isSameWeek){
        for(int i = 0 ; i< loopTimes.size(); i++){
          Calendar calendar1 = BaseTimeUtils.generateCalendar();
          calendar1.setTimeInMillis(loopTimes.get(i));
          Calendar calendar2 = BaseTimeUtils.generateCalendar();
          calendar2.setTimeInMillis(nowTime);
          calendar2.set(Calendar.DAY_OF_WEEK, calendar1.get(Calendar.DAY_OF_WEEK));
          if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTime){
            return true;
          }
        }
      }
      else{
        // For later weeks the search jumps loopNumber weeks at a time from the start's week and
        // checks the listed weekdays in each jumped week. Weeks in between are never checked. When
        // loopNumber is positive, weekNumber is at least loopNumber after the first addition, so
        // the weekday check runs on every step.
        long weekStartTime = BaseTimeUtils.getSomeWeekStartTime(mToDoItem.getStartTime());
        int weekNumber = 0;
        long addTime = (1000L * 60 * 60 * 24 * 7 * loopNumber);
        long nowWeekStartTime = weekStartTime + addTime;
        while (nowWeekStartTime <= nowTime){
          weekNumber += loopNumber;
          if(weekNumber >= loopNumber){
            for(int i = 0 ; i< loopTimes.size(); i++){
              Calendar calendar1 = BaseTimeUtils.generateCalendar();
              calendar1.setTimeInMillis(loopTimes.get(i));
              Calendar calendar2 = BaseTimeUtils.generateCalendar();
              calendar2.setTimeInMillis(nowWeekStartTime);
              calendar2.set(Calendar.DAY_OF_WEEK, calendar1.get(Calendar.DAY_OF_WEEK));
              if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTime){
                return true;
              }
            }
          }
          nowWeekStartTime += addTime;
        }
      }
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_MONTHLY){
      // Months are compared by calendar month only, not by day. This uses the raw start time and
      // the current time, so a start on the last day of a month with loopNumber 1 gives true on
      // the first day of the next month. A year change adds 12 per year: from month 10 of one year
      // to month 1 of the next gives 1 - 10 + 12 = 3.
      Calendar startCalendar = BaseTimeUtils.generateCalendar();
      startCalendar.setTimeInMillis(mToDoItem.getStartTime());
      Calendar nowCalendar = BaseTimeUtils.generateCalendar();
      nowCalendar.setTimeInMillis(System.currentTimeMillis());
      int startYear = startCalendar.get(Calendar.YEAR);
      int nowYear = nowCalendar.get(Calendar.YEAR);
      int startMonth = startCalendar.get(Calendar.MONTH);
      int nowMonth = nowCalendar.get(Calendar.MONTH);

      int monthBetween = (nowYear == startYear ?
          (nowMonth - startMonth) :
          ( (nowMonth - startMonth) + (nowYear - startYear) * 12));
      if(monthBetween >= loopNumber){
        return true;
      }
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_MONTH_DAILY){
      // Works like the weekday case but with month-days. A listed day is set into today's month,
      // and where the calendar is lenient, as Calendar is by default, a 31st in a 30-day month
      // rolls into the next month's 1st.
      boolean isSameMonth = BaseTimeUtils.isSameMonth(startTime, nowTime);
      if(isSameMonth){
        for(int i = 0 ; i< loopTimes.size(); i++){
          Calendar calendar1 = BaseTimeUtils.generateCalendar();
          calendar1.setTimeInMillis(loopTimes.get(i));
          Calendar calendar2 = BaseTimeUtils.generateCalendar();
          calendar2.setTimeInMillis(nowTime);
          calendar2.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
          if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTime){
            return true;
          }
        }
      }
      else{
        long weekStartTime = BaseTimeUtils.getSomeMonthStartTime(mToDoItem.getStartTime());
        int weekNumber = 0;
        // Month steps are 31 × loopNumber days and are snapped back to the month start. The first
        // of a 31-day month plus 31 days is the first of the next month. The first of a 28-day
        // month plus 31 days lands on the 4th of the month after, which is snapped back to that
        // month's 1st.
        long addTime = (1000L * 60 * 60 * 24 * 31 * loopNumber);
        long afterTime = weekStartTime + addTime;
        long nowWeekStartTime = BaseTimeUtils.getSomeMonthStartTime(afterTime);
        while (nowWeekStartTime <= nowTime){
          weekNumber += loopNumber;
          if(weekNumber >= loopNumber){
            for(int i = 0 ; i< loopTimes.size(); i++){
              Calendar calendar1 = BaseTimeUtils.generateCalendar();
              calendar1.setTimeInMillis(loopTimes.get(i));
              Calendar calendar2 = BaseTimeUtils.generateCalendar();
              calendar2.setTimeInMillis(nowWeekStartTime);
              calendar2.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
              if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTime){
                return true;
              }
            }
          }
          nowWeekStartTime += addTime;
          nowWeekStartTime = BaseTimeUtils.getSomeMonthStartTime(nowWeekStartTime);
        }
      }
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_YEARLY){
      // Years are compared by calendar year only: a start on the last day of a year with
      // loopNumber 1 gives true on the first day of the next year.
      Calendar startCalendar = BaseTimeUtils.generateCalendar();
      startCalendar.setTimeInMillis(mToDoItem.getStartTime());
      Calendar nowCalendar = BaseTimeUtils.generateCalendar();
      nowCalendar.setTimeInMillis(System.currentTimeMillis());
      int startYear = startCalendar.get(Calendar.YEAR);
      int nowYear = nowCalendar.get(Calendar.YEAR);
      int startMonth = startCalendar.get(Calendar.MONTH);
      int nowMonth = nowCalendar.get(Calendar.MONTH);

      int yearBetween = (nowYear - startYear);
      if(yearBetween  >= loopNumber){
        return true;
      }
    }
    else if(mToDoItem.getLoopType() == ToDoItem.TYPE_YEAR_DAILY){
      // Listed entries carry a month and a day, which are placed into today's year in the
      // same-year case and into each stepped year otherwise.
      boolean isSameYear = BaseTimeUtils.isSameYear(startTime, nowTime);
      if(isSameYear){
        for(int i = 0 ; i< loopTimes.size(); i++){
          Calendar calendar1 = BaseTimeUtils.generateCalendar();
          calendar1.setTimeInMillis(loopTimes.get(i));
          Calendar calendar2 = BaseTimeUtils.generateCalendar();
          calendar2.setTimeInMillis(nowTime);
          int day = calendar1.get(Calendar.DAY_OF_MONTH);
          calendar2.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
          calendar2.set(Calendar.DAY_OF_MONTH,day);
          if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTime){
            return true;
          }
        }
      }
      else{
        long weekStartTime = BaseTimeUtils.getSomeYearStartTime(mToDoItem.getStartTime());
        int weekNumber = 0;
        // Year steps are 366 × loopNumber days and are snapped back to the year start. One step
        // from the start of a non-leap year lands on the 2nd day of the next year and is snapped
        // back to that year's first day.
        long addTime = (1000L * 60 * 60 * 24 * 366 * loopNumber);
        long afterTime = weekStartTime + addTime;
        long nowWeekStartTime = BaseTimeUtils.getSomeYearStartTime(afterTime);
        while (nowWeekStartTime <= nowTime){
          weekNumber += loopNumber;
          if(weekNumber >= loopNumber){
            for(int i = 0 ; i< loopTimes.size(); i++){
              Calendar calendar1 = BaseTimeUtils.generateCalendar();
              calendar1.setTimeInMillis(loopTimes.get(i));
              Calendar calendar2 = BaseTimeUtils.generateCalendar();
              calendar2.setTimeInMillis(nowWeekStartTime);
              int day = calendar1.get(Calendar.DAY_OF_MONTH);
              calendar2.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
              calendar2.set(Calendar.DAY_OF_MONTH,day);
              if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTime){
                return true;
              }
            }
          }
          nowWeekStartTime += addTime;
          nowWeekStartTime = BaseTimeUtils.getSomeYearStartTime(nowWeekStartTime);
        }
      }
    }

    return false;
  }

  /**
   * Returns the start of the latest loop period that is after the start day and not after today.
   * If the start day is today or later it returns today's start, and that is also the fallback for
   * an unhandled type or when nothing qualifies. The stepping matches
   * checkNeedToLoopWithLoopNumberAndTimes, but here each qualifying period is remembered instead
   * of stopping at the first.
   */
  public static long getLastLoopDayStartTime(ToDoItem mToDoItem){
    int loopNumber = mToDoItem.getLoopNumber();
    long startTime = BaseTimeUtils.getSomeDayStartTime(mToDoItem.getStartTime());
    long nowTime = System.currentTimeMillis();
    long nowTimeZeroTime = BaseTimeUtils.getTodayStartTime();
    List<Long> loopTimes = mToDoItem.getLoopTimesList();

    if(startTime >= nowTimeZeroTime){
      return nowTimeZeroTime;
    }
    if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_DAILY){
      // Example: a start on day S, loopNumber 3 and today S+7 tries S, S+3 and S+6, stops at S+9
      // and returns S+6. The start day itself can be returned here, unlike in the other branches,
      // which need times strictly after it.
      long lastTime = nowTimeZeroTime;
      while (startTime <= nowTimeZeroTime){
        lastTime = startTime;
        startTime += loopNumber * (1000L * 60 * 60 * 24);
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_WORKER_DAILY){
      // Every loopNumber-th working day after the start becomes the new candidate. With loopNumber
      // 2 these are the 2nd, 4th, 6th working days, and the last of them on or before today is
      // kept; if there is none, today's start is kept.
      long lastTime = nowTimeZeroTime;
      int workNumber = 0;
      for(long date = startTime + (1000 * 60 * 60 * 24); date <= nowTimeZeroTime; date += (1000 * 60 * 60 * 24)){
        if(BaseTimeUtils.isWorkerDay(date)){
          workNumber ++;
          if(workNumber%loopNumber == 0){
            lastTime = date;
          }
        }
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_WEEKLY){
      // Steps loopNumber weeks from the start day and snaps each step to its week start. The last
      // snapped value after the start and not after today is kept.
      long addTime = loopNumber * (1000L * 60 * 60 * 24 * 7);
      long weekStartTime = startTime + addTime;
      long lastTime = nowTimeZeroTime;
      while (weekStartTime <= nowTimeZeroTime){
        Calendar calendar = BaseTimeUtils.generateCalendar();
        calendar.setTimeInMillis(BaseTimeUtils.getSomeWeekStartTime(weekStartTime));
        if(calendar.getTimeInMillis() > startTime && calendar.getTimeInMillis() <= nowTimeZeroTime){
          lastTime = calendar.getTimeInMillis();
        }
        weekStartTime += addTime;
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_WEEK_DAILY){
      boolean isSameWeek = BaseTimeUtils.isSameWeek(startTime, nowTimeZeroTime);
      if(isSameWeek){
        // The list is walked from its end and the first fit is returned. So if the list is in
        // ascending weekday order, this is the latest listed weekday reached so far in the current
        // week. With no fit, control falls through to the final return of today's start.
        for(int i = loopTimes.size() -1 ; i>=0 ; i--){
          Calendar calendar1 = BaseTimeUtils.generateCalendar();
          calendar1.setTimeInMillis(loopTimes.get(i));
          Calendar calendar2 = BaseTimeUtils.generateCalendar();
          calendar2.setTimeInMillis(nowTimeZeroTime);
          calendar2.set(Calendar.DAY_OF_WEEK, calendar1.get(Calendar.DAY_OF_WEEK));
          if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTimeZeroTime){
            return calendar2.getTimeInMillis();
          }
        }
      }
      else{
        // For later weeks every listed weekday in every jumped week is tried, and each fit
        // overwrites the last. The result is the last fitting entry in list order within the last
        // jumped week that had a fit.
        long weekStartTime = BaseTimeUtils.getSomeWeekStartTime(startTime);
        long addTime = (1000L * 60 * 60 * 24 * 7 * loopNumber);
        long afterTime = weekStartTime + addTime;
        long nowWeekStartTime = BaseTimeUtils.getSomeWeekStartTime(afterTime);
        long lastTime = nowTimeZeroTime;
        while (nowWeekStartTime <= nowTimeZeroTime){
          for(int i = 0 ; i< loopTimes.size(); i++){
            Calendar calendar1 = BaseTimeUtils.generateCalendar();
            calendar1.setTimeInMillis(loopTimes.get(i));
            Calendar calendar2 = BaseTimeUtils.generateCalendar();
            calendar2.setTimeInMillis(nowWeekStartTime);
            calendar2.set(Calendar.DAY_OF_WEEK, calendar1.get(Calendar.DAY_OF_WEEK));
            if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTimeZeroTime){
              lastTime = calendar2.getTimeInMillis();
            }
          }
          nowWeekStartTime += addTime;
          nowWeekStartTime = BaseTimeUtils.getSomeWeekStartTime(nowWeekStartTime);
        }
        return lastTime;
      }
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_MONTHLY){

      // Same 31-day jump with month-start snapping as in checkNeedToLoopWithLoopNumberAndTimes, so
      // the candidates are the month starts loopNumber, 2 × loopNumber, … months after the start's
      // month.
      long monthStartTime = BaseTimeUtils.getSomeMonthStartTime(mToDoItem.getStartTime());
      long addTime = (1000L * 60 * 60 * 24 * 31 * loopNumber);
      long afterTime = monthStartTime + addTime;
      long nowWeekStartTime = BaseTimeUtils.getSomeMonthStartTime(afterTime);
      long lastTime = nowTimeZeroTime;
      while (nowWeekStartTime <= nowTimeZeroTime){
        Calendar calendar = BaseTimeUtils.generateCalendar();
        calendar.setTimeInMillis(BaseTimeUtils.getSomeMonthStartTime(nowWeekStartTime));
        if(calendar.getTimeInMillis() > startTime && calendar.getTimeInMillis() <= nowTimeZeroTime){
          lastTime = calendar.getTimeInMillis();
        }
        nowWeekStartTime += addTime;
        nowWeekStartTime = BaseTimeUtils.getSomeMonthStartTime(nowWeekStartTime);
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_MONTH_DAILY){
      boolean isSameMonth = BaseTimeUtils.isSameMonth(startTime, nowTimeZeroTime);
      if(isSameMonth){
        // Reverse walk as in the weekday case: the first month-day from the end of the list that
        // lands after the start and not after today in today's month is returned.
        for(int i = loopTimes.size() -1 ; i>=0 ; i--){
          Calendar calendar1 = BaseTimeUtils.generateCalendar();
          calendar1.setTimeInMillis(loopTimes.get(i));
          Calendar calendar2 = BaseTimeUtils.generateCalendar();
          calendar2.setTimeInMillis(nowTimeZeroTime);
          calendar2.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
          if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTimeZeroTime){
            return calendar2.getTimeInMillis();
          }
        }
      }
      else{
        // Each stepped month's listed days are tried in list order, and each fit overwrites the
        // previous candidate.
        long weekStartTime = BaseTimeUtils.getSomeMonthStartTime(mToDoItem.getStartTime());
        long addTime = (1000L * 60 * 60 * 24 * 31 * loopNumber);
        long afterTime = weekStartTime + addTime;
        long nowWeekStartTime = BaseTimeUtils.getSomeMonthStartTime(afterTime);
        long lastTime = nowTimeZeroTime;
        while (nowWeekStartTime <= nowTimeZeroTime){
          for(int i = 0 ; i< loopTimes.size(); i++){
            Calendar calendar1 = BaseTimeUtils.generateCalendar();
            calendar1.setTimeInMillis(loopTimes.get(i));
            Calendar calendar2 = BaseTimeUtils.generateCalendar();
            calendar2.setTimeInMillis(nowWeekStartTime);
            calendar2.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
            if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTimeZeroTime){
              lastTime = calendar2.getTimeInMillis();
            }
          }
          nowWeekStartTime += addTime;
          nowWeekStartTime = BaseTimeUtils.getSomeMonthStartTime(nowWeekStartTime);
        }
        return lastTime;
      }
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_YEARLY){

      // Candidates are the year starts loopNumber, 2 × loopNumber, … years after the start's year,
      // reached by 366-day jumps snapped to the year start.
      long yearStartTime = BaseTimeUtils.getSomeYearStartTime(mToDoItem.getStartTime());
      long addTime = (1000L * 60 * 60 * 24 * 366 * loopNumber);
      long afterTime = yearStartTime + addTime;
      long nowWeekStartTime = BaseTimeUtils.getSomeYearStartTime(afterTime);
      long lastTime = nowTimeZeroTime;
      while (nowWeekStartTime <= nowTimeZeroTime){
        Calendar calendar = BaseTimeUtils.generateCalendar();
        calendar.setTimeInMillis(BaseTimeUtils.getSomeYearStartTime(nowWeekStartTime));
        if(calendar.getTimeInMillis() > startTime && calendar.getTimeInMillis() <= nowTimeZeroTime){
          lastTime = calendar.getTimeInMillis();
        }
        nowWeekStartTime += addTime;
        nowWeekStartTime = BaseTimeUtils.getSomeYearStartTime(nowWeekStartTime);
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_YEAR_DAILY){
      boolean isSameWeek = BaseTimeUtils.isSameYear(startTime, nowTimeZeroTime);
      if(isSameWeek){
        // Reverse list walk placing each month/day in today's year; the first fit from the end is
        // returned.
        for(int i = loopTimes.size() -1 ; i>=0 ; i--){
          Calendar calendar1 = BaseTimeUtils.generateCalendar();
          calendar1.setTimeInMillis(loopTimes.get(i));
          Calendar calendar2 = BaseTimeUtils.generateCalendar();
          calendar2.setTimeInMillis(nowTimeZeroTime);
          int day = calendar1.get(Calendar.DAY_OF_MONTH);
          calendar2.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
          calendar2.set(Calendar.DAY_OF_MONTH,day);
          if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTimeZeroTime){
            return calendar2.getTimeInMillis();
          }
        }
      }
      else{
        // In each stepped year every listed month/day is tried, and the last fit in list order in
        // the last qualifying year wins.
        long weekStartTime = BaseTimeUtils.getSomeYearStartTime(mToDoItem.getStartTime());
        long addTime = (1000L * 60 * 60 * 24 * 366 * loopNumber);
        long afterTime = weekStartTime + addTime;
        long nowWeekStartTime = BaseTimeUtils.getSomeYearStartTime(afterTime);
        long lastTime = nowTimeZeroTime;
        while (nowWeekStartTime <= nowTimeZeroTime){
          for(int i = 0 ; i< loopTimes.size(); i++){
            Calendar calendar1 = BaseTimeUtils.generateCalendar();
            calendar1.setTimeInMillis(loopTimes.get(i));
            Calendar calendar2 = BaseTimeUtils.generateCalendar();
            calendar2.setTimeInMillis(nowWeekStartTime);
            int day = calendar1.get(Calendar.DAY_OF_MONTH);
            calendar2.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
            calendar2.set(Calendar.DAY_OF_MONTH,day);
            if(calendar2.getTimeInMillis() > startTime && calendar2.getTimeInMillis() <= nowTimeZeroTime){
              lastTime = calendar2.getTimeInMillis();
            }
          }
          nowWeekStartTime += addTime;
          nowWeekStartTime = BaseTimeUtils.getSomeYearStartTime(nowWeekStartTime);
        }
        return lastTime;
      }
    }
    return nowTimeZeroTime;
  }

  /**
   * Returns the start of the first loop period that is strictly after both today's start and the
   * start day. Unlike getLastLoopDayStartTime there is no early return when the start is in the
   * future, so the result is then after the start as well. Unhandled types return today's start.
   */
  public static long getNextLoopDayStartTime(ToDoItem mToDoItem){
    int loopNumber = mToDoItem.getLoopNumber();
    long startTime = BaseTimeUtils.getSomeDayStartTime(mToDoItem.getStartTime());
    long nowTime = System.currentTimeMillis();
    long nowTimeZeroTime = BaseTimeUtils.getTodayStartTime();
    List<Long> loopTimes = mToDoItem.getLoopTimesList();

    if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_DAILY){
      long  lastTime = startTime;
      // Example: a start on day S, loopNumber 3 and today S+7 gives S+3, S+6, then S+9, which is
      // returned. With a start in the future the first step already qualifies, so the result is
      // S+3.
      while (lastTime <= nowTimeZeroTime || lastTime <= startTime){
        lastTime += loopNumber * (1000L * 60 * 60 * 24);
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_WORKER_DAILY){
      long lastTime = nowTimeZeroTime;
      int workNumber = 0;
      boolean isBigger = false;
      // The loop goes past today until a loopNumber-th working day beyond both today and the start
      // has been recorded; isBigger then ends it. The result is the first such working day. For
      // example, with loopNumber 2 it is the second counted working day that falls after today.
      for(long date = startTime + (1000 * 60 * 60 * 24); date <= nowTimeZeroTime || date <= startTime || !isBigger; date += (1000 * 60 * 60 * 24)){
        if(BaseTimeUtils.isWorkerDay(date)){
          workNumber ++;
          if(workNumber%loopNumber == 0){
            lastTime = date;
            if(date > nowTimeZeroTime && date > startTime){
              isBigger = true;
            }
          }
        }
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_WEEKLY){
      long addTime = loopNumber * (1000L * 60 * 60 * 24 * 7);
      long weekStartTime = startTime + addTime;
      long lastTime = nowTimeZeroTime;
      boolean isBigger = false;
      // The snapped week start is stored as the candidate, but isBigger is set only once the
      // unsnapped step is itself past both today and the start, so the loop can go one more step
      // after the first snapped value that qualifies.
      while (weekStartTime <= nowTimeZeroTime || weekStartTime <= startTime || !isBigger){
        Calendar calendar = BaseTimeUtils.generateCalendar();
        calendar.setTimeInMillis(BaseTimeUtils.getSomeWeekStartTime(weekStartTime));
        if(calendar.getTimeInMillis() > nowTimeZeroTime && calendar.getTimeInMillis() > startTime){
          if(weekStartTime > nowTimeZeroTime && weekStartTime > startTime){
            isBigger = true;
          }
          lastTime = calendar.getTimeInMillis();
        }
        weekStartTime += addTime;
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_WEEK_DAILY){
      // The listed weekdays are first placed in the start's own week, in list order, and the first
      // one later than both today and the start is returned at once.
      for(int i = 0 ; i< loopTimes.size(); i++){
        Calendar calendar1 = BaseTimeUtils.generateCalendar();
        calendar1.setTimeInMillis(loopTimes.get(i));
        Calendar calendar2 = BaseTimeUtils.generateCalendar();
        calendar2.setTimeInMillis(startTime);
        calendar2.set(Calendar.DAY_OF_WEEK, calendar1.get(Calendar.DAY_OF_WEEK));
        if(calendar2.getTimeInMillis() > nowTimeZeroTime && calendar2.getTimeInMillis() > startTime){
          return calendar2.getTimeInMillis();
        }
      }

      long weekStartTime = BaseTimeUtils.getSomeWeekStartTime(startTime);
      long addTime = (1000L * 60 * 60 * 24 * 7 * loopNumber);
      long afterTime = weekStartTime + addTime;
      long nowWeekStartTime = BaseTimeUtils.getSomeWeekStartTime(afterTime);
      long lastTime = nowTimeZeroTime;
      boolean isBigger = false;
      // In each jumped week, break keeps the first fitting weekday in list order. A fit found in a
      // week whose start is not yet past today is overwritten by the next jumped week. The loop
      // ends with the fit from the first jumped week whose own start is past both today and the
      // start.
      while (nowWeekStartTime <= nowTimeZeroTime || nowWeekStartTime <= startTime || !isBigger){
        for(int i = 0 ; i< loopTimes.size(); i++){
          Calendar calendar1 = BaseTimeUtils.generateCalendar();
          calendar1.setTimeInMillis(loopTimes.get(i));
          Calendar calendar2 = BaseTimeUtils.generateCalendar();
          calendar2.setTimeInMillis(nowWeekStartTime);
          calendar2.set(Calendar.DAY_OF_WEEK, calendar1.get(Calendar.DAY_OF_WEEK));
          if(calendar2.getTimeInMillis() > nowTimeZeroTime && calendar2.getTimeInMillis() > startTime){
            if(nowWeekStartTime > nowTimeZeroTime && nowWeekStartTime > startTime){
              isBigger = true;
            }
            lastTime = calendar2.getTimeInMillis();
            break;
          }
        }
        nowWeekStartTime += addTime;
        nowWeekStartTime = BaseTimeUtils.getSomeWeekStartTime(nowWeekStartTime);
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_MONTHLY){

      // The month version of the weekly stepping: 31-day jumps snapped to the month start, with
      // the candidate kept from the step that first sets isBigger.
      long monthStartTime = BaseTimeUtils.getSomeMonthStartTime(mToDoItem.getStartTime());
      long addTime = (1000L * 60 * 60 * 24 * 31 * loopNumber);
      long afterTime = monthStartTime + addTime;
      long nowWeekStartTime = BaseTimeUtils.getSomeMonthStartTime(afterTime);
      long lastTime = nowTimeZeroTime;
      boolean isBigger = false;
      while (nowWeekStartTime <= nowTimeZeroTime || nowWeekStartTime <= startTime || !isBigger){
        Calendar calendar = BaseTimeUtils.generateCalendar();
        calendar.setTimeInMillis(BaseTimeUtils.getSomeMonthStartTime(nowWeekStartTime));
        if(calendar.getTimeInMillis() > nowTimeZeroTime && calendar.getTimeInMillis() > startTime){
          if(nowWeekStartTime > nowTimeZeroTime && nowWeekStartTime > startTime){
            isBigger = true;
          }
          lastTime = calendar.getTimeInMillis();
        }
        nowWeekStartTime += addTime;
        nowWeekStartTime = BaseTimeUtils.getSomeMonthStartTime(nowWeekStartTime);
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_MONTH_DAILY){

      // The listed month-days are first tried inside the start's own month, in list order, and an
      // early fit is returned directly.
      for(int i = 0 ; i< loopTimes.size(); i++){
        Calendar calendar1 = BaseTimeUtils.generateCalendar();
        calendar1.setTimeInMillis(loopTimes.get(i));
        Calendar calendar2 = BaseTimeUtils.generateCalendar();
        calendar2.setTimeInMillis(startTime);
        calendar2.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
        if(calendar2.getTimeInMillis() > nowTimeZeroTime && calendar2.getTimeInMillis() > startTime){
          return calendar2.getTimeInMillis();
        }
      }


      // Month-days are then searched in jumped months with the same break-and-isBigger rule as the
      // weekday case, so the returned day comes from the first jumped month whose own start is
      // past both today and the start.
      long weekStartTime = BaseTimeUtils.getSomeMonthStartTime(mToDoItem.getStartTime());
      long addTime = (1000L * 60 * 60 * 24 * 31 * loopNumber);
      long afterTime = weekStartTime + addTime;
      long nowWeekStartTime = BaseTimeUtils.getSomeMonthStartTime(afterTime);
      long lastTime = nowTimeZeroTime;
      boolean isBigger = false;
      while (nowWeekStartTime <= nowTimeZeroTime || nowWeekStartTime <= startTime || !isBigger){
        for(int i = 0 ; i< loopTimes.size(); i++){
          Calendar calendar1 = BaseTimeUtils.generateCalendar();
          calendar1.setTimeInMillis(loopTimes.get(i));
          Calendar calendar2 = BaseTimeUtils.generateCalendar();
          calendar2.setTimeInMillis(nowWeekStartTime);
          calendar2.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
          if(calendar2.getTimeInMillis() > nowTimeZeroTime && calendar2.getTimeInMillis() > startTime){
            if(nowWeekStartTime > nowTimeZeroTime && nowWeekStartTime > startTime){
              isBigger = true;
            }
            lastTime = calendar2.getTimeInMillis();
            break;
          }
        }

        nowWeekStartTime += addTime;
        nowWeekStartTime = BaseTimeUtils.getSomeMonthStartTime(nowWeekStartTime);
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_YEARLY){

      // The yearly version: 366-day jumps snapped to the year start, and the loop ends once a
      // snapped year start past both today and the start has been recorded.
      long yearStartTime = BaseTimeUtils.getSomeYearStartTime(mToDoItem.getStartTime());
      long addTime = (1000L * 60 * 60 * 24 * 366 * loopNumber);
      long afterTime = yearStartTime + addTime;
      long nowWeekStartTime = BaseTimeUtils.getSomeYearStartTime(afterTime);
      long lastTime = nowTimeZeroTime;
      boolean isBigger = false;
      while (nowWeekStartTime <= nowTimeZeroTime || nowWeekStartTime <= startTime || !isBigger){
        Calendar calendar = BaseTimeUtils.generateCalendar();
        calendar.setTimeInMillis(BaseTimeUtils.getSomeYearStartTime(nowWeekStartTime));
        if(calendar.getTimeInMillis() > nowTimeZeroTime && calendar.getTimeInMillis() > startTime){
          if(nowWeekStartTime > nowTimeZeroTime && nowWeekStartTime > startTime){
            isBigger = true;
          }
          lastTime = calendar.getTimeInMillis();
        }
        nowWeekStartTime += addTime;
        nowWeekStartTime = BaseTimeUtils.getSomeYearStartTime(nowWeekStartTime);
      }
      return lastTime;
    }
    else if(mToDoItem.getLoopType() ==  ToDoItem.TYPE_YEAR_DAILY){

      // Places the listed month/days inside the start's year. The first one, walking from the start
      // of the list, that is later than today and the start is returned directly.
      for(int i = 0 ; i< loopTimes.size(); i++){
        Calendar calendar1 = BaseTimeUtils.generateCalendar();
        calendar1.setTimeInMillis(loopTimes.get(i));
        Calendar calendar2 = BaseTimeUtils.generateCalendar();
        calendar2.setTimeInMillis(startTime);
        int day = calendar1.get(Calendar.DAY_OF_MONTH);
        calendar2.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
        calendar2.set(Calendar.DAY_OF_MONTH,day);
        if(calendar2.getTimeInMillis() > nowTimeZeroTime && calendar2.getTimeInMillis() > startTime){
          return calendar2.getTimeInMillis();
        }
      }

      // If no listed month/day in the start's year qualifies, whole years are jumped loopNumber at
      // a time. Within each year, break keeps the first fitting entry in list order, and the loop
      // stops after the first jumped year whose own start is past both today and the start.
      long weekStartTime = BaseTimeUtils.getSomeYearStartTime(mToDoItem.getStartTime());
      long addTime = (1000L * 60 * 60 * 24 * 366 * loopNumber);
      long afterTime = weekStartTime + addTime;
      long nowWeekStartTime = BaseTimeUtils.getSomeYearStartTime(afterTime);
      long lastTime = nowTimeZeroTime;
      boolean isBigger = false;
      while (nowWeekStartTime <= nowTimeZeroTime || nowWeekStartTime <= startTime || !isBigger){
        for(int i = 0 ; i< loopTimes.size(); i++){
          Calendar calendar1 = BaseTimeUtils.generateCalendar();
          calendar1.setTimeInMillis(loopTimes.get(i));
          Calendar calendar2 = BaseTimeUtils.generateCalendar();
          calendar2.setTimeInMillis(nowWeekStartTime);
          int day = calendar1.get(Calendar.DAY_OF_MONTH);
          calendar2.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
          calendar2.set(Calendar.DAY_OF_MONTH,day);
          if(calendar2.getTimeInMillis() > nowTimeZeroTime && calendar2.getTimeInMillis() > startTime){
            if(nowWeekStartTime > nowTimeZeroTime && nowWeekStartTime > startTime){
              isBigger = true;
            }
            lastTime = calendar2.getTimeInMillis();
            break;
          }
        }

        nowWeekStartTime += addTime;
        nowWeekStartTime = BaseTimeUtils.getSomeYearStartTime(nowWeekStartTime);
      }
      return lastTime;
    }
    return nowTimeZeroTime;
  }

  /**
   * iu显示
   */

  public static int getDrawableIdWithId(int id , boolean isFinished) {
      // Finished items get the filled icon in their quadrant's colour, and unfinished items get
      // the outline icon. An id outside 1 to 4 gives ic_checked in both states.
      if(isFinished){
        switch (id) {
          case 1:
            return R.drawable.ic_checked_red_new;
          case 2:
            return R.drawable.ic_checked_orange_new;
          case 3:
            return R.drawable.ic_checked_blue_new;
          case 4:
            return R.drawable.ic_checked_green_new;
          default:
            return R.drawable.ic_checked;
        }
      }
    else{
      switch (id) {
        case 1:
          return R.drawable.ic_unchecked_red;
        case 2:
          return R.drawable.ic_unchecked_orange;
        case 3:
          return R.drawable.ic_unchecked_blue;
        case 4:
          return R.drawable.ic_unchecked_green;
        default:
          return R.drawable.ic_checked;
      }
    }

  }


  /**
   * iu显示
   */

  public static int getSetTopDrawableIdWithId(int id ) {
    // Quadrants 1 to 4 each have a coloured pin-to-top icon, and any other id gets the red one,
    // the same as quadrant 1.
    switch (id) {
      case 1:
        return R.drawable.ic_set_top_red;
      case 2:
        return R.drawable.ic_set_top_orange;
      case 3:
        return R.drawable.ic_set_top_blue;
      case 4:
        return R.drawable.ic_set_top_green;
      default:
        return R.drawable.ic_set_top_red;
    }
  }
}
