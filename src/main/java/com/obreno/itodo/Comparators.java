package com.obreno.itodo;

import com.obreno.itodo.bean.ToDoItem;

import java.util.Comparator;

/**
 * Orders of to-do lists for the sort settings. A time of zero or less means "not set"; the
 * WithCreated and Automated orders put the creation time in its place.
 */
public class Comparators {

    /**
     * Returns the warning time when it is positive, else the create time; e.g. warning 0 and
     * create 1000 gives 1000, so an item without a reminder sorts as if it were due when it was
     * created.
     */
    private static long warningOrCreateTime(ToDoItem item) {
        return item.getWarningTime() > 0 ? item.getWarningTime() : item.getCreateTime();
    }

    /**
     * Same fallback for the finish time: an unfinished item, with finish time 0 or less, sorts by
     * its create time.
     */
    private static long finishOrCreateTime(ToDoItem item) {
        return item.getFinishTime() > 0 ? item.getFinishTime() : item.getCreateTime();
    }

    /**
     * Ascending: the earlier create time comes first; ties return 0, so a stable sort such as
     * Collections.sort keeps their current order.
     */
    public static class CreateTimeComparatorAsc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            return Long.compare(o1.getCreateTime(), o2.getCreateTime());
        }
    }

    public static class CreateTimeComparatorDesc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            // Descending orders pass o2 first, so later times come first.
            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
        }
    }

    public static class WarningTimeComparatorAsc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            // Compares raw warning times, so in ascending order an item with warning time 0 comes
            // before every item with a positive one.
            return Long.compare(o1.getWarningTime(), o2.getWarningTime());
        }
    }

    public static class WarningTimeComparatorDesc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            return Long.compare(o2.getWarningTime(), o1.getWarningTime());
        }
    }

    /** 无提醒时间的按创建时间参与排序 */
    public static class WarningTimeWithCreatedComparatorAsc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            // Example: A with warning 0 and create 500, and B with warning 300, compare as 500
            // against 300, so B comes first in ascending order.
            return Long.compare(warningOrCreateTime(o1), warningOrCreateTime(o2));
        }
    }

    public static class WarningTimeWithCreatedComparatorDesc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            return Long.compare(warningOrCreateTime(o2), warningOrCreateTime(o1));
        }
    }

    public static class FinishTimeComparatorAsc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            return Long.compare(o1.getFinishTime(), o2.getFinishTime());
        }
    }

    public static class FinishTimeComparatorDesc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            return Long.compare(o2.getFinishTime(), o1.getFinishTime());
        }
    }

    /** 未完成的按创建时间参与排序 */
    public static class AutomatedTimeComparatorAsc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            // Example: an unfinished item created at 900 sorts after one finished at 700 and
            // before one finished at 1200.
            return Long.compare(finishOrCreateTime(o1), finishOrCreateTime(o2));
        }
    }

    public static class AutomatedTimeComparatorDesc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            return Long.compare(finishOrCreateTime(o2), finishOrCreateTime(o1));
        }
    }

    public static class SetTopTimeComparatorDesc implements Comparator<ToDoItem> {
        @Override
        public int compare(ToDoItem o1, ToDoItem o2) {
            // The latest set-top time comes first; an item with set-top time 0 comes after every
            // item with a positive one.
            return Long.compare(o2.getSetTopTime(), o1.getSetTopTime());
        }
    }
}
