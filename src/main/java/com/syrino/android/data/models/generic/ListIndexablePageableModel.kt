package com.syrino.android.data.models.generic

import androidx.compose.runtime.mutableStateListOf
import com.syrino.android.data.contracts.IndexablePageableModel

/**
 * A pageable list kept in a Compose state list, so lists drawn from [items] follow its changes.
 * Subclasses give the strategies that fill it.
 */
abstract class ListIndexablePageableModel<T> : IndexablePageableModel<T>
{
    val items = mutableStateListOf<T>()

    override val count: Int
        get() = items.size

    override fun getItem(index: Int): T = items[index]

    override fun getItemPosition(item: T): Int = items.indexOfFirst { getItemId(it) == getItemId(item) }

    /** The key that tells items apart in lists; by default the item's own string form. */
    open fun getItemId(item: T): String = item.toString()

    override fun clear()
    {
        items.clear()
    }

    override fun iterator(): Iterator<T> = items.iterator()
}
