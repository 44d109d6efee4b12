package com.syrino.android.app.models.spaces

import app.callbacks2.DispatchingConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.models.spaces.api.Space
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

/**
 * The session's cache of fetched spaces by id, and the space the user is in. A fetched space is
 * cached once so every screen shares one instance; the cache lives for one session.
 */
object Spaces
{
    private val cache = ConcurrentHashMap<Long, Space>()

    /** The space the user is in; EMPTY outside any space. */
    @JvmStatic
    val spaceState: MutableStateFlow<Space> = MutableStateFlow(OwnableSpace.EMPTY)

    @JvmStatic
    val currentSpace: StateFlow<Space> = spaceState.asStateFlow()

    /**
     * Stores [space] under its id, replacing an older copy, and returns it. Invalid (EMPTY)
     * spaces are not stored.
     */
    @JvmStatic
    fun <T : Space> cache(space: T): T
    {
        if (space.isValid) cache[space.id] = space
        return space
    }

    /** Drops the cached copy of space [id], so the next [getOrFetch] fetches it again. */
    @JvmStatic
    fun evict(id: Long)
    {
        cache.remove(id)
    }

    /** The cached space with this id, or null when it was not fetched this session. */
    @JvmStatic
    fun get(id: Long): Space? = cache[id]

    /**
     * Fetches space [spaceId] again: the cached copy (or the current network) refreshes itself; a
     * space not fetched this session is fetched as a flex space and cached.
     */
    @JvmStatic
    fun refresh(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        val cached = get(spaceId)
        when {
            cached != null -> cached.refresh(handler, onSuccess, onError)
            Network.hasCurrent() && Network.current().id == spaceId -> Network.current().refresh(handler, onSuccess, onError)
            else -> NetworkPresenter.getFlexSpace(handler, spaceId, MNConsumer { data ->
                cache(FlexSpaceImpl(data))
                MNCallback.safeInvoke(onSuccess)
            }, onError)
        }
    }

    /**
     * Hands space [spaceId] to [onSuccess]: the cached copy (or the current network) at once, else
     * the flex space fetched from the server, cached for later. [postAuthor] and [tagFilter] are
     * the feed filters the link asked for; the space itself is resolved by its id alone.
     */
    @JvmStatic
    fun getOrFetch(
        handler: SubscriptionHandler?,
        spaceId: Long,
        postAuthor: String?,
        tagFilter: String?,
        onSuccess: MNConsumer<in Space>?,
        onError: MNConsumer<in CommandError>?,
    )
    {
        Timber.d("Resolving space %d (author %s, tag %s)", spaceId, postAuthor, tagFilter)
        val cached = get(spaceId)
        when {
            cached != null -> onSuccess?.accept(cached)
            Network.hasCurrent() && Network.current().id == spaceId -> onSuccess?.accept(Network.current())
            else -> NetworkPresenter.getFlexSpace(handler, spaceId, MNConsumer { data ->
                DispatchingConsumer(handler, onError, 19, onSuccess).accept(FlexSpaceImpl(data))
            }, onError)
        }
    }

    @JvmStatic
    fun onSessionInitialize()
    {
        cache.clear()
        spaceState.value = OwnableSpace.EMPTY
    }

    @JvmStatic
    fun onSessionTerminate()
    {
        cache.clear()
        spaceState.value = OwnableSpace.EMPTY
    }
}
