/*
 * Defines the notifications tab's container; its NotificationNavigation annotation picks which
 * waiting screens land in it when its view is created.
 */
package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.notifications.screens.NotificationFragment

/** The notifications tab's screens, starting with the notification list. */
@NavigationType(NotificationNavigation::class)
class NotificationContainerFragment : ContainerFragment() {
    /**
     * A permanent root, so popping the whole stack always returns to this list.
     */
    override val initialFragment = InitialFragment(NotificationFragment(), false)
}
