/*
 * Converts the app's beans (to-do items, tomato clock list and history items, score exchanges) to
 * and from LeanCloud AVObject records with fixed class names and field keys. It also maps
 * loop-type codes to and from their localized labels. Each forward method and its reverse partner
 * use the same key strings, so a key renamed on one side must be renamed on the other, or that
 * field is lost in the round trip. The user-config pair works differently. It builds a record from
 * values held by SignInManager and SharedPreferencesManager, and its reverse writes a record back
 * into SharedPreferencesManager instead of returning a bean.
 */
package com.obreno.itodo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.ScoreExchangeItem;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.bean.TomatoClockHistoryItem;
import com.obreno.itodo.bean.TomatoClockListItem;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.score.SignInManager;

public final class DataTransformUtils {

    public static int getLoopTypeWithText(Context context,String value) {
        // Without a context no label resource can be read, so the normal type is the only possible
        // answer.
        if(context == null){
            return ToDoItem.TYPE_NORMAL;
        }
        if(value.equals(context.getString(R.string.loop_type_normal))) {
            return ToDoItem.TYPE_NORMAL;
        } else if(value.equals(context.getString(R.string.loop_type_daily))) {
            return ToDoItem.TYPE_DAILY;
        }else if(value.equals(context.getString(R.string.loop_type_worker_daily))) {
            return ToDoItem.TYPE_WORKER_DAILY;
        }else if(value.equals(context.getString(R.string.loop_type_weekly))) {
            return ToDoItem.TYPE_WEEKLY;
        }else if(value.equals(context.getString(R.string.loop_type_monthly))) {
            return ToDoItem.TYPE_MONTHLY;
        }else if(value.equals(context.getString(R.string.loop_type_yearly))) {
            return ToDoItem.TYPE_YEARLY;
        }
    return ToDoItem.TYPE_NORMAL;
}

    /**
     * Covers nine type codes, three more than getLoopTypeWithText maps back. A label produced here
     * for one of the *_DAILY variants therefore converts back to TYPE_NORMAL rather than to its
     * own code.
     */
    public static String getTextWithLoopType(Context context,int type) {
        if(context == null){
            // A fixed literal label stands in for the normal type when no resource can be
            // resolved.
            return "普通";
        }
        if(type == ToDoItem.TYPE_NORMAL) {
            return context.getString(R.string.loop_type_normal);
        } else if(type == ToDoItem.TYPE_DAILY) {
            return context.getString(R.string.loop_type_daily);
        }else if(type == ToDoItem.TYPE_WORKER_DAILY) {
            return context.getString(R.string.loop_type_worker_daily);
        }else if(type == ToDoItem.TYPE_WEEK_DAILY) {
            return context.getString(R.string.loop_type_week_daily);
        }else if(type == ToDoItem.TYPE_MONTH_DAILY) {
            return context.getString(R.string.loop_type_month_daily);
        }else if(type == ToDoItem.TYPE_YEAR_DAILY) {
            return context.getString(R.string.loop_type_year_daily);
        }else if(type == ToDoItem.TYPE_WEEKLY) {
            return context.getString(R.string.loop_type_weekly);
        }else if(type == ToDoItem.TYPE_MONTHLY) {
            return context.getString(R.string.loop_type_monthly);
        }else if(type == ToDoItem.TYPE_YEARLY) {
            return context.getString(R.string.loop_type_yearly);
        }
        // Any code not listed above is shown with the normal label.
        return context.getString(R.string.loop_type_normal);
    }

    /**
     * 将待办事项转换为服务器用对象
     * @param todoItem 原始待办事项对象
     * @return 服务器用待办事项对象
     */
    public static AVObject transformToDoItemToAVObject(ToDoItem todoItem){
        AVObject avToDoItem;
        // A non-empty objectId means the item already has a server record. createWithoutData binds
        // the object to that record, so saving it updates the existing row instead of inserting a
        // duplicate. An empty or null objectId gives a fresh object that the server assigns an id
        // to on save.
        if(!TextUtils.isEmpty(todoItem.getObjectId())) {
            // 若objectId不为空
            avToDoItem = AVObject.createWithoutData("ToDoItem",todoItem.getObjectId());
        }else{
            avToDoItem = new AVObject("ToDoItem");
        }
        // Every field is copied unconditionally. The key strings must stay identical to the ones
        // read in transformAVObjectToToDoItem.
        avToDoItem.put("id",todoItem.getId());
        avToDoItem.put("localId",todoItem.getLocalId());
        avToDoItem.put("hasFinished",todoItem.getHasFinished());
        avToDoItem.put("title",todoItem.getTitle());
        avToDoItem.put("iu",todoItem.getIu());
        avToDoItem.put("detail",todoItem.getDetail());
        avToDoItem.put("createTime",todoItem.getCreateTime());
        avToDoItem.put("finishTime",todoItem.getFinishTime());
        avToDoItem.put("warningTime",todoItem.getWarningTime());
        avToDoItem.put("loopType",todoItem.getLoopType());
        avToDoItem.put("loopId",todoItem.getLoopId());
        avToDoItem.put("expired",todoItem.getExpired());
        avToDoItem.put("userEmail",todoItem.getUserEmail());
        avToDoItem.put("version",todoItem.getVersion());
        avToDoItem.put("syncTime",todoItem.getSyncTime());
        avToDoItem.put("warningTimeDelay",todoItem.getWarningTimeDelay());
        // The reverse method reads subToDoItems, label, project and loopTimes with getString, so
        // these travel as strings on the server.
        avToDoItem.put("subToDoItems",todoItem.getSubToDoItems());
        avToDoItem.put("label",todoItem.getLabel());
        avToDoItem.put("project",todoItem.getProject());
        avToDoItem.put("setTopTime",todoItem.getSetTopTime());
        avToDoItem.put("startTime",todoItem.getStartTime());
        avToDoItem.put("endTime",todoItem.getEndTime());
        avToDoItem.put("loopNumber",todoItem.getLoopNumber());
        avToDoItem.put("loopTimes",todoItem.getLoopTimes());
        return avToDoItem;
    }

    public static ToDoItem transformAVObjectToToDoItem(AVObject avToDoItem){
        ToDoItem toDoItem = new ToDoItem();
        toDoItem.setId(avToDoItem.getLong("id"));
        toDoItem.setLocalId(avToDoItem.getString("localId"));
        // localId has already been set from the record; this block overrides it when it is empty.
        // If id is positive, its decimal text becomes the localId: localId "" with id 42 gives
        // "42". With an empty localId and an id of zero or less, the value set on the line above
        // remains.
        if(TextUtils.isEmpty(avToDoItem.getString("localId"))){
            if(avToDoItem.getLong("id")>0) {
                toDoItem.setLocalId(avToDoItem.getLong("id") + "");
            }
        }else{
            toDoItem.setLocalId(avToDoItem.getString("localId"));
        }
        toDoItem.setHasFinished(avToDoItem.getBoolean("hasFinished"));
        toDoItem.setTitle(avToDoItem.getString("title"));
        toDoItem.setIu(avToDoItem.getInt("iu"));
        toDoItem.setDetail(avToDoItem.getString("detail"));
        toDoItem.setCreateTime(avToDoItem.getLong("createTime"));
        toDoItem.setFinishTime(avToDoItem.getLong("finishTime"));
        toDoItem.setWarningTime(avToDoItem.getLong("warningTime"));
        toDoItem.setLoopType(avToDoItem.getInt("loopType"));
        toDoItem.setLoopId(avToDoItem.getInt("loopId"));
        toDoItem.setExpired(avToDoItem.getBoolean("expired"));
        toDoItem.setUserEmail(avToDoItem.getString("userEmail"));
        toDoItem.setVersion(avToDoItem.getInt("version"));
        toDoItem.setSyncTime(avToDoItem.getLong("syncTime"));
        toDoItem.setWarningTimeDelay(avToDoItem.getLong("warningTimeDelay"));
        // Keeping the server objectId lets the forward conversion target this same record on the
        // next save.
        toDoItem.setObjectId(avToDoItem.getObjectId());
        toDoItem.setSubToDoItems(avToDoItem.getString("subToDoItems"));
        toDoItem.setLabel(avToDoItem.getString("label"));
        toDoItem.setProject(avToDoItem.getString("project"));
        toDoItem.setSetTopTime(avToDoItem.getLong("setTopTime"));
        toDoItem.setStartTime(avToDoItem.getLong("startTime"));
        toDoItem.setEndTime(avToDoItem.getLong("endTime"));
        toDoItem.setLoopNumber(avToDoItem.getInt("loopNumber"));
        toDoItem.setLoopTimes(avToDoItem.getString("loopTimes"));
        return toDoItem;
    }

    /**
     * 将单个清单项转换为服务器用对象
     * @param tomatoClockListItem 原始单个清单项对象
     * @return 服务器用单个清单项对象
     */
    public static AVObject transformTomatoClockListItemToAVObject(TomatoClockListItem tomatoClockListItem){
        AVObject avTomatoClockListItem;
        // Same objectId rule as the to-do conversion. A known id targets the existing
        // TomatoClockListItem row; otherwise a new row is created on save.
        if(!TextUtils.isEmpty(tomatoClockListItem.getObjectId())) {
            // 若objectId不为空
            avTomatoClockListItem = AVObject.createWithoutData("TomatoClockListItem",tomatoClockListItem.getObjectId());
        }else{
            avTomatoClockListItem = new AVObject("TomatoClockListItem");
        }
        avTomatoClockListItem.put("id",tomatoClockListItem.getId());
        avTomatoClockListItem.put("localId",tomatoClockListItem.getLocalId());
        avTomatoClockListItem.put("title",tomatoClockListItem.getTitle());
        avTomatoClockListItem.put("time",tomatoClockListItem.getTime());
        avTomatoClockListItem.put("type",tomatoClockListItem.getType());
        avTomatoClockListItem.put("createTime",tomatoClockListItem.getCreateTime());
        avTomatoClockListItem.put("history",tomatoClockListItem.getHistory());
        avTomatoClockListItem.put("userEmail",tomatoClockListItem.getUserEmail());
        avTomatoClockListItem.put("version",tomatoClockListItem.getVersion());
        avTomatoClockListItem.put("syncTime",tomatoClockListItem.getSyncTime());
        return avTomatoClockListItem;
    }

    /**
     * Unlike the to-do reverse conversion, localId is not assigned before the check. When localId
     * is empty and id is zero or less, the bean keeps whatever localId its constructor gives it.
     */
    public static TomatoClockListItem transformAVObjectToTomatoClockListItem(AVObject avTomatoClockListItem){
        TomatoClockListItem tomatoClockListItem = new TomatoClockListItem();
        tomatoClockListItem.setId(avTomatoClockListItem.getLong("id"));
        if(TextUtils.isEmpty(avTomatoClockListItem.getString("localId"))){
            if(avTomatoClockListItem.getLong("id")>0) {
                tomatoClockListItem.setLocalId(avTomatoClockListItem.getLong("id") + "");
            }
        }else{
            tomatoClockListItem.setLocalId(avTomatoClockListItem.getString("localId"));
        }
        tomatoClockListItem.setTitle(avTomatoClockListItem.getString("title"));
        tomatoClockListItem.setTime(avTomatoClockListItem.getLong("time"));
        tomatoClockListItem.setType(avTomatoClockListItem.getInt("type"));
        tomatoClockListItem.setCreateTime(avTomatoClockListItem.getLong("createTime"));
        tomatoClockListItem.setHistory(avTomatoClockListItem.getString("history"));
        tomatoClockListItem.setUserEmail(avTomatoClockListItem.getString("userEmail"));
        tomatoClockListItem.setVersion(avTomatoClockListItem.getInt("version"));
        tomatoClockListItem.setSyncTime(avTomatoClockListItem.getLong("syncTime"));
        tomatoClockListItem.setObjectId(avTomatoClockListItem.getObjectId());
        return tomatoClockListItem;
    }

    /**
     * 将单个历史项转换为服务器用对象
     * @param tomatoClockHistoryItem 原始单个历史项对象
     * @return 服务器用单个历史项对象
     */
    public static AVObject transformTomatoClockHistoryItemToAVObject(TomatoClockHistoryItem tomatoClockHistoryItem){
        AVObject avTomatoHistoryItem;
        // Same objectId rule as the other forward conversions, applied to the
        // TomatoClockHistoryItem class.
        if(!TextUtils.isEmpty(tomatoClockHistoryItem.getObjectId())) {
            // 若objectId不为空
            avTomatoHistoryItem = AVObject.createWithoutData("TomatoClockHistoryItem", tomatoClockHistoryItem.getObjectId());
        }else{
            avTomatoHistoryItem = new AVObject("TomatoClockHistoryItem");
        }
        // A history entry carries three identities: its own, its permanent link and its to-do
        // link. Each has a numeric id and a string local id, and all six are written.
        avTomatoHistoryItem.put("id",tomatoClockHistoryItem.getId());
        avTomatoHistoryItem.put("localId",tomatoClockHistoryItem.getLocalId());
        avTomatoHistoryItem.put("permanentId",tomatoClockHistoryItem.getPermanentId());
        avTomatoHistoryItem.put("todoId",tomatoClockHistoryItem.getTodoId());
        avTomatoHistoryItem.put("permanentLocalId",tomatoClockHistoryItem.getPermanentLocalId());
        avTomatoHistoryItem.put("todoLocalId",tomatoClockHistoryItem.getTodoLocalId());
        avTomatoHistoryItem.put("timeTotal",tomatoClockHistoryItem.getTimeTotal());
        avTomatoHistoryItem.put("startTime",tomatoClockHistoryItem.getStartTime());
        avTomatoHistoryItem.put("endTime",tomatoClockHistoryItem.getEndTime());
        avTomatoHistoryItem.put("duration",tomatoClockHistoryItem.getDuration());
        avTomatoHistoryItem.put("createTime",tomatoClockHistoryItem.getCreateTime());
        avTomatoHistoryItem.put("userEmail",tomatoClockHistoryItem.getUserEmail());
        avTomatoHistoryItem.put("version",tomatoClockHistoryItem.getVersion());
        avTomatoHistoryItem.put("syncTime",tomatoClockHistoryItem.getSyncTime());
        avTomatoHistoryItem.put("experience",tomatoClockHistoryItem.getExperience());
        avTomatoHistoryItem.put("finishType",tomatoClockHistoryItem.getFinishType());
        avTomatoHistoryItem.put("giveupReason",tomatoClockHistoryItem.getGiveupReason());
        return avTomatoHistoryItem;
    }

    /**
     * Each of the three string local ids (own, to-do, permanent) is restored with the same
     * fallback. A stored non-empty value wins; otherwise a positive numeric id is turned into
     * text.
     */
    public static TomatoClockHistoryItem transformAVObjectToTomatoClockHistoryItem(AVObject avTomatoHistoryItem){
        TomatoClockHistoryItem tomatoClockHistoryItem = new TomatoClockHistoryItem();
        tomatoClockHistoryItem.setId(avTomatoHistoryItem.getLong("id"));
        if(TextUtils.isEmpty(avTomatoHistoryItem.getString("localId"))){
            if(avTomatoHistoryItem.getLong("id")>0) {
                tomatoClockHistoryItem.setLocalId(avTomatoHistoryItem.getLong("id") + "");
            }
        }else{
            tomatoClockHistoryItem.setLocalId(avTomatoHistoryItem.getString("localId"));
        }
        tomatoClockHistoryItem.setPermanentId(avTomatoHistoryItem.getLong("permanentId"));
        tomatoClockHistoryItem.setTodoId(avTomatoHistoryItem.getLong("todoId"));
        if(TextUtils.isEmpty(avTomatoHistoryItem.getString("todoLocalId"))){
            if(avTomatoHistoryItem.getLong("todoId")>0) {
                tomatoClockHistoryItem.setTodoLocalId(avTomatoHistoryItem.getLong("todoId") + "");
            }
        }else{
            tomatoClockHistoryItem.setTodoLocalId(avTomatoHistoryItem.getString("todoLocalId"));
        }
        // The same fallback for the permanent link: permanentId 15 with an empty permanentLocalId
        // gives "15".
        if(TextUtils.isEmpty(avTomatoHistoryItem.getString("permanentLocalId"))){
            if(avTomatoHistoryItem.getLong("permanentId")>0) {
                tomatoClockHistoryItem.setPermanentLocalId(avTomatoHistoryItem.getLong("permanentId") + "");
            }
        }else {
            tomatoClockHistoryItem.setPermanentLocalId(avTomatoHistoryItem.getString("permanentLocalId"));
        }
        tomatoClockHistoryItem.setTimeTotal(avTomatoHistoryItem.getLong("timeTotal"));
        tomatoClockHistoryItem.setStartTime(avTomatoHistoryItem.getLong("startTime"));
        tomatoClockHistoryItem.setEndTime(avTomatoHistoryItem.getLong("endTime"));
        tomatoClockHistoryItem.setDuration(avTomatoHistoryItem.getLong("duration"));
        tomatoClockHistoryItem.setCreateTime(avTomatoHistoryItem.getLong("createTime"));
        tomatoClockHistoryItem.setUserEmail(avTomatoHistoryItem.getString("userEmail"));
        tomatoClockHistoryItem.setVersion(avTomatoHistoryItem.getInt("version"));
        tomatoClockHistoryItem.setSyncTime(avTomatoHistoryItem.getLong("syncTime"));
        tomatoClockHistoryItem.setObjectId(avTomatoHistoryItem.getObjectId());
        tomatoClockHistoryItem.setExperience(avTomatoHistoryItem.getString("experience"));
        tomatoClockHistoryItem.setFinishType(avTomatoHistoryItem.getInt("finishType"));
        tomatoClockHistoryItem.setGiveupReason(avTomatoHistoryItem.getString("giveupReason"));
        return tomatoClockHistoryItem;
    }

    /**
     * Copies the logged-in user's sign-in streak and score counters from local storage into a
     * UserConfig record tagged with the user's email. It returns null when no user is logged in,
     * so callers must check the result before saving.
     */
    public static AVObject transformUserConfigToAVObject(String avConfigObjectIdString) {
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser == null) {
            // 若未登录，则不给个人设置保存
            return null;
        }
        // The object starts without an id. An objectId is attached at the end only when a
        // non-empty one is passed, so an empty or null string leads to a new server row, while a
        // known id targets the existing one.
        AVObject avUserConfig = new AVObject("UserConfig");
        avUserConfig.put("userEmail", currentUser.getEmail());
        // The streak is read through SignInManager, while every other value comes from
        // SharedPreferencesManager. The reverse method writes signInDays straight into
        // SharedPreferencesManager.
        avUserConfig.put("signInDays", SignInManager.getSignedDays());
        avUserConfig.put("lastSignInTime", SharedPreferencesManager.getLastSignInTime());
        avUserConfig.put("scoreLoginTotal", SharedPreferencesManager.getScoreLoginTotal());
        avUserConfig.put("scoreNormalTotal", SharedPreferencesManager.getScoreNormalTotal());
        avUserConfig.put("scoreDailyTotal", SharedPreferencesManager.getScoreDailyTotal());
        avUserConfig.put("scoreWorkerDailyTotal", SharedPreferencesManager.getScoreWorkerDailyTotal());
        avUserConfig.put("scoreWeeklyTotal", SharedPreferencesManager.getScoreWeeklyTotal());
        avUserConfig.put("scoreMonthlyTotal", SharedPreferencesManager.getScoreMonthlyTotal());
        avUserConfig.put("scoreYearlyTotal", SharedPreferencesManager.getScoreYearlyTotal());
        avUserConfig.put("scoreLoginSugar", SharedPreferencesManager.getScoreLoginSugar());
        avUserConfig.put("scoreDailySugar", SharedPreferencesManager.getScoreDailySugar());
        avUserConfig.put("scoreWorkerDailySugar", SharedPreferencesManager.getScoreWorkerDailySugar());
        avUserConfig.put("scoreWeeklySugar", SharedPreferencesManager.getScoreWeeklySugar());
        avUserConfig.put("scoreMonthlySugar", SharedPreferencesManager.getScoreMonthlySugar());
        avUserConfig.put("scoreYearlySugar", SharedPreferencesManager.getScoreYearlySugar());
        if (!TextUtils.isEmpty(avConfigObjectIdString)) {
            avUserConfig.setObjectId(avConfigObjectIdString);
        }
        return avUserConfig;
    }

    /**
     * Inverse of transformUserConfigToAVObject. It writes a downloaded UserConfig record into
     * local preferences and returns nothing, so its only effect is the changed stored values.
     */
    public static void transformAVObjectToUserConfig(AVObject avUserConfig) {
        long signInTime = avUserConfig.getLong("lastSignInTime");
        // The streak count and its timestamp are restored together, and only when
        // checkSignInDaysValid accepts the remote time. Otherwise both local values stay
        // untouched, so a count is never stored next to a timestamp it does not belong to.
        if (SignInManager.checkSignInDaysValid(signInTime)) {
            SharedPreferencesManager.setSignInDays(avUserConfig.getInt("signInDays"));
            SharedPreferencesManager.setLastSignInTime(signInTime);
        }
        // Score totals and sugar counters are overwritten unconditionally, so the server values
        // replace local ones even when they are smaller.
        SharedPreferencesManager.setScoreLoginTotal(avUserConfig.getLong("scoreLoginTotal"));
        SharedPreferencesManager.setScoreNormalTotal(avUserConfig.getLong("scoreNormalTotal"));
        SharedPreferencesManager.setScoreDailyTotal(avUserConfig.getLong("scoreDailyTotal"));
        SharedPreferencesManager.setScoreWorkerDailyTotal(avUserConfig.getLong("scoreWorkerDailyTotal"));
        SharedPreferencesManager.setScoreWeeklyTotal(avUserConfig.getLong("scoreWeeklyTotal"));
        SharedPreferencesManager.setScoreMonthlyTotal(avUserConfig.getLong("scoreMonthlyTotal"));
        SharedPreferencesManager.setScoreYearlyTotal(avUserConfig.getLong("scoreYearlyTotal"));
        SharedPreferencesManager.setScoreLoginSugar(avUserConfig.getLong("scoreLoginSugar"));
        SharedPreferencesManager.setScoreDailySugar(avUserConfig.getLong("scoreDailySugar"));
        SharedPreferencesManager.setScoreWorkerDailySugar(avUserConfig.getLong("scoreWorkerDailySugar"));
        SharedPreferencesManager.setScoreWeeklySugar(avUserConfig.getLong("scoreWeeklySugar"));
        SharedPreferencesManager.setScoreMonthlySugar(avUserConfig.getLong("scoreMonthlySugar"));
        SharedPreferencesManager.setScoreYearlySugar(avUserConfig.getLong("scoreYearlySugar"));
    }

    /**
     * Unlike the other forward conversions, this always starts from new AVObject and then calls
     * setObjectId with the bean's objectId, without checking whether it is empty.
     */
    public static AVObject transformScoreExchangeItemToAVObject(ScoreExchangeItem scoreExchangeItem) {
        AVObject avScoreExchangeItem = new AVObject("ScoreExchangeItem");
        avScoreExchangeItem.put("id", scoreExchangeItem.getId());
        avScoreExchangeItem.put("localId", scoreExchangeItem.getLocalId());
        avScoreExchangeItem.put("scoreValue", scoreExchangeItem.getScoreValue());
        avScoreExchangeItem.put("exchangeValue", scoreExchangeItem.getExchangeValue());
        avScoreExchangeItem.put("finishTime", scoreExchangeItem.getFinishTime());
        avScoreExchangeItem.setObjectId(scoreExchangeItem.getObjectId());
        avScoreExchangeItem.put("userEmail", scoreExchangeItem.getUserEmail());
        avScoreExchangeItem.put("version", scoreExchangeItem.getVersion());
        avScoreExchangeItem.put("syncTime", scoreExchangeItem.getSyncTime());
        return avScoreExchangeItem;
    }

    /**
     * Same localId fallback as the other reverse conversions: an empty localId with a positive id
     * yields the id as text, such as 3 giving "3".
     */
    public static ScoreExchangeItem transformAVObjectToScoreExchangeItem(AVObject avScoreExchangeItem) {
        ScoreExchangeItem scoreExchangeItem = new ScoreExchangeItem();
        scoreExchangeItem.setId(avScoreExchangeItem.getLong("id"));
        if (TextUtils.isEmpty(avScoreExchangeItem.getString("localId"))) {
            if (avScoreExchangeItem.getLong("id") > 0) {
                scoreExchangeItem.setLocalId(avScoreExchangeItem.getLong("id") + "");
            }
        }else{
            scoreExchangeItem.setLocalId(avScoreExchangeItem.getString("localId"));
        }
        scoreExchangeItem.setScoreValue(avScoreExchangeItem.getLong("scoreValue"));
        scoreExchangeItem.setExchangeValue(avScoreExchangeItem.getString("exchangeValue"));
        scoreExchangeItem.setFinishTime(avScoreExchangeItem.getLong("finishTime"));
        scoreExchangeItem.setObjectId(avScoreExchangeItem.getObjectId());
        scoreExchangeItem.setUserEmail(avScoreExchangeItem.getString("userEmail"));
        scoreExchangeItem.setVersion(avScoreExchangeItem.getInt("version"));
        scoreExchangeItem.setSyncTime(avScoreExchangeItem.getLong("syncTime"));
        return scoreExchangeItem;
    }
}
