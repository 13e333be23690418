/*
 * String helpers: whitespace-only input counts as empty, and two nulls compare as the same while a
 * single null does not.
 */
package com.obreno.library.base;

public class BaseTextUtils {

  public static boolean isContentEmpty(String str) {
    return str == null || str.trim().length() == 0;
  }


  public static boolean isSame(String a, String b) {
    if (a == null && b == null) {
      return true;
    }
    if (a == null) {
      return false;
    } else {
      if (b == null) {
        return false;
      } else {
        return a.equals(b) ? true : false;
      }
    }
  }
}
