package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody

/**
 * One event of the event log. With [withUserSession] the event carries the visitor id and, unless
 * one is set, the network of the signed-in session as its owning space.
 */
abstract class AnalyticsEventModel(
    val eventName: String,
    val action: Action,
    val objectType: ObjectType,
    val objectId: String? = null,
    val targetType: ObjectType? = null,
    val targetId: String? = null,
    val withUserSession: Boolean = true,
) : java.io.Serializable
{
    var analyticsChannel: String? = null
    var owningSpaceId: Long? = null
    var contextSpaceId: Long? = null

    fun toEventLogBody(): EventLogBody
    {
        val session = if (withUserSession) Analytics.session else null
        return EventLogBody(
            eventName,
            action.action,
            objectType.type,
            objectId,
            targetType?.type,
            targetId,
            analyticsChannel,
            session?.visitorId,
            owningSpaceId ?: session?.networkId,
            contextSpaceId,
        )
    }

    fun logEvent()
    {
        Analytics.logEvent(toEventLogBody())
    }
}
