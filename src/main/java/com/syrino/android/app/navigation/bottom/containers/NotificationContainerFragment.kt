package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.profile.screens.YourProfileFragment
import com.syrino.android.features.search.screens.SearchFragment

/** The notifications tab's screens, starting with the notification list. */
@NavigationType(NotificationNavigation::class)
class NotificationContainerFragment : ContainerFragment() {
    override val initialFragment = InitialFragment(NotificationFragment(), false)
}
