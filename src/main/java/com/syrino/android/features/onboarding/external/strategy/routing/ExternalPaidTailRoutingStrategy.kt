package com.syrino.android.features.onboarding.external.strategy.routing

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * Routes the end of a paid join by the chosen plan: a token-gated plan is checked against the
 * user's wallet, a plan of a nonpaid bundle (or one without a price) is taken without payment,
 * and any other plan is paid for.
 */
class ExternalPaidTailRoutingStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        val payment = ExternalOnboarding.userCredentials
        val tail = when
        {
            payment.plan.isTokenGated() -> ExternalOnboardingStrategy.PAID_TAIL_WEB3
            payment.bundle.isNonpaid() || payment.plan.isNotPaid() -> ExternalOnboardingStrategy.PAID_TAIL_NONPAID
            else -> ExternalOnboardingStrategy.PAID_TAIL_MONEY
        }
        Timber.d("Routing paid tail for plan %s: %s", payment.plan.id, tail)
        beginStrategy(tail, from)
    }

    /** The tail it started has ended: this routing step leaves instead of routing again. */
    override fun resume()
    {
        ExternalOnboarding.navigator.popCurrentStrategy()
    }

    override fun canGoForward(): Boolean = false

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = deepLinkContext.isForCurrentNetwork()
}
