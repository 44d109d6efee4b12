package com.syrino.android.features.onboarding.external.strategy.subprime

import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * The end of onboarding for a signed-in user: where the network uses locations, the user is asked
 * to share theirs; then the curtain rises (the session's first fetch) and the network opens.
 */
class ExternalCompletionSubPrimeStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION))
        {
            navigateForwardTo(ExternalOnboardingScreen.SHARE_LOCATION)
        }
        else
        {
            navigateForwardTo(ExternalOnboardingScreen.RAISE_CURTAIN)
        }
        // Signed in now: nothing before this point can be gone back to.
        clearNavigationHistory()
    }

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        when (currentScreenType)
        {
            ExternalOnboardingScreen.SHARE_LOCATION -> navigateReplaceTo(ExternalOnboardingScreen.RAISE_CURTAIN)
            ExternalOnboardingScreen.RAISE_CURTAIN ->
            {
                Timber.d("External onboarding complete: entering the network")
                ExternalOnboarding.clear()
                App.launchAppCore(true)
            }
            else -> super.goForward()
        }
    }

    /** Links into the network run once it is open. */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = deepLinkContext.isForCurrentNetwork()

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.RAISE_CURTAIN -> ExternalRaiseCurtainFragmentModel(handler)
            ExternalOnboardingScreen.SHARE_LOCATION -> ExternalShareLocationFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
