package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model of an internal onboarding screen (joining a paid bundle from inside the network).
 * Navigation goes through the strategy under way, read on each access; [subscriptionHandler] (the
 * screen) runs the requests.
 */
abstract class BaseInternalOnboardingFragmentModel(val subscriptionHandler: SubscriptionHandler) : InternalOnboardingFragmentModel
{
    val strategy: BaseInternalStrategy
        get() = InternalOnboarding.navigator.currentStrategy

    /** The title of the bundle being joined. */
    val fallbackBundleTitle: MNString
        get() = MNString.fromString(InternalOnboarding.paymentInfo.bundle.name)

    /** Built anew on each read, so it follows the bundle being joined. */
    override val headerModel: InternalOnboardingHeaderModel?
        get() = InternalOnboardingHeaderModel().also { onSetupHeaderModel(it) }

    /** Back as far as the strategy allows; next moves the strategy forward. Built anew on each read. */
    override val footerModel: InternalOnboardingFooterModel?
        get() = InternalOnboardingFooterModel().apply {
            backButtonVisible = strategy.canGoBack()
            onBackClickHandler = { onFooterBackClicked() }
            onNextClickHandler = { strategy.goForward() }
        }

    open fun onSetupHeaderModel(model: InternalOnboardingHeaderModel)
    {
        model.superTitle = fallbackBundleTitle
    }

    open fun onFooterBackClicked()
    {
        goBack()
    }

    /** The header is a way back too, where the strategy allows it. */
    open fun onHeaderClicked()
    {
        if (strategy.canGoBack()) goBack()
    }

    fun goBack()
    {
        strategy.goBack()
    }

    fun beginStrategy(strategyType: InternalOnboardingStrategy)
    {
        InternalOnboarding.navigator.beginStrategy(strategyType)
    }

    fun beginStrategy(strategyType: InternalOnboardingStrategy, screen: InternalOnboardingScreen)
    {
        InternalOnboarding.navigator.beginStrategy(strategyType, screen)
    }

    fun beginBypassStrategy(strategyType: InternalOnboardingStrategy, screen: InternalOnboardingScreen)
    {
        InternalOnboarding.navigator.beginBypassStrategy(strategyType, screen)
    }

    /** The hosts let the user in while this screen was up. */
    open fun onInviteRequestAccepted(data: InviteRequestUpdateData)
    {
        InternalOnboarding.onInviteRequestAccepted.accept(data)
    }

    /** The hosts turned the request down: the membership status says so. */
    open fun onInviteRequestRejected()
    {
        beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
    }
}
