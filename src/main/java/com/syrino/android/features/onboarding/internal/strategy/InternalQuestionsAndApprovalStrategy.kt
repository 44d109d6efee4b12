package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/**
 * The gate of the bundle: its profile questions (when it asks any); then payment, or, when the
 * hosts approve members, the membership status that waits for them.
 */
class InternalQuestionsAndApprovalStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        if (InternalOnboarding.paymentInfo.bundle.gateType == BundleThinData.GateType.APPROVAL_ONLY)
        {
            beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
        }
        else
        {
            navigateForwardTo(InternalOnboardingScreen.SCREENING_QUESTIONS)
        }
    }

    override fun goForward()
    {
        if (InternalOnboarding.paymentInfo.bundle.gateType == BundleThinData.GateType.QUESTIONS_ONLY)
        {
            beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
        }
        else
        {
            beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
        }
    }
}
