package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/**
 * Routes by the gate of the bundle being joined: questions and/or approval come first; a gateless
 * bundle goes straight to payment. Shows nothing itself.
 */
class InternalGateRoutingStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        when (InternalOnboarding.paymentInfo.bundle.gateType)
        {
            BundleThinData.GateType.QUESTIONS_ONLY,
            BundleThinData.GateType.APPROVAL_ONLY,
            BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> beginStrategy(InternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
            BundleThinData.GateType.GATELESS -> beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
        }
    }

    /** The path it started has ended: this routing step leaves instead of routing again. */
    override fun resume()
    {
        InternalOnboarding.navigator.popCurrentStrategy()
    }
}
