/*
 * Formats a packed ARGB color int as an #AARRGGBB string.
 */
package com.obreno.library.utils;

import android.graphics.Color;

/**
 * 获取资源文件工具类。
 *
 */
public final class BaseResUtils {

    /**
     * int color转换为 #AARRGGBB
     */
    public static String changeColor(int intColor) {
        // %2s left-pads each lower-case hex channel with spaces, which the replace turns into
        // zeros; for example, 0xFF0A0B0C gives #ff0a0b0c.
        String alpha = String.format("%2s", Integer.toHexString(Color.alpha(intColor))).replace(" ", "0");
        String red = String.format("%2s", Integer.toHexString(Color.red(intColor))).replace(" ", "0");
        String green = String.format("%2s", Integer.toHexString(Color.green(intColor))).replace(" ", "0");
        String blue = String.format("%2s", Integer.toHexString(Color.blue(intColor))).replace(" ", "0");

        StringBuffer colorFinal = new StringBuffer();
        colorFinal.append("#");
        colorFinal.append(alpha).append(red).append(green).append(blue);
        return colorFinal.toString();
    }
}
