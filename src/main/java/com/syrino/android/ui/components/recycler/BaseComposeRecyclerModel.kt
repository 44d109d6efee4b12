package com.syrino.android.ui.components.recycler

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The state a list drawn with Compose shares whatever feeds it: whether a pull-to-refresh is
 * running, and how one item is drawn. Both are snapshot state, so changing them recomposes the
 * list.
 */
abstract class BaseComposeRecyclerModel<T, M : BaseComposeRecyclerModel<T, M>> : BaseComponentModel<M>() {

    var isRefreshing: Boolean by mutableStateOf(false)

    /** Draws one item; without it items draw nothing. */
    var itemRenderer: (@Composable (T) -> Unit)? by mutableStateOf(null)

    fun setItemRenderer(renderer: @Composable (T) -> Unit): M {
        itemRenderer = renderer
        return self
    }
}
