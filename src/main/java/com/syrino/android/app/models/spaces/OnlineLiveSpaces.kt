package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel

/**
 * The live spaces of a network that are streaming now, newest first. Realtime events add and
 * remove them as streams start and end, so there are no pages to load.
 */
class OnlineLiveSpaces : ListIndexablePageableModel<LiveSpace>()
{
    override val nextPageLoadStrategy: PageLoadStrategy? get() = null
    override val previousPageLoadStrategy: PageLoadStrategy? get() = null

    override fun getItemId(item: LiveSpace): String = item.id.toString()

    /** A stream started: [space] goes to the top, replacing an older copy of it. */
    fun dynamicAdd(space: LiveSpace)
    {
        items.removeAll { it.id == space.id }
        items.add(0, space)
    }

    /** A stream ended: [space] leaves the list. */
    fun dynamicRemove(space: LiveSpace)
    {
        items.removeAll { it.id == space.id }
    }
}
