package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A whole list known at once: its items, its loading state (rows show only once loaded), the key
 * of an item, and optional rows before and after the items.
 */
@Stable
class SimpleComposeRecyclerModel<T> : BaseComposeRecyclerModel<T, SimpleComposeRecyclerModel<T>>() {

    var items: List<T> by mutableStateOf(emptyList())
    var loadingState: SimpleListLoadingState by mutableStateOf(SimpleListLoadingState.Loading)
    /** Keys must be unique among the items. */
    var itemKey: ((T) -> Any)? = null
    var header: ((LazyListScope) -> Unit)? = null
    var footer: ((LazyListScope) -> Unit)? = null

    /** Shows [items] as the loaded list. */
    fun setLoaded(items: List<T>): SimpleComposeRecyclerModel<T> = apply {
        this.items = items
        loadingState = SimpleListLoadingState.Success
    }
}
