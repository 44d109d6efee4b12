package com.syrino.android.app.analytics

/**
 * A share of [targetType]/[targetId]; the channel it went through is set as [analyticsChannel].
 */
class ShareAnalyticsEventModel(
    event: ShareEvent,
    objectType: ObjectType = ObjectType.SHARE,
    objectId: String? = null,
    targetType: ObjectType? = null,
    targetId: String? = null,
) : AnalyticsEventModel(event.shareEventName, Action.SHARE, objectType, objectId, targetType, targetId)
