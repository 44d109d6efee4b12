package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/*
 * The compiled pieces of `items(list) { RenderItem(it) }` over a list-backed pageable model, the
 * way the Compose compiler splits them: the content type of a row, the row's content type by
 * index, and the row's content.
 */

/** The content type of every row: none, so all rows share one type. */
object PageableTypeLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

/** The content type of row [index]: [type] of the item at that index of [items]. */
class PageableTypedItems(private val type: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = type(items[index])
}

/** Row [index]: the item at that index of [items], drawn by [component]'s item renderer. */
class PageableItemContentLambda(
    private val items: List<*>,
    private val component: BaseComposeRecyclerComponent<*, *, *>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        (component as BaseComposeRecyclerComponent<*, Any?, *>).RenderItem(items[index])
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        (content as Any as Function4<LazyItemScope, Int, Composer, Int, Unit>).invoke(scope, index, composer, changed)
    }
}
