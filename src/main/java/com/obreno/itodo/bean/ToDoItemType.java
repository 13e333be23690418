package com.obreno.itodo.bean;

public enum ToDoItemType {
    NORMAL, // 普通事项
    DAYLY, // 按天循环
    WEEKLY, // 按周循环
    MONTHLY, // 按月循环
    YEARLY, // 按年循环
}
