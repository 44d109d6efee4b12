package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.profile.screens.YourProfileFragment

/** The profile tab's screens, starting with the user's own profile. */
@NavigationType(ProfileNavigation::class)
class ProfileContainerFragment : ContainerFragment() {
    override val initialFragment = InitialFragment(YourProfileFragment(), false)
}
