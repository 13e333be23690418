/*
 * Single-method contract for objects that can be asked to run a check; what the check does is up
 * to each implementer.
 */
package com.obreno.library.interfaces;

public interface ICheck {
    void check();
}
