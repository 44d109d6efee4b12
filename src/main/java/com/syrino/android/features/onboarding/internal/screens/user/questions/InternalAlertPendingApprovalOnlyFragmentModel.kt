package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Tells the user the request to join the bundle went to its hosts, who approve members; part of
 * the membership status. Dismissing it closes onboarding until the hosts decide.
 */
class InternalAlertPendingApprovalOnlyFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseInternalOnboardingFragmentModel(subscriptionHandler)
{
    override val screen = InternalOnboardingScreen.MEMBERSHIP_STATUS

    /** No footer: the alert's own action closes it. */
    override val footerModel: InternalOnboardingFooterModel? = null

    companion object
    {
        @JvmStatic
        fun dismissAlert(model: InternalAlertPendingApprovalOnlyFragmentModel)
        {
            Timber.d("Pending approval alert dismissed on %s", model.screen)
            InternalOnboarding.navigator.closeContainer()
        }
    }
}
