/*
 * Runs a one-screen sign-in step. begin opens SIGN_IN, createViewModel builds that screen's model,
 * and goForward hands off to the COMPLETION strategy. Going back depends on the intermediate
 * network's state. shouldDeferDeepLink tells the caller which deep links to hold back while this
 * step is active. The class is open, so subclasses can change any of these.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Strategy for External Onboarding that defines Sign In for any [Network] types.
 */
open class ExternalSignInPrimeStrategy : BaseExternalStrategy() {
    //region Lifecycle
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SIGN_IN)
    }

    override fun canGoBack(): Boolean {
        // With the PRIVACY_BREAKDOWN flag on, the check reads isAccessGated; with it off, it reads
        // isPaid. So the same network can answer differently depending on the flag.
        val isAccessGate = if(Network.intermediate().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
            Network.intermediate().isAccessGated
        } else {
            Network.intermediate().isPaid()
        }
        // Both must hold. If isAccessGate is false, the && short-circuits and returns false
        // without asking super, even when the parent would allow going back.
        return isAccessGate && super.canGoBack()
    }

    override fun canGoForward(): Boolean = true

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen
    ): ExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.SIGN_IN -> ExternalSignInFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        // There is no screen check: any forward step from this strategy, whose only screen is
        // SIGN_IN, starts COMPLETION.
        beginStrategy(ExternalOnboardingStrategy.COMPLETION)
    }

    /**
     * Defers deep links that target an intermediate network requiring a user session, or that
     * target the current network while there is no intermediate network.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        // A link for the intermediate network is deferred only when it also needs a user session.
        if (deepLinkContext.isForIntermediateNetwork() && deepLinkContext.requiresUserSession()) {
            return true
        }
        // A link for the current network is deferred only while no intermediate network exists.
        // Every other link falls through to false.
        if (deepLinkContext.isForCurrentNetwork() && !Network.hasIntermediate()) {
            return true
        }
        return false
    }
    //endregion
}
