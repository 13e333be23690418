/*
 * Subclass binding T to Integer; its getValue only delegates to the no-op parent.
 */
package com.obreno.itodo.bean;

public class Test2 extends Test<Integer> {
    @Override
    public void getValue(Integer value) {
        super.getValue(value);
    }
}
