package com.syrino.android.app.analytics

/**
 * A click; the clicked object defaults to a button, and [objectTypeOverride]/[objectIdOverride]
 * name the object the click leads to instead. A null [objectType] is a button.
 */
open class ClickAnalyticsEventModel(
    event: ClickEvent,
    objectType: ObjectType? = ObjectType.BUTTON,
    objectId: String? = null,
    targetType: ObjectType? = null,
    targetId: String? = null,
    objectTypeOverride: ObjectType? = null,
    objectIdOverride: String? = null,
    withUserSession: Boolean = true,
) : AnalyticsEventModel(
    event.clickEventName,
    Action.CLICK,
    objectTypeOverride ?: objectType ?: ObjectType.BUTTON,
    objectIdOverride ?: objectId,
    targetType,
    targetId,
    withUserSession,
)
{
    companion object
    {
        /** For clicks before sign-in, e.g. while choosing a network. */
        @JvmStatic
        fun createEventModelNoUserSession(
            event: ClickEvent,
            objectType: ObjectType,
            targetType: ObjectType? = null,
            targetId: String? = null,
        ) = ClickAnalyticsEventModel(event, objectType, targetType = targetType, targetId = targetId, withUserSession = false)
    }
}
