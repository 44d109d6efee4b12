package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Tells the user the request to join went to the hosts, who approve members; its action moves
 * onboarding on to wait for their decision.
 */
class ExternalAlertPendingApprovalOnlyFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ALERT_PENDING_APPROVAL_ONLY

    /** No footer: the alert's own action moves on. */
    override val footerModel: ExternalOnboardingFooterModel? = null

    companion object
    {
        /** The alert's action was tapped. */
        @JvmStatic
        fun handleAction(model: ExternalAlertPendingApprovalOnlyFragmentModel)
        {
            Timber.d("Pending approval acknowledged")
            model.goForward()
        }
    }
}
