package com.syrino.android.features.invite.screens

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import timber.log.Timber

/** Opens the pages that introduce a space to a member new to it. */
object PlacemakerNavigation
{
    /** The about page of [space]: the network's own, or the flex space's. */
    @JvmStatic
    fun openIntroPage(space: OwnableSpace)
    {
        when (space)
        {
            is Network -> FragmentNavigator.showFragment(AboutNetworkFragment.create(space))
            is FlexSpace -> FragmentNavigator.showFragment(AboutFlexSpaceFragment.create(space))
            else -> Timber.w("No intro page for space %d", space.id)
        }
    }
}
