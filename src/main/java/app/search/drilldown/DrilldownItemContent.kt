package app.search.drilldown

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * One row of a drilldown list: [content] is the list's composable row (item) -> Unit, given
 * [item]. [kind] 1 (the only one used): a selected item shown above the search results.
 */
@Suppress("UNCHECKED_CAST")
fun DrilldownItemContent(content: Function3<*, *, *, *>, item: Any?, kind: Int): @Composable LazyItemScope.() -> Unit = {
    (content as @Composable (Any?) -> Unit)(item)
}
