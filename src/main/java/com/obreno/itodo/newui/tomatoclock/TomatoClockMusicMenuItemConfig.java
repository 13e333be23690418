/*
 * Plain mutable holder for one menu entry's settings. It has no logic, so callers read and write
 * its public fields directly.
 */
package com.obreno.itodo.newui.tomatoclock;

public class TomatoClockMusicMenuItemConfig {
    public int itemId;
    public String title;
    public int resourceId;
    public int shortVoiceResourceId;
    public boolean isVip;
    //如果只设置了这一个就是从这个地方开始就重复播放
    public int loopStartTime;
}
