package com.syrino.android.ui.utils

import android.view.View
import com.syrino.android.data.constants.Elevation

/** Applies one visibility, listener or elevation change to several views at once; null views are skipped. */
object ViewHelper {

    @JvmStatic
    fun showViews(vararg views: View?) {
        views.forEach { it?.visibility = View.VISIBLE }
    }

    /** Takes the views out of the layout (GONE). */
    @JvmStatic
    fun removeViews(vararg views: View?) {
        views.forEach { it?.visibility = View.GONE }
    }

    /** Shows the views when [show], otherwise takes them out of the layout. */
    @JvmStatic
    fun toggleViews(show: Boolean, vararg views: View?) {
        if (show) showViews(*views) else removeViews(*views)
    }

    @JvmStatic
    fun setOnClickToViews(listener: View.OnClickListener?, vararg views: View?) {
        views.forEach { it?.setOnClickListener(listener) }
    }

    @JvmStatic
    fun setOnCreateContextMenuToViews(listener: View.OnCreateContextMenuListener?, vararg views: View?) {
        views.forEach { it?.setOnCreateContextMenuListener(listener) }
    }

    /** Gives the views [elevation] when [enabled], none otherwise. */
    @JvmStatic
    fun toggleElevation(enabled: Boolean, elevation: Elevation, vararg views: View?) {
        views.filterNotNull().forEach { view ->
            view.elevation = if (enabled) view.resources.getDimension(elevation.dimensionResId) else 0f
        }
    }
}
