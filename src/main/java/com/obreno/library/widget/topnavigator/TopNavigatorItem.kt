/*
 * Holds one top tab's title, fragment and color mode, which defaults to COLOR_MODE_WHITE.
 */
package com.obreno.library.widget.topnavigator

import androidx.fragment.app.Fragment

class TopNavigatorItem{
    var title:String?=null
    var fragment:Fragment?=null
    var colorMode = COLOR_MODE_WHITE

    companion object{
        const val COLOR_MODE_WHITE = 0
        const val COLOR_MODE_BLACK = 1
    }
}
