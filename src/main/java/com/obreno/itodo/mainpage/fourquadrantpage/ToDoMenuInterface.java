/*
 * Supplies the View that an implementer offers as its menu.
 */
package com.obreno.itodo.mainpage.fourquadrantpage;

import android.view.View;

public interface ToDoMenuInterface {
    View getMenuView();
}
