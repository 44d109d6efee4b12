package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A row of the membership status in a bundle being joined, showing [step]; a tap runs the step. */
class InternalMembershipStatusStepModel(val step: InternalMembershipStatusStep) :
    BaseComponentModel<InternalMembershipStatusStepModel>()
{
    fun signalClick()
    {
        if (isEnabled && !isBusy) step.execute()
    }
}
