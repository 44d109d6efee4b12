package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import settings.callbacks.CallbackDispatcher

/** A row of the membership status showing [step]; a tap runs the step (CallbackDispatcher's kind 28). */
class ExternalMembershipStatusStepModel(val step: ExternalMembershipStatusStep) :
    BaseComponentModel<ExternalMembershipStatusStepModel>()
{
    fun signalClick()
    {
        if (isEnabled && !isBusy) CallbackDispatcher(step, RUN_STEP).accept(this)
    }

    private companion object
    {
        const val RUN_STEP = 28
    }
}
