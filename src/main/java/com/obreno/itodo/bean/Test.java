/*
 * Generic class whose getValue accepts a value and does nothing with it.
 */
package com.obreno.itodo.bean;

public class Test<T> {

    public void getValue(T value) {

    }

}
