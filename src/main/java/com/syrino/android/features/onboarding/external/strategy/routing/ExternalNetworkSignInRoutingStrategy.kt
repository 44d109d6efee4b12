/*
 * Picks the sign-in strategy for the intermediate network, starts it, and then asks
 * ExternalOnboarding to handle any deferred intent or deep link. With the PRIVACY_BREAKDOWN flag
 * on, the choice comes from isSSO and then the isJoinable and isAccessGated pair. With the flag
 * off, it comes from isSSO and then the public, private, secret and paid checks in that order, and
 * it throws if none match. Every branch starts its strategy with screen NONE, isNewVector true and
 * skipAnimation true. On resume the strategy pops itself off the navigator, and it defers only
 * deep links to the intermediate network that need a user session.
 */
package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.exceptions.ExternalOnboardingNavigationException
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * Strategy for [ExternalOnboarding] that routes Sign In to a [Network] based on its type.
 */
class ExternalNetworkSignInRoutingStrategy : BaseExternalStrategy() {
    //region Lifecycle
    override fun begin(from: ExternalOnboardingScreen) {
        Timber.d("Beginning Network Sign In...")
        // Read once, so both flag branches test the same network object.
        val network = Network.intermediate()
        // The flag decides which set of network properties drives routing; the two sets are never
        // mixed in one decision.
        if(network.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)){
            // SSO is tested first under both flags, so an SSO network goes to SSO_AUTHORIZE
            // whatever its join or gate settings are.
            if (network.isSSO) {
                Timber.d("...for SSO Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.SSO_AUTHORIZE,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else if (!network.isJoinable && !network.isAccessGated) {
                // Only the nonjoinable, non-gated case gets its own sign-in strategy. The other
                // three join and gate combinations below all start SIGN_IN.
                Timber.d("...for Nonaccessgated Nonjoinable Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.NONACCESSGATED_NONJOINABLE_SIGN_IN,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            }else if (!network.isJoinable && network.isAccessGated) {
                Timber.d("...for Accessgated Nonjoinable Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.SIGN_IN,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            }else if (network.isJoinable && !network.isAccessGated) {
                Timber.d("...for Nonaccessgated Joinable Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.SIGN_IN,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else if (network.isJoinable && network.isAccessGated) {
                // The four join and gate combinations cover every non-SSO network, so this flag
                // branch always starts a strategy and never throws.
                Timber.d("...for Accessgated Joinable Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.SIGN_IN,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            }
        } else {
            // Without the flag, routing goes by network type. A network matching several checks
            // takes the first one, e.g. a public network that is also paid starts SIGN_IN through
            // the public branch.
            if (network.isSSO) {
                Timber.d("...for SSO Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.SSO_AUTHORIZE,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else if (network.isPublic) {
                Timber.d("...for Public Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.SIGN_IN,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else if (network.isPrivate()) {
                Timber.d("...for Private Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.SIGN_IN,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else if (network.isSecret()) {
                // Secret is the only type in this branch with a separate strategy, SECRET_SIGN_IN;
                // public, private and paid all start SIGN_IN.
                Timber.d("...for Secret Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.SECRET_SIGN_IN,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else if (network.isPaid()) {
                Timber.d("...for Paid Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.SIGN_IN,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else {
                // Reached when the network is none of SSO, public, private, secret or paid. The
                // throw also skips the deferred deep-link handling at the end of begin.
                throw ExternalOnboardingNavigationException(
                    strategyType = currentStrategyType,
                    screenType = from,
                    message = "Unable to begin Sign In for the intermediate network type!"
                )
            }
        }

        // Handle any deferred intent or deep link that is waiting to be navigated to.
        ExternalOnboarding.handleDeferredIntentOrDeepLinkForSingleTenant()
    }

    /**
     * When control returns to this strategy, it removes itself from the navigator instead of
     * running its routing again.
     */
    override fun resume() {
        ExternalOnboarding.navigator.popCurrentStrategy()
    }

    /**
     * Always false, so forward movement is left to the strategy started in begin.
     */
    override fun canGoForward(): Boolean = false

    /**
     * If deep links target an intermediate network that requires a user session.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        // Narrower than the prime sign-in strategy: a link for the current network is never
        // deferred here.
        return deepLinkContext.isForIntermediateNetwork() && deepLinkContext.requiresUserSession()
    }
    //endregion
}
