package com.syrino.android.app.navigation.bottom

import android.view.View
import com.google.android.material.tabs.TabLayout

/**
 * One tab of the legacy main screen's bottom bar, kept on its [tab] of the tab layout: whether it
 * is selected, the indicator over its icon, and a way to draw its view again.
 */
abstract class LegacyBottomNavigationTab(val tab: TabLayout.Tab)
{
    /** What the tab shows over its icon: nothing, a dot, or a count drawn in [COUNT.style]. */
    sealed class IndicatorStyle
    {
        object NONE : IndicatorStyle()
        object BULLET : IndicatorStyle()
        data class COUNT(val style: Int, val count: Int) : IndicatorStyle()
    }

    /** View id of the tab. */
    val tabId: Int = View.generateViewId()

    var indicatorStyle: IndicatorStyle = IndicatorStyle.NONE
        set(value)
        {
            field = value
            rerenderView()
        }

    /** Binds the tab's view again from the tab; set by the screen that made the tab. */
    var viewBinder: ((LegacyBottomNavigationTab) -> Unit)? = null

    fun isSelected(): Boolean = tab.isSelected

    fun select()
    {
        tab.select()
    }

    /** Draws the tab's view again (its icon or indicator changed). */
    open fun rerenderView()
    {
        viewBinder?.invoke(this)
        tab.customView?.invalidate()
    }
}
