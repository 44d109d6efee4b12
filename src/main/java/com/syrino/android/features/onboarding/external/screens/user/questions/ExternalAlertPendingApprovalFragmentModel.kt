package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Tells the user the screening answers and the request to join went to the hosts, who approve
 * members. Its actions (app.consumers.PendingApprovalConsumer) move onboarding on to wait for
 * their decision, or open account management.
 */
class ExternalAlertPendingApprovalFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.MEMBERSHIP_STATUS

    /** No footer: the alert's own actions move on. */
    override val footerModel: ExternalOnboardingFooterModel? = null
}
