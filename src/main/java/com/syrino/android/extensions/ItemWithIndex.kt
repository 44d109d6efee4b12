package com.syrino.android.extensions

/** An item together with its position in the list it came from. */
data class ItemWithIndex<T>(val item: T, val index: Int)
