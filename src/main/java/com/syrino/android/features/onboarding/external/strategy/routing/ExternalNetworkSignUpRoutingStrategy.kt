/*
 * Picks the sign-up strategy for the intermediate network, starts it, and then asks
 * ExternalOnboarding to handle any deferred intent or deep link. With the PRIVACY_BREAKDOWN flag
 * on, the join and gate flags choose among four sign-up strategies. With it off, the network type
 * chooses, and SSO is checked first either way. Two cases also read
 * ExternalOnboarding.userCredentials: without an entry token, a nonjoinable non-gated network or a
 * secret network is sent to the matching sign-in strategy instead. Resuming pops the strategy,
 * forward is never allowed, and only intermediate deep links that need a session are deferred.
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
 * Strategy for [ExternalOnboarding] that routes Sign Up to a [Network] based on its type.
 */
class ExternalNetworkSignUpRoutingStrategy : BaseExternalStrategy() {
    //region Lifecycle
    override fun begin(from: ExternalOnboardingScreen) {
        Timber.d("Beginning Network Sign Up...")
        // Read once, so every check in both flag branches sees the same network object.
        val network = Network.intermediate()
        if(network.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)){
            // As in sign-in, SSO wins over every other property and starts SSO_AUTHORIZE with
            // screen NONE, a new vector and no animation.
            if (network.isSSO) {
                Timber.d("...for SSO Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.SSO_AUTHORIZE,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else if (!network.isJoinable && !network.isAccessGated) {
                // Sign-up here needs an entry token. For example, a nonjoinable, non-gated network
                // with no token starts NONACCESSGATED_NONJOINABLE_SIGN_IN, the same strategy the
                // sign-in router picks for it.
                if (ExternalOnboarding.userCredentials.hasEntryToken()) {
                    Timber.d("...for Nonaccessgated Nonjoinable Network")
                    beginStrategy(
                        strategyType = ExternalOnboardingStrategy.NONACCESSGATED_NONJOINABLE_SIGN_UP,
                        screenType = ExternalOnboardingScreen.NONE,
                        isNewVector = true,
                        skipAnimation = true
                    )
                } else {
                    // Sign-up for this network type needs an entry token; with none present, this
                    // branch routes to the sign-in strategy instead.
                    Timber.d("...for Nonaccessgated Nonjoinable Network. Re-routed to Sign In due lack of entry token...")
                    beginStrategy(
                        strategyType = ExternalOnboardingStrategy.NONACCESSGATED_NONJOINABLE_SIGN_IN,
                        screenType = ExternalOnboardingScreen.NONE,
                        isNewVector = true,
                        skipAnimation = true
                    )
                }
            }else if (!network.isJoinable && network.isAccessGated) {
                // Unlike sign-in, where these three combinations share SIGN_IN, each combination
                // here gets its own sign-up strategy and needs no token.
                Timber.d("...for Accessgated Nonjoinable Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.ACCESSGATED_NONJOINABLE_SIGN_UP,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            }else if (network.isJoinable && !network.isAccessGated) {
                Timber.d("...for Nonaccessgated Joinable Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.NONACCESSGATED_JOINABLE_SIGN_UP,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else if (network.isJoinable && network.isAccessGated) {
                // The four combinations cover every non-SSO network, so this flag branch never
                // reaches a throw.
                Timber.d("...for Accessgated Joinable Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.ACCESSGATED_JOINABLE_SIGN_UP,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            }
        } else {
            // Without the flag, the type checks run in a fixed order, so a network matching
            // several takes the first; e.g. a public network that is also paid starts
            // PUBLIC_SIGN_UP.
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
                    strategyType = ExternalOnboardingStrategy.PUBLIC_SIGN_UP,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else if (network.isPrivate()) {
                Timber.d("...for Private Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.PRIVATE_SIGN_UP,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else if (network.isSecret()) {
                Timber.d("...for Secret Network")
                // Same token rule as the nonjoinable case above: without an entry token, a secret
                // network falls back to SECRET_SIGN_IN.
                if (ExternalOnboarding.userCredentials.hasEntryToken()) {
                    beginStrategy(
                        strategyType = ExternalOnboardingStrategy.SECRET_SIGN_UP,
                        screenType = ExternalOnboardingScreen.NONE,
                        isNewVector = true,
                        skipAnimation = true
                    )
                } else {
                    Timber.d("...for Secret Network. Re-routed to Sign In due lack of entry token...")
                    beginStrategy(
                        strategyType = ExternalOnboardingStrategy.SECRET_SIGN_IN,
                        screenType = ExternalOnboardingScreen.NONE,
                        isNewVector = true,
                        skipAnimation = true
                    )
                }
            } else if (network.isPaid()) {
                // Paid is checked last, so it applies only to a network that is not public,
                // private or secret.
                Timber.d("...for Paid Network")
                beginStrategy(
                    strategyType = ExternalOnboardingStrategy.PAID_SIGN_UP,
                    screenType = ExternalOnboardingScreen.NONE,
                    isNewVector = true,
                    skipAnimation = true
                )
            } else {
                // No type matched. The exception carries the current strategy and the from screen,
                // and throwing skips the deferred deep-link handling below.
                throw ExternalOnboardingNavigationException(
                    strategyType = currentStrategyType,
                    screenType = from,
                    message = "Unable to begin Sign Up for the intermediate network type!"
                )
            }
        }


        // Handle any deferred intent or deep link that is waiting to be navigated to.
        ExternalOnboarding.handleDeferredIntentOrDeepLinkForSingleTenant()
    }

    /**
     * Removes this routing strategy from the navigator when control comes back to it, so begin's
     * routing is not repeated.
     */
    override fun resume() {
        ExternalOnboarding.navigator.popCurrentStrategy()
    }

    /**
     * Always false, so moving on is left to the strategy started in begin.
     */
    override fun canGoForward(): Boolean {
        return false
    }

    /**
     * If deep links target an intermediate network that requires a user session.
     */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        // A link for the current network is not deferred; only a link for the intermediate network
        // that needs a user session is.
        return deepLinkContext.isForIntermediateNetwork() && deepLinkContext.requiresUserSession()
    }
    //endregion
}
