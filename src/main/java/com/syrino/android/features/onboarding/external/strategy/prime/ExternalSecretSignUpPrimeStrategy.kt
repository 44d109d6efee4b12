/*
 * Drives a two-screen sign-up sequence. begin opens SIGN_UP, goForward moves from SIGN_UP to
 * PROFILE_PHOTO, and from PROFILE_PHOTO it hands control to the COMPLETION strategy through the
 * shared ExternalOnboarding navigator. createViewModel supplies the fragment model for each of
 * those two screens and passes every other screen to ExternalSignUpStrategy. goForward likewise
 * passes any other current screen to the parent.
 */
package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Strategy for [ExternalOnboarding] that defines Sign Up for a network of type: Secret.
 */
@Deprecated("As of Plans and Privacy project we will be removing all privacy from the app, and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
class ExternalSecretSignUpPrimeStrategy : ExternalSignUpStrategy() {
    //region Lifecycle
    override fun begin(from: ExternalOnboardingScreen) {
        navigateForwardTo(ExternalOnboardingScreen.SIGN_UP)
    }

    /**
     * Both screen models are built with the handler passed in. Any other target, including screens
     * the parent may show, falls through to ExternalSignUpStrategy.
     */
    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: ExternalOnboardingScreen
    ): ExternalOnboardingFragmentModel {
        return when (targetScreen) {
            ExternalOnboardingScreen.SIGN_UP -> ExternalNetworkJoinSignUpFragmentModel(handler)
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    /**
     * Forward is always allowed. The next step is chosen in goForward from currentScreenType.
     */
    override fun canGoForward(): Boolean = true

    override fun goForward() {
        when (currentScreenType) {
            ExternalOnboardingScreen.SIGN_UP -> {
                navigateForwardTo(ExternalOnboardingScreen.PROFILE_PHOTO)
                // Called after PROFILE_PHOTO has been pushed, so the history is cleared with the
                // photo screen already current.
                clearNavigationHistory()
            }
            // Here the next strategy is started through the navigator directly, not through the
            // inherited beginStrategy that the routing strategies use.
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalOnboarding.navigator.beginStrategy(
                ExternalOnboardingStrategy.COMPLETION
            )
            else -> super.goForward()
        }
    }
    //endregion
}
