package spans

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * The span of a table of contents grid row, by [kind] (14 progress card, 15 the spacer under it,
 * 16 the no-content card, 17 and 19 dividers, 18 an item): each row takes the grid's whole line.
 */
class GridSpanLambda(private val kind: Int) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)
}
