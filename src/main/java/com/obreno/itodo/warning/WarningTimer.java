/*
 * Subclass of java.util.Timer that adds no members of its own.
 */
package com.obreno.itodo.warning;

import java.util.Timer;

public class WarningTimer extends Timer {

}
