/*
 * Spaces RecyclerView items by offsetting each one on its leading side, plus the outer edges when
 * asked; the gap is read in pixels from the dimension resource on every call.
 */
package com.syrino.android.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap of [spaceRes] between the items of a list, along its orientation; with
 * [includeEdges] also before the first and after the last.
 */
class SpaceDecoration(
    @DimenRes private val spaceRes: Int,
    private val includeEdges: Boolean,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items without an adapter position, such as ones being removed, get no gap.
        if (position == RecyclerView.NO_POSITION) return
        val space = view.resources.getDimensionPixelSize(spaceRes)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // With 3 items and edges, items 0, 1 and 2 each get the gap before them and item 2 also
        // gets it after; without edges, item 0 gets none.
        val before = if (position == 0) (if (includeEdges) space else 0) else space
        val after = if (position == last && includeEdges) space else 0
        // Any layout manager that isn't a LinearLayoutManager is treated as vertical.
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) {
            outRect.left = before
            outRect.right = after
        } else {
            outRect.top = before
            outRect.bottom = after
        }
    }
}
