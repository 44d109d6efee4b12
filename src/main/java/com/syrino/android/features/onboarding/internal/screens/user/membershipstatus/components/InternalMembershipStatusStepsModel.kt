package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The steps of joining the bundle (questions, approval, payment), in order, each done or not. */
class InternalMembershipStatusStepsModel : BaseComponentModel<InternalMembershipStatusStepsModel>()
{
    var steps: List<InternalMembershipStatusStep> = emptyList()
        set(value)
        {
            field = value
            markDirty()
        }
}
