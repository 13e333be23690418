/*
 * Plain holder for a public array of int ids, with no behavior.
 */
package com.obreno.itodo.bean;

public class AppWidgetIds {
    public int[] ids;
}
