package com.syrino.android.features.feed.screens

import com.syrino.android.app.events.Event
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent
import com.syrino.android.features.network.events.NetworkUpdatedEvent
import timber.log.Timber

/**
 * The events a contextual feed hears while it shows: an update of the space whose feed it shows
 * (or of the network, when that is the space) redraws its title and header in the space's colours.
 */
class ContextualFeedEventHandler(private val fragment: ContextualFeedFragment) : suspend (Event) -> Unit
{
    override suspend fun invoke(event: Event)
    {
        val spaceId = fragment.primarySpaceContext.id
        val concernsSpace = when (event)
        {
            is SpaceUpdatedEvent -> event.space.id == spaceId
            is NetworkUpdatedEvent -> event.networkId == spaceId
            else -> false
        }
        if (!concernsSpace || !fragment.isViewAvailable()) return
        Timber.d("Contextual feed: space [$spaceId] updated, redrawing its title and header")
        fragment.onSetupTitle(fragment.titleComponent.model)
        fragment.titleComponent.model.markDirty()
        fragment.headerComponent.model.setColorFromThemeHeader(fragment.primarySpaceContext.theme)
        fragment.headerComponent.model.markDirty()
    }
}
