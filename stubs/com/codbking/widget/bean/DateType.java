// Stand-in for com.codbking.widget.bean.DateType (codbking date picker): which wheels a date
// picker shows: TYPE_ALL year, month, day, hour and minute; TYPE_MD month and day.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_ALL,
    TYPE_MD
}
