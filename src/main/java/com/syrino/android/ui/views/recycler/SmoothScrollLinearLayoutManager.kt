/*
 * Replaces smoothScrollToPosition with a LinearSmoothScroller whose time per pixel is divided by
 * speedFactor. A factor of zero or less counts as 1, which keeps the platform speed.
 */
package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager whose smoothScrollToPosition glides; [speedFactor] divides the
 * platform's scroll time (2 scrolls twice as fast).
 */
class SmoothScrollLinearLayoutManager(
    context: Context,
    orientation: Int,
    private val speedFactor: Int,
) : LinearLayoutManager(context, orientation, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                super.calculateSpeedPerPixel(displayMetrics) / speedFactor.coerceAtLeast(1)

            // In vertical lists the target's top lands at the list's top, rather than at whichever
            // edge is nearer.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
