package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/** Choosing (or changing) the plan of the bundle; the bundle's gates follow. */
class InternalPlanSelectionStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        navigateForwardTo(InternalOnboardingScreen.PLAN_SELECTION)
    }

    override fun goForward()
    {
        beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
    }
}
