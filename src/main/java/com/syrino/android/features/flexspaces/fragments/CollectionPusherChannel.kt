package com.syrino.android.features.flexspaces.fragments

import com.google.gson.Gson
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import com.syrino.android.features.flexspaces.data.pusher.CollectionReorganizedEventData
import com.syrino.android.features.flexspaces.data.pusher.FlexSpaceFeaturesReorderedData
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/** The realtime events of the network channel that a collection screen follows. */
internal const val EVENT_COLLECTION_REORGANIZED = "collection_reorganized"
internal const val EVENT_FEATURES_REORGANIZED = "ownable_space_features_reorganized"

/**
 * Follows the network's realtime channel for as long as the calling coroutine runs: a reordering
 * of a collection goes to [onCollectionReorganized], a reordering of a space's features to
 * [onFeaturesReorganized], both on the main thread. Cancelling the coroutine stops following.
 */
suspend fun FlexSpaceCollectionFragment.setupPusherChannel(
    collection: FlexSpaceCollection,
    onCollectionReorganized: (CollectionReorganizedEventData) -> Unit,
    onFeaturesReorganized: (FlexSpaceFeaturesReorderedData) -> Unit,
)
{
    val channelName = (Network.current() as? NetworkImpl)?.data?.channelName?.takeIf { it.isNotBlank() } ?: return
    val channel = Realtime.client().getPrivateChannel(channelName) ?: return
    val gson = Gson()
    val collectionListener = privateListener { event ->
        runCatching { gson.fromJson(event.data, CollectionReorganizedEventData::class.java) }
            .onSuccess { data -> AppUtil.runOnUiThread(Runnable { onCollectionReorganized(data) }) }
            .onFailure { Timber.w(it, "Unreadable %s event", EVENT_COLLECTION_REORGANIZED) }
    }
    val featuresListener = privateListener { event ->
        runCatching { gson.fromJson(event.data, FlexSpaceFeaturesReorderedData::class.java) }
            .onSuccess { data -> AppUtil.runOnUiThread(Runnable { onFeaturesReorganized(data) }) }
            .onFailure { Timber.w(it, "Unreadable %s event", EVENT_FEATURES_REORGANIZED) }
    }
    Timber.d("Collection %d follows channel %s", collection.id, channelName)
    channel.bind(EVENT_COLLECTION_REORGANIZED, collectionListener)
    channel.bind(EVENT_FEATURES_REORGANIZED, featuresListener)
    suspendCancellableCoroutine<Unit> { continuation ->
        continuation.invokeOnCancellation {
            channel.unbind(EVENT_COLLECTION_REORGANIZED, collectionListener)
            channel.unbind(EVENT_FEATURES_REORGANIZED, featuresListener)
        }
    }
}

/** A listener of a private channel's events (a private channel binds no other kind). */
internal fun privateListener(handle: (PusherEvent) -> Unit): PrivateChannelEventListener = object : PrivateChannelEventListener
{
    override fun onEvent(event: PusherEvent) = handle(event)
    override fun onSubscriptionSucceeded(channelName: String) {}
    override fun onAuthenticationFailure(message: String, e: Exception) {}
}
