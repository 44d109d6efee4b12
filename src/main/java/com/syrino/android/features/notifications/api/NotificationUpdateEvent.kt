package com.syrino.android.features.notifications.api

import com.syrino.android.app.events.Event

/**
 * The notification list or unread count changed. With [forceUpdateView] screens redraw their
 * notification views even when the count is unchanged.
 */
data class NotificationUpdateEvent(val forceUpdateView: Boolean = false) : Event
