// Stand-in for com.github.mikephil.charting.utils.ColorTemplate (MPAndroidChart): a few colour
// palettes (chosen here) for charts.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(200, 230, 160), Color.rgb(250, 240, 160), Color.rgb(250, 210, 160),
            Color.rgb(160, 220, 240), Color.rgb(250, 160, 160)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 70, 120), Color.rgb(250, 150, 30), Color.rgb(250, 210, 40),
            Color.rgb(90, 180, 100), Color.rgb(40, 150, 220)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 60), Color.rgb(240, 180, 0), Color.rgb(110, 160, 40),
            Color.rgb(40, 100, 170), Color.rgb(110, 60, 160)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(210, 250, 250), Color.rgb(150, 210, 210), Color.rgb(130, 190, 200),
            Color.rgb(110, 170, 180), Color.rgb(60, 120, 140)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(70, 50, 100), Color.rgb(110, 80, 110), Color.rgb(150, 120, 130),
            Color.rgb(190, 170, 160), Color.rgb(170, 100, 70)};

    /**
     * Gives Color.rgb(50, 180, 230), a fixed blue near but not equal to the library's holo blue,
     * which is Color.rgb(51, 181, 229).
     */
    public static int getHoloBlue() {
        return Color.rgb(50, 180, 230);
    }
}
