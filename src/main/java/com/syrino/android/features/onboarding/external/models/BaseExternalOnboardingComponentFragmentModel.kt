package com.syrino.android.features.onboarding.external.models

import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The model of an external onboarding screen built from components: a header, the body and a
 * footer whose buttons follow the strategy under way. [driver] (the screen) runs its requests.
 */
abstract class BaseExternalOnboardingComponentFragmentModel(val driver: SubscriptionHandler) : ExternalOnboardingFragmentModel
{
    /** The screen's request handler, under the name the callbacks use. */
    val handler: SubscriptionHandler
        get() = driver

    open val headerModel: ExternalOnboardingHeaderModel? = ExternalOnboardingHeaderModel()

    /** Back and next as far as the strategy allows; next moves the strategy forward. */
    open val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        backButtonVisible = strategy.canGoBack()
        nextButtonVisible = strategy.canGoForward()
        onBackClickHandler = { onFooterBackClicked() }
        onNextClickHandler = { goForward() }
    }

    open fun onFooterBackClicked()
    {
        if (strategy.canGoBack()) goBack()
    }

    /** The header is a way back too, where the strategy allows it. */
    open fun onHeaderClicked()
    {
        if (strategy.canGoBack()) goBack()
    }

    /** The hosts let the user in while this screen was up: onboarding ends in the network. */
    open fun onInviteRequestAccepted(data: InviteRequestUpdateData)
    {
        Timber.d("Invite request accepted on %s", screen)
        beginStrategy(ExternalOnboardingStrategy.COMPLETION)
    }

    /** The hosts turned the request down: the membership status says so. */
    open fun onInviteRequestRejected()
    {
        Timber.d("Invite request rejected on %s", screen)
        beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
    }
}
