package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment

/**
 * The bottom of every internal onboarding run: opens the container the other strategies show
 * their screens in, and closes it once they have all ended.
 */
class InternalLaunchStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        FragmentNavigator.showDialog(InternalOnboardingContainerFragment())
    }

    override fun canGoBack(): Boolean = false

    override fun resume()
    {
        InternalOnboarding.navigator.closeContainer()
    }
}
