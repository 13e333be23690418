/*
 * Orders Number elements by toLong, which drops fractions, so 2.7 equals 2.
 */
package com.obreno.itodo.newui.additem

public class LoopTimesComparator3<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Number).toLong(), (o2 as Number).toLong())
    }
}
