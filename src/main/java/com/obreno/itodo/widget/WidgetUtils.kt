/*
 * Refreshes both home screen widgets, the warning widget and then the FQ widget, through one
 * static call that Java can also use.
 */
package com.obreno.itodo.widget

import com.obreno.itodo.widget.finishAndTime.IToDoWarningWidget
import com.obreno.itodo.widget.fq.IToDoFQWidget

class WidgetUtils {
    companion object {
        @JvmStatic
        fun updateWidgets() {
            IToDoWarningWidget.updateAppWidget()
            IToDoFQWidget.updateAppWidget()
        }
    }

}
