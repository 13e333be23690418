/*
 * Holds the string keys under which screens pass values in Intent extras, plus one request code,
 * grouped by screen in nested classes.
 */
package com.obreno.itodo;

/**
 * Extra keys and request codes of the app's screens. AddItem's request code is
 * BaseIntentKeys.AddItem.requestCode (1); ShowItem's differs from it.
 */
public class Intentkeys {

    /** 新建/编辑待办（查看待办也用 ARGUMENT_ID） */
    public static class AddItem {
        public static final String ARGUMENT_ID = "add_item_id";
        public static final String ARGUMENT_IU = "add_item_iu";
        public static final String ARGUMENT_LABEL = "add_item_label";
        public static final String ARGUMENT_PROJECT = "add_item_project";
        public static final String ARGUMENT_START_TIME = "add_item_start_time";
        public static final String ARGUMENT_FULL_SCREEN = "add_item_full_screen";
    }

    /** 查看待办 */
    public static class ShowItem {
        /**
         * Value 3; it must stay distinct from the other screens' request codes, or their results
         * could not be told apart.
         */
        public static int requestCode = 3;
        public static final String ARGUMENT_FULL_SCREEN = "show_item_full_screen";
    }

    /** 查看自定义番茄钟 */
    public static class ShowTomatoClockItem {
        /**
         * Each key carries its screen's name as a prefix, so keys of different screens don't clash
         * within one Intent.
         */
        public static final String ARGUMENT_ID = "show_tomato_clock_item_id";
    }

    /** 番茄钟：待办的或自定义的 */
    public static class TomatoClock {
        public static final String ARGUMENT_TODO_ID = "tomato_clock_todo_id";
        public static final String ARGUMENT_CLOCK_ID = "tomato_clock_clock_id";
    }
}
