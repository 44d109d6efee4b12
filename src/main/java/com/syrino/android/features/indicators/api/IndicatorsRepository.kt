package com.syrino.android.features.indicators.api

import com.syrino.android.app.managers.AppConfig
import timber.log.Timber
import java.io.Serializable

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
    }
}
