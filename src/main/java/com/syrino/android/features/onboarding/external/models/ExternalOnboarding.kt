package com.syrino.android.features.onboarding.external.models

import androidx.annotation.StringRes
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingHost
import com.syrino.android.data.models.User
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
    val navigator: ExternalOnboardingNavigator = ExternalOnboardingNavigator().apply { screenPresenter = ExternalOnboardingHost }

    @JvmField
    var userCredentials: ExternalUserCredentials = ExternalUserCredentials()

    /** Screening questions and answers of the network being joined. */
    @JvmField
    val requestAccess: ExternalRequestAccess = ExternalRequestAccess()

    /** What the user entered so far while creating a new network. */
    @JvmField
    var networkRegistration: ExternalNetworkRegistration = ExternalNetworkRegistration()

    /**
     * Creates the network registered in [networkRegistration] with the user of [userCredentials];
     * [onSuccess] runs once it exists, [onError] gets the failure.
     */
    @JvmStatic
    fun createNetwork(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        AppSession.createNetwork(FragmentNavigator.subscriptionHandler, userCredentials, networkRegistration,
            MNConsumer<AppSessionResult> { result ->
                if (result.isSuccess) onSuccess.run() else onError.accept(result.originalError)
            })
    }

    /**
     * Whether the user already has a photo of their own (not the default avatar); [strategyType]
     * is the strategy asking, for the log.
     */
    @JvmStatic
    fun isUserAvatarPresent(strategyType: ExternalOnboardingStrategy): Boolean
    {
        val present = !User.current().isDefaultAvatar
        Timber.d("User avatar present for %s: %s", strategyType, present)
        return present
    }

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
     * With a single network, a link that arrived during launch (the launch intent [LaunchManager]
     * kept, or a deferred deep link) waited for the network to be known; it runs (or waits again) now.
     */
    @JvmStatic
    fun handleDeferredIntentOrDeepLinkForSingleTenant()
    {
        if (Config.SUPPORT_MULTIPLE_COMMUNITIES) return
        LaunchManager.handleDeferredIntentOrDeepLink({ result -> Timber.d("Deferred link after launch: %s", result) }, false, true)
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
        networkRegistration = ExternalNetworkRegistration()
        requestAccess.clear()
    }
}
