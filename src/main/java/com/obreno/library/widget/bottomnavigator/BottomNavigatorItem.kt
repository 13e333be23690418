/*
 * Plain holder for one bottom tab's title, icon resource and fragment.
 */
package com.obreno.library.widget.bottomnavigator

import androidx.fragment.app.Fragment

class BottomNavigatorItem{
    var title:String?=null
    var iconRes:Int=0
    var fragment: Fragment?=null
}
