package com.syrino.android.features.onboarding.external.models

import androidx.annotation.StringRes
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.data.PaymentInformation
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/**
 * State of the external onboarding flow (sign in, sign up, join a network) that lives outside
 * its screens: the strategies under way, the credentials entered so far, the screening answers
 * and the plan being bought. Cleared when a session ends.
 */
object ExternalOnboarding
{
    @JvmField
    val navigator: ExternalOnboardingNavigator = ExternalOnboardingNavigator()

    @JvmField
    var userCredentials: ExternalUserCredentials = ExternalUserCredentials()

    /** Screening questions and answers of the network being joined. */
    @JvmField
    val requestAccess: ExternalRequestAccess = ExternalRequestAccess()

    /** The bundle and plan chosen at plan selection, which the paid tail buys. */
    @JvmField
    val paymentInfo: PaymentInformation = PaymentInformation()

    @JvmStatic
    fun getUserCredentials(): ExternalUserCredentials = userCredentials

    /** True while a strategy is under way. */
    @JvmStatic
    fun isActive(): Boolean = navigator.hasStrategy()

    /** Whether a deep link arriving now has to wait for the strategy under way. */
    @JvmStatic
    fun shouldDeferDeepLink(context: DeepLinkContext): Boolean =
        isActive() && navigator.currentStrategy.shouldDeferDeepLink(context)

    /**
     * With a single network, a link that arrived during launch waited for the network to be
     * known; it runs (or waits again) now.
     */
    @JvmStatic
    fun handleDeferredIntentOrDeepLinkForSingleTenant()
    {
        if (Config.SUPPORT_MULTIPLE_COMMUNITIES) return
        DeepLinkManager.handleDeferredLink(MNConsumer { result -> Timber.d("Deferred link after launch: %s", result) })
    }

    /**
     * The hosts decided on the user's request while onboarding was under way: tells the user
     * ([titleRes], [bodyRes]) and goes on with [strategy].
     */
    @JvmStatic
    fun showHostApprovalError(strategy: ExternalOnboardingStrategy, @StringRes titleRes: Int, @StringRes bodyRes: Int)
    {
        ToastUtil.showNeutral(TechDebt.resolveString(titleRes) + "\n" + TechDebt.resolveString(bodyRes))
        navigator.beginStrategy(strategy)
    }

    @JvmStatic
    fun clear()
    {
        Timber.d("Clearing external onboarding state")
        navigator.clearStrategyStack()
        userCredentials = ExternalUserCredentials()
        requestAccess.clear()
        paymentInfo.clear()
    }
}
