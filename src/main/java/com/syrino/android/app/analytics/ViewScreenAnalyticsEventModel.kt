/*
 * Builds screen-view events: the name comes from the given ViewScreenEvent, the action is always
 * VIEW, and no target is set; the signed-in session is attached unless it is turned off.
 */
package com.syrino.android.app.analytics

/**
 * A screen view.
 */
class ViewScreenAnalyticsEventModel(
    event: ViewScreenEvent,
    objectType: ObjectType,
    objectId: String? = null,
    withUserSession: Boolean = true,
) : AnalyticsEventModel(event.viewScreenEventName, Action.VIEW, objectType, objectId, withUserSession = withUserSession)
{
    /**
     * With withUserSession false, toEventLogBody leaves out the visitor id and falls back to no
     * owning space unless owningSpaceId is set.
     */
    companion object
    {
        /** For screens shown before sign-in. */
        @JvmStatic
        fun createEventModelNoUserSession(event: ViewScreenEvent, objectType: ObjectType, objectId: String? = null) =
            ViewScreenAnalyticsEventModel(event, objectType, objectId, withUserSession = false)
    }
}
