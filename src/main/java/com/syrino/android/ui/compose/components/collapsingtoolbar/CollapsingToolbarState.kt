package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf

/**
 * The height of a toolbar that collapses as its content scrolls: between [minHeight] and
 * [maxHeight] pixels, starting expanded. Scrolls move it by whole pixels; the fraction left over
 * waits in [heightRemainder] for the next scroll.
 */
@Stable
class CollapsingToolbarState(
    val minHeight: Int,
    val maxHeight: Int,
    initialHeight: Int = maxHeight,
) {
    val heightState: MutableIntState = mutableIntStateOf(initialHeight.coerceIn(minHeight, maxHeight))

    val height: Int get() = heightState.intValue

    var heightRemainder: Float = 0f

    /** 0 when expanded, 1 when fully collapsed. */
    val collapsedFraction: Float
        get() = if (maxHeight == minHeight) 0f else (maxHeight - height).toFloat() / (maxHeight - minHeight)
}
