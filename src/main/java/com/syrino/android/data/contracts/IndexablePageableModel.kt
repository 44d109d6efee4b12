package com.syrino.android.data.contracts

/**
 * A pageable list whose loaded items are read by position.
 */
interface IndexablePageableModel<T> : PageableModel, Iterable<T>
{
    val count: Int

    fun getItem(index: Int): T

    /** The item's position, or -1 when it is not loaded. */
    fun getItemPosition(item: T): Int
}
