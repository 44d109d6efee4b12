package com.syrino.android.features.flexspaces.presenters.network.pusher.events

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import timber.log.Timber

/**
 * Handles the realtime events of flex spaces. Its work runs in [mnScope], which lives as long as
 * the listener; [release] ends it.
 */
class FlexSpacePusherEventListener(
    val mnScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
)
{
    /** Spaces joined by the signed-in member since the listener started (by a realtime event). */
    val joinedSpaceIds: MutableSet<Long> = linkedSetOf()

    /**
     * Someone joined a space. When it is the signed-in member (on another device, or through an
     * invite), the cached space is refreshed so its membership shows.
     */
    suspend fun onNetworkJoined(data: UserJoinedSpaceEventData)
    {
        if (data.userId != User.current().id) return
        Timber.d("Joined space %d", data.spaceId)
        joinedSpaceIds.add(data.spaceId)
        Spaces.get(data.spaceId)?.refresh(null, null, null)
    }

    fun release()
    {
        mnScope.cancel()
    }
}
