package com.syrino.android.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** One kind of row of an [MNAdapter]: says which items it draws, makes and fills their holders. */
interface MNAdapterDelegate<T> {

    fun isForViewType(item: T, position: Int): Boolean

    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(item: T, holder: RecyclerView.ViewHolder, position: Int)
}

/** The row that closes an [MNAdapter]'s list, after its items (and loading row). */
interface MNAdapterFooter {

    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(holder: RecyclerView.ViewHolder) {}
}

/** The [MNAdapterDelegate]s of a list, asked in the order they were added. */
class MNAdapterDelegateManager<T> {

    private val delegates = mutableListOf<MNAdapterDelegate<T>>()

    val count: Int get() = delegates.size

    fun addDelegate(delegate: MNAdapterDelegate<T>): MNAdapterDelegateManager<T> = apply { delegates.add(delegate) }

    fun removeDelegate(delegate: MNAdapterDelegate<T>): MNAdapterDelegateManager<T> = apply { delegates.remove(delegate) }

    /** The index of the first delegate that draws [item], or -1. */
    fun getDelegateIndex(item: T, position: Int): Int = delegates.indexOfFirst { it.isForViewType(item, position) }

    operator fun get(index: Int): MNAdapterDelegate<T> = delegates[index]
}
