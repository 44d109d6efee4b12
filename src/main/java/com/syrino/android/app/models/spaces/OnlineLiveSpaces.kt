package com.syrino.android.app.models.spaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.composer.handlers.MultiCaseConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel

/**
 * The live spaces of a network that are streaming now, newest first. The main screen's fetch of
 * what is live adds and removes them as streams start and end, so there are no pages to load.
 */
class OnlineLiveSpaces : ListIndexablePageableModel<LiveSpace>()
{
    override val nextPageLoadStrategy: PageLoadStrategy? get() = null
    override val previousPageLoadStrategy: PageLoadStrategy? get() = null

    override fun getItemId(item: LiveSpace): String = item.id.toString()

    /** Hear (position, space) of each stream that starts, and of each that ends. */
    private val addedListeners = mutableListOf<MNBiConsumer<Int, LiveSpace>>()
    private val removedListeners = mutableListOf<MNBiConsumer<Int, LiveSpace>>()

    /** [onAdded] and [onRemoved] hear of streams starting and ending while [owner]'s view lives. */
    fun listen(owner: LifecycleOwner, onAdded: MNBiConsumer<Int, LiveSpace>, onRemoved: MNBiConsumer<Int, LiveSpace>)
    {
        addedListeners.add(onAdded)
        removedListeners.add(onRemoved)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) { addedListeners.remove(onAdded); removedListeners.remove(onRemoved) }
        })
    }

    /** A stream started: [space] goes to the top, replacing an older copy of it. */
    fun dynamicAdd(space: LiveSpace)
    {
        items.removeAll { it.id == space.id }
        items.add(0, space)
        addedListeners.toList().forEach { it.accept(0, space) }
    }

    /** A stream ended: [space] leaves the list. */
    fun dynamicRemove(space: LiveSpace)
    {
        val position = items.indexOfFirst { it.id == space.id }
        if (position < 0) return
        items.removeAt(position)
        removedListeners.toList().forEach { it.accept(position, space) }
    }

    /**
     * The list becomes [spaces] (a fetch of what is live now): those gone are removed and the new
     * ones added (`MultiCaseConsumer` 6), so listeners hear of both.
     */
    fun update(spaces: List<LiveSpace>)
    {
        items.filter { old -> spaces.none { it.id == old.id } }.forEach { dynamicRemove(it) }
        spaces.asReversed().filter { new -> items.none { it.id == new.id } }.forEach { MultiCaseConsumer(6).accept(it) }
    }
}
