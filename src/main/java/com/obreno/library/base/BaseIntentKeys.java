/*
 * Request and result codes for the add-item flow, kept as non-final public static ints.
 */
package com.obreno.library.base;

public class BaseIntentKeys {

  public static class AddItem {
    public static int requestCode = 1;
    public static int resultCode = 2;
  }

}
