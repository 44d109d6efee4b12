package com.syrino.android.features.indicators.api

import app.ui.lambdas2.SwitchedLambda
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.data.IndicatorData
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * Activity indicators of the signed-in session. Holds the unread badges of every network in the
 * network switcher and the spaces whose indicators were already cleared this session. Everything
 * is dropped when a session starts or ends.
 */
object IndicatorsRepository
{
    /**
     * Unread badges of one network in the network switcher. The counts of the current network are
     * copied in from the session when it ends, so the switcher shows them while signed out of it.
     */
    class NetworkSwitcherIndicator(
        var networkId: Long = -1,
        var unreadMessageCount: Int = 0,
        var unreadNotificationCount: Int = 0
    ) : Serializable
    {
        val hasUnread: Boolean
            get() = unreadMessageCount > 0 || unreadNotificationCount > 0
    }

    var networkSwitcherIndicators: List<NetworkSwitcherIndicator> = emptyList()
        private set

    /**
     * Ids of spaces whose indicators were cleared in this session, so they are fetched only once.
     */
    val clearedSpaces: MutableSet<Long> = mutableSetOf()

    /**
     * True when any network other than the primary (open) one has unread messages or notifications.
     */
    val hasAnyActivity: Boolean
        get()
        {
            val currentId = AppConfig.getPrimaryNetwork().id
            return networkSwitcherIndicators.any { it.networkId != currentId && it.hasUnread }
        }

    /** The activity indicators of the current network's spaces, by space id. */
    val indicatorsBySpace: MutableMap<Long, Indicators> = ConcurrentHashMap()

    /** Every space's indicators known at this moment (a copy, so callers may keep it). */
    val allIndicators: List<Indicators>
        get() = indicatorsBySpace.values.toList()

    /** Stores the indicators the server sent for one space, replacing what was known of it. */
    fun updateIndicators(data: IndicatorData)
    {
        if (data.isEmpty())
        {
            Timber.w("Ignoring indicators without a space")
            return
        }
        indicatorsBySpace[data.spaceId] = Indicators(
            spaceId = data.spaceId,
            lastSeenFeedIds = data.lastSeenFeedIds,
            topFeedIds = data.topFeedIds,
            upcomingEvent = data.upcomingEvent?.let { Event(it) } ?: Event.EMPTY,
            hasNewEvents = data.hasNewEvents,
            hasNewCoursework = data.hasNewCoursework,
            unreadMessageCount = data.unreadMessageCount,
            hasOnlineLiveSpace = data.hasOnlineLiveSpace
        )
    }

    /** Sets the next event of space [spaceId]; the space's other indicators stay. */
    fun updateUpcomingEvent(spaceId: Long, event: Event)
    {
        indicatorsBySpace[spaceId] = (indicatorsBySpace[spaceId] ?: Indicators(spaceId)).copy(upcomingEvent = event)
    }

    /**
     * Sets the feed ids of space [spaceId] that are given: [topFeedIds] (the feed's newest cards)
     * and [lastSeenFeedIds] (the newest the user saw); the space's other indicators stay.
     */
    fun updateFeedIndicator(spaceId: Long, topFeedIds: List<String>? = null, lastSeenFeedIds: List<String>? = null)
    {
        indicatorsBySpace[spaceId] = SwitchedLambda(lastSeenFeedIds, topFeedIds, 18)(indicatorsBySpace[spaceId] ?: Indicators(spaceId)) as Indicators
    }

    /**
     * Hands [callback] the indicators of space [spaceId]. The server API has no indicator request
     * (indicators arrive through [updateIndicators]), so this answers from what is known; [force]
     * drops the space's stored entry first, so the callback gets a fresh, empty one.
     */
    fun fetchIndicators(spaceId: Long, force: Boolean, callback: MNConsumer<in Indicators>)
    {
        if (force) indicatorsBySpace.remove(spaceId)
        callback.accept(indicatorsBySpace.getOrPut(spaceId) { Indicators(spaceId) })
    }

    /**
     * Lets every space's indicators be requested again: the once-per-session marks are dropped, so
     * the next event page asks for each space anew. [onComplete] runs afterwards.
     */
    @Suppress("RedundantSuspendModifier")
    suspend fun refreshAllSpaceIndicators(onComplete: MNAction?)
    {
        clearedSpaces.clear()
        MNCallback.safeInvoke(onComplete)
    }

    fun setNetworkSwitcherIndicators(indicators: List<NetworkSwitcherIndicator>)
    {
        Timber.d("Received ${indicators.size} network switcher indicators")
        networkSwitcherIndicators = indicators.toList()
    }

    /**
     * Drops the per-session state. The network switcher badges survive, since they describe the
     * other networks and were just synchronized by the caller.
     */
    fun clear()
    {
        clearedSpaces.clear()
        indicatorsBySpace.clear()
    }
}
