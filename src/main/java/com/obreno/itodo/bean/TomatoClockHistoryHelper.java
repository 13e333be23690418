package com.obreno.itodo.bean;

import com.obreno.library.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TomatoClockHistoryHelper {
    public List<TomatoClockHistoryItem> tomatoClockHistoryItems = new ArrayList<>();

    /**
     * Sum of every entry's duration; returns 0 for an empty or null list.
     */
    public long getTimeTotalDone() {
        if(CollectionUtils.isEmpty(tomatoClockHistoryItems)) return 0;
        long totalDone = 0;
        for(TomatoClockHistoryItem tomatoClockHistoryItem : tomatoClockHistoryItems) {
            totalDone += tomatoClockHistoryItem.duration;
        }
        return totalDone;
    }

    /**
     * Time left on the last entry, timeTotal minus duration; for example, 1500 and 600 give 900. A
     * timeTotal of 0 returns 0.
     */
    public long getLastTimeLeave() {
        if(CollectionUtils.isEmpty(tomatoClockHistoryItems)) return 0;
        TomatoClockHistoryItem item = tomatoClockHistoryItems.get(tomatoClockHistoryItems.size() - 1);
        if(item.timeTotal == 0) return 0;
        return item.timeTotal - item.duration;
    }

    /**
     * Same calculation applied to a list passed in directly.
     */
    public static long getLastTimeLeave(List<TomatoClockHistoryItem> tomatoClockHistoryItems) {
        if(CollectionUtils.isEmpty(tomatoClockHistoryItems)) return 0;
        TomatoClockHistoryItem item = tomatoClockHistoryItems.get(tomatoClockHistoryItems.size() - 1);
        if(item.timeTotal == 0) return 0;
        return item.timeTotal - item.duration;
    }
}
