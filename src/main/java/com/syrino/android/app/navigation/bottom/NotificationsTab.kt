/*
 * Builds the notifications bottom tab with a fixed icon and description. MainFragment calls
 * refreshIndicator on resume and on each notification update event, which copies the unread count
 * into the Compose-backed indicator the bottom bar draws.
 */
package com.syrino.android.app.navigation.bottom

import app.callbacks6.ConfigLambda
import app.delayed.NavigationFactoryFunction
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.NotificationContainerFragment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.notifications.NotificationManager

/** The notifications tab; its indicator counts the unread notifications. */
class NotificationsTab : BottomNavigationTab(
    NotificationContainerFragment::class,
    NavigationFactoryFunction(4),
    "Bottom Tab Notifications",
    ConfigLambda(3)
) {
    override val iconDrawableResId: Int
        get() = R.drawable.ic_notification_icon

    override val contentDescription: String
        get() = MBApplication.context.getString(R.string.bottom_tab_notifications)

    /** Shows the unread notification count over the icon. */
    fun refreshIndicator() {
        // Read fresh on each call; the tab keeps no count of its own.
        val unread = NotificationManager.getUnreadNotificationsCount()
        // Any count of zero or less clears the badge; for example, 3 unread gives COUNT(3), and an
        // equal value set again does not redraw under Compose's structural equality.
        indicatorStyle = if (unread > 0) IndicatorStyle.COUNT(unread) else IndicatorStyle.NONE
    }
}
