/*
 * Static wrappers over the system Vibrator: a one-shot vibration of a given length, a pattern
 * vibration with an optional repeat index, and cancel. Both vibrate methods do nothing on devices
 * without a vibrator; cancel does not check for one.
 */
package com.obreno.itodo.notification;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {

    /**
     * @param context    上下文
     * @param milliscond 震动时长（毫秒）
     */
    public static void vibrate(Context context, long milliscond) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(milliscond);
        }
    }

    /**
     * @param context    上下文
     * @param pattern    　[100,300,100,300] "等待时间/震动时间/等待时间/震动时间/..."
     * @param repeatTime 从pattern中该下标处开始重复（-1为不重复）
     */
    public static void vibrate(Context context, long[] pattern, int repeatTime) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, repeatTime);
        }
    }

    /**
     * 取消震动
     *
     * @param context 上下文
     */
    public static void virateCancle(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Stops both one-shot and pattern vibrations. Any repeat index other than -1 keeps
        // vibrating until this is called.
        vibrator.cancel();
    }

}
