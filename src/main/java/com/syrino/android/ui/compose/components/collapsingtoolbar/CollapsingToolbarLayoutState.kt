package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.image.internal.LegacyConversationRunnable

/**
 * Couples a collapsing toolbar to the scrolling content under it (pass it to the content's
 * nestedScroll): scrolling up first collapses the toolbar, scrolling down expands it again once
 * the content is back at its top.
 */
@Stable
class CollapsingToolbarLayoutState(val toolbarState: CollapsingToolbarState) : NestedScrollConnection {

    val height: Int get() = toolbarState.height

    val collapsedFraction: Float get() = toolbarState.collapsedFraction

    /** Moves the toolbar's height by [delta] pixels within its bounds; answers the pixels used. */
    fun dispatchRawDelta(delta: Float): Float {
        val wanted = delta + toolbarState.heightRemainder
        val whole = wanted.toInt()
        val before = toolbarState.height
        val after = (before + whole).coerceIn(toolbarState.minHeight, toolbarState.maxHeight)
        toolbarState.heightState.intValue = after
        val used = after - before
        toolbarState.heightRemainder = if (used == whole) wanted - whole else 0f
        return if (used == whole) delta else used.toFloat()
    }

    // Scrolling up (negative y) collapses the toolbar before the content moves.
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        if (available.y < 0) Offset(0f, dispatchRawDelta(available.y)) else Offset.Zero

    // What the content leaves over when scrolling down (it reached its top) expands the toolbar.
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (available.y > 0) Offset(0f, dispatchRawDelta(available.y)) else Offset.Zero
}

/** A [CollapsingToolbarLayoutState] kept across recompositions, starting expanded. */
@Composable
fun rememberCollapsingToolbarLayoutState(minHeight: Dp = 56.dp, maxHeight: Dp = 240.dp): CollapsingToolbarLayoutState {
    val density = LocalDensity.current
    return remember(density, minHeight, maxHeight) {
        val toolbarState = with(density) { CollapsingToolbarState(minHeight.roundToPx(), maxHeight.roundToPx()) }
        LegacyConversationRunnable(toolbarState, 17).invoke() as CollapsingToolbarLayoutState
    }
}
