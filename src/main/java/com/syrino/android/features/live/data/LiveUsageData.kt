package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * How many member notifications the network may still send when a livestream starts, out of its
 * plan's limit for the period.
 */
class LiveUsageData : Serializable
{
    @SerializedName("notification_limit") var notificationLimit: Int = 0
    @SerializedName("notifications_sent") var notificationsSent: Int = 0

    val remainingNotifications: Int
        get() = (notificationLimit - notificationsSent).coerceAtLeast(0)

    /** No notification is left: the set-up screen offers a boost instead of the remaining count. */
    val isNeedsEmptyLimit: Boolean
        get() = remainingNotifications == 0
}
