package com.syrino.android.features.live.models

import timber.log.Timber

/** The spaces live now across the network, in the order the server lists them. */
class GlobalLiveSpaces
{
    private val spaces = mutableListOf<Any>()

    val items: List<Any>
        get() = synchronized(spaces) { spaces.toList() }

    val size: Int
        get() = synchronized(spaces) { spaces.size }

    fun isEmpty(): Boolean = size == 0

    /** Appends a fetched page; a null page adds nothing. */
    fun addAll(page: MutableList<*>?)
    {
        if (page == null) return
        synchronized(spaces) { page.filterNotNull().forEach(spaces::add) }
        Timber.d("Live spaces: ${page.size} added, $size in all")
    }

    fun clear()
    {
        synchronized(spaces) { spaces.clear() }
    }
}
