/*
 * Uses the smooth compound button with a switch-style mark drawer coloured with colorMain,
 * resolved through the skin library, so the switch picks up the active skin whenever the drawer is
 * built.
 */
package com.obreno.library.widget

import android.content.Context
import android.util.AttributeSet
import com.obreno.library.R
import com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton
import com.mixiaoxiao.smoothcompoundbutton.SmoothMarkDrawer
import com.mixiaoxiao.smoothcompoundbutton.SmoothMarkDrawerSwitch
import skin.support.content.res.SkinCompatResources

class MySmoothSwitch : SmoothCompoundButton
{
    constructor(context : Context) : super(context)
    {
    }

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs)
    {
    }

    constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr)
    {
    }

    override fun makeSmoothMarkDrawer(context : Context, w : Int, h : Int) : SmoothMarkDrawer
    {
        // The drawer gets the view's own context and the height h passed in by the base class.
        return SmoothMarkDrawerSwitch(this.context,SkinCompatResources.getColor(context, R.color.colorMain) , h)
    }
}
