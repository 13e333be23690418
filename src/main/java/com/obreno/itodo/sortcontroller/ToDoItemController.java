/*
 * Puts a to-do list into the order one view displays, reading every choice from the
 * AbstractSortSPManager passed in. getSortedList runs a fixed chain of static steps: three
 * filters, then a time-based sort picked by the show-time type, then moving pinned items to the
 * front. Each step takes the previous step's list and returns either that same list, changed in
 * place, or a new one, so the caller's list may be altered. A null or empty list at any step
 * yields a fresh empty ArrayList.
 */
package com.obreno.itodo.sortcontroller;

import com.obreno.itodo.Comparators;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.base.LazySingletonProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.obreno.itodo.sortcontroller.SortSpConst.*;

/**
 * Instances hold no state and every sorting method is static; getInstance returns what the
 * provider builds through createInstance, and the private constructor keeps other classes from
 * creating instances.
 */
public class ToDoItemController {
    private static final LazySingletonProvider<ToDoItemController> SINGLETON_PROVIDER = new LazySingletonProvider<ToDoItemController>() {
        @Override
        protected ToDoItemController createInstance() {
            return new ToDoItemController();
        }
    };

    private ToDoItemController() {

    }

    public static ToDoItemController getInstance() {
        return SINGLETON_PROVIDER.get();
    }

    /**
     * Drops finished, not-today and other-loop-type items as set, orders the rest by the chosen
     * time, then puts pinned items first. The result is either the caller's list, possibly
     * shortened, or a new list.
     */
    public static List<ToDoItem> getSortedList(List<ToDoItem> itemList, AbstractSortSPManager sortSPManager) {
        if (CollectionUtils.isEmpty(itemList)) {
            return new ArrayList<>();
        }

        // Filtering first means the sort and the pin step only see items that remain; pinning runs
        // last so the time sort cannot undo its reordering.
        itemList = sortShowFinish(itemList, sortSPManager);
        itemList = sortShowToday(itemList, sortSPManager);
        itemList = sortShowLoopType(itemList, sortSPManager);
        itemList = sortShowTimeType(itemList, sortSPManager);
        itemList = sortSetTop(itemList, sortSPManager);

        return itemList;
    }

    /**
     * 不显示已完成的任务
     */
    private static List<ToDoItem> sortShowFinish(List<ToDoItem> itemList, AbstractSortSPManager sortSPManager) {
        if (CollectionUtils.isEmpty(itemList)) {
            return new ArrayList<>();
        }

        int showTimeType = sortSPManager.getShowTimeType();
        // With finish-time ordering, finished items are kept whatever getShowFinish returns.
        if (showTimeType == SHOW_TIME_TYPE_FINISH) {
            return itemList;
        }

        boolean showFinish = sortSPManager.getShowFinish();
        if (!showFinish) {
            // Walks from the end so that removing an item does not shift the indexes still to be
            // visited.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                ToDoItem toDoItem = itemList.get(i);
                if (toDoItem.getHasFinished()) {
                    itemList.remove(toDoItem);
                }
            }
        }

        return itemList;
    }

    /**
     * 不显示非今天的任务
     */
    private static List<ToDoItem> sortShowToday(List<ToDoItem> itemList, AbstractSortSPManager sortSPManager) {
        if (CollectionUtils.isEmpty(itemList)) {
            return new ArrayList<>();
        }

        if (sortSPManager.getShowToday()) {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                ToDoItem toDoItem = itemList.get(i);
                // Keeps items created at or after the start of today; the start time is fetched
                // again for each item.
                if (toDoItem.getCreateTime() < BaseTimeUtils.getTodayStartTime()) {
                    itemList.remove(toDoItem);
                }
            }
        }

        return itemList;
    }

    /**
     * 是否显示循环任务/非循环任务
     */
    private static List<ToDoItem> sortShowLoopType(List<ToDoItem> itemList, AbstractSortSPManager sortSPManager) {
        if (CollectionUtils.isEmpty(itemList)) {
            return new ArrayList<>();
        }

        int loopType = sortSPManager.getShowLoopType();
        for (int i = itemList.size() - 1; i >= 0; i--) {
            ToDoItem toDoItem = itemList.get(i);

            if (loopType == SHOW_LOOP_TYPE_LOOP) {
                if (toDoItem.getLoopType() <= ToDoItem.TYPE_NORMAL) {
                    itemList.remove(toDoItem);
                }
            } else if (loopType == SHOW_LOOP_TYPE_NONE) {
                if (toDoItem.getLoopType() > ToDoItem.TYPE_NORMAL) {
                    itemList.remove(toDoItem);
                }
            }

        }


        return itemList;
    }

    /**
     * Picks the sorter for the current show-time type; an unrecognised type returns the list in
     * its incoming order.
     */
    private static List<ToDoItem> sortShowTimeType(List<ToDoItem> itemList, AbstractSortSPManager sortSPManager) {
        if (CollectionUtils.isEmpty(itemList)) {
            return new ArrayList<>();
        }

        int showTimeType = sortSPManager.getShowTimeType();
        if (showTimeType == SHOW_TIME_TYPE_CREATED) {
            return sortShowTimeTypeCreated(itemList, sortSPManager);
        } else if (showTimeType == SHOW_TIME_TYPE_WARNING) {
            return sortShowTimeTypeWarning(itemList, sortSPManager);
        } else if (showTimeType == SHOW_TIME_TYPE_FINISH) {
            return sortShowTimeTypeFinish(itemList, sortSPManager);
        } else {
            return itemList;
        }
    }

    private static List<ToDoItem> sortShowTimeTypeCreated(List<ToDoItem> itemList, AbstractSortSPManager sortSPManager) {
        if (CollectionUtils.isEmpty(itemList)) {
            return new ArrayList<>();
        }

        int sortType = sortSPManager.getSortType();

        // A sort type other than ascending or descending leaves the order as it came in;
        // Collections.sort is stable, so items the comparator ties keep their relative order.
        if (sortType == SORT_TYPE_ASC) {
            Collections.sort(itemList, new Comparators.CreateTimeComparatorAsc());
        } else if (sortType == SORT_TYPE_DESC) {
            Collections.sort(itemList, new Comparators.CreateTimeComparatorDesc());
        }

        return itemList;
    }

    private static List<ToDoItem> sortShowTimeTypeWarning(List<ToDoItem> itemList, AbstractSortSPManager sortSPManager) {
        if (CollectionUtils.isEmpty(itemList)) {
            return new ArrayList<>();
        }

        // CREATED and LAST both sort with the comparators that also use creation time; DISMISS,
        // and any other value, uses the warning-time-only comparators.
        int noWarningTimeType = sortSPManager.getShowWhileNoWarningTimeType();
        int sortType = sortSPManager.getSortType();

        //按时间的升序/降序排列
        if (noWarningTimeType == SHOW_WHILE_NO_WARNING_TIME_TYPE_CREATED || noWarningTimeType == SHOW_WHILE_NO_WARNING_TIME_TYPE_LAST) {
            if (sortType == SORT_TYPE_ASC) {
                Collections.sort(itemList, new Comparators.WarningTimeWithCreatedComparatorAsc());
            } else if (sortType == SORT_TYPE_DESC) {
                Collections.sort(itemList, new Comparators.WarningTimeWithCreatedComparatorDesc());
            }
        } else {
            if (sortType == SORT_TYPE_ASC) {
                Collections.sort(itemList, new Comparators.WarningTimeComparatorAsc());
            } else if (sortType == SORT_TYPE_DESC) {
                Collections.sort(itemList, new Comparators.WarningTimeComparatorDesc());
            }
        }

        //无时间置底的额外处理逻辑
        if (noWarningTimeType == SHOW_WHILE_NO_WARNING_TIME_TYPE_LAST) {
            //按照是否时间 拆分两个集合，然后再合并起来就好了
            List<ToDoItem> hasWarningList = new ArrayList<>();
            // One pass splits by warning time and keeps the sorted order inside each group; a
            // warning time of zero or below counts as none. Example: sorted [A(0), B(3), C(5)]
            // becomes [B, C, A].
            List<ToDoItem> noWarningList = new ArrayList<>();

            for (int i = 0; i < itemList.size(); i++) {
                ToDoItem toDoItem = itemList.get(i);
                if (toDoItem.getWarningTime() <= 0) {
                    noWarningList.add(toDoItem);
                } else {
                    hasWarningList.add(toDoItem);
                }
            }

            // Refills the same list object, so the caller's list ends up in the new order.
            itemList.clear();
            itemList.addAll(hasWarningList);//先有时间
            itemList.addAll(noWarningList);//再无时间
        } else if (noWarningTimeType == SHOW_WHILE_NO_WARNING_TIME_TYPE_DISMISS) {
            // DISMISS drops every item whose warning time is zero or below.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                ToDoItem toDoItem = itemList.get(i);

                if (toDoItem.getWarningTime() <= 0) {
                    itemList.remove(toDoItem);
                }
            }
        }

        return itemList;
    }

    private static List<ToDoItem> sortShowTimeTypeFinish(List<ToDoItem> itemList, AbstractSortSPManager sortSPManager) {
        if (CollectionUtils.isEmpty(itemList)) {
            return new ArrayList<>();
        }

        // Mirrors the warning sort: CREATED and LAST use the AutomatedTime comparators, DISMISS
        // and any other value use the FinishTime comparators; afterwards LAST moves items with a
        // finish time of zero or below to the end, and DISSMISS removes them.
        int noFinishTimeType = sortSPManager.getShowWhileNoFinishTimeType();
        int sortType = sortSPManager.getSortType();

        //按时间的升序/降序排列
        if (noFinishTimeType == SHOW_WHILE_NO_FINISH_TIME_TYPE_CREATED || noFinishTimeType == SHOW_WHILE_NO_FINISH_TIME_TYPE_LAST) {
            if (sortType == SORT_TYPE_ASC) {
                Collections.sort(itemList, new Comparators.AutomatedTimeComparatorAsc());
            } else if (sortType == SORT_TYPE_DESC) {
                Collections.sort(itemList, new Comparators.AutomatedTimeComparatorDesc());
            }
        } else {
            if (sortType == SORT_TYPE_ASC) {
                Collections.sort(itemList, new Comparators.FinishTimeComparatorAsc());
            } else if (sortType == SORT_TYPE_DESC) {
                Collections.sort(itemList, new Comparators.FinishTimeComparatorDesc());
            }
        }

        //无时间置底的额外处理逻辑
        if (noFinishTimeType == SHOW_WHILE_NO_FINISH_TIME_TYPE_LAST) {
            //按照是否时间 拆分两个集合，然后再合并起来就好了
            List<ToDoItem> hasfinishList = new ArrayList<>();
            List<ToDoItem> noFinishList = new ArrayList<>();

            for (int i = 0; i < itemList.size(); i++) {
                ToDoItem toDoItem = itemList.get(i);
                if (toDoItem.getFinishTime() <= 0) {
                    noFinishList.add(toDoItem);
                } else {
                    hasfinishList.add(toDoItem);
                }
            }

            // As in the warning case, the caller's list is refilled in place.
            itemList.clear();
            itemList.addAll(hasfinishList);//先有时间
            itemList.addAll(noFinishList);//再无时间
        } else if (noFinishTimeType == SHOW_WHILE_NO_FINISH_TIME_TYPE_DISSMISS) {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                ToDoItem toDoItem = itemList.get(i);

                if (toDoItem.getFinishTime() <= 0) {
                    itemList.remove(toDoItem);
                }
            }
        }

        return itemList;
    }

    /**
     * 按照置顶时间 降序排列
     */
    private static List<ToDoItem> sortSetTop(List<ToDoItem> itemList, AbstractSortSPManager sortSPManager) {
        if (CollectionUtils.isEmpty(itemList)) {
            return new ArrayList<>();
        }

        // When pinning is off the incoming order is returned untouched.
        boolean showSetTop = sortSPManager.getShowSetTop();

        if (!showSetTop) {
            return itemList;
        }

        List<ToDoItem> setTopList = new ArrayList<>();

        // Pulls out every item with a positive pin time, removing by index from the end; the
        // caller's list is left holding only unpinned items in their prior order.
        for (int i = itemList.size() - 1; i >= 0; i--) {
            ToDoItem toDoItem = itemList.get(i);
            if (toDoItem.getSetTopTime() > 0) {
                setTopList.add(toDoItem);
                itemList.remove(i);
            }
        }

        // Only pinned items are reordered; items the comparator ties keep the reversed collection
        // order, since the sort is stable.
        Collections.sort(setTopList, new Comparators.SetTopTimeComparatorDesc());

        // Example: [A(pin 0), B(pin 7), C(pin 9)] collects [C, B], sorts them by the comparator,
        // then appends A; the result is a new list, not the argument.
        setTopList.addAll(itemList);

        return setTopList;
    }

}
