/*
 * Lists the flows internal onboarding can run and maps each flow to its strategy class. The
 * navigator calls createStrategyInstance whenever it begins a flow and pushes the result onto its
 * stack. So every begin gets a fresh strategy that carries no state from an earlier run.
 */
package com.syrino.android.features.onboarding.internal.models.constants

import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalAbortStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalCancelProgressStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalCompletionStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalGateRoutingStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalLaunchStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalMembershipStatusStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalPaidTailStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalPlanSelectionStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalQuestionsAndApprovalStrategy

/** The flows of internal onboarding; the navigator keeps a stack of them. */
enum class InternalOnboardingStrategy
{
    // The navigator's beginLaunch starts this entry, and beginCompletion starts COMPLETION.
    LAUNCH_INTERNAL_ONBOARDING,
    PLAN_MODIFICATION,
    INTERNAL_GATES,
    PRIVATE_QUESTIONS_AND_APPROVAL,
    PAID_TAIL,
    MEMBERSHIP_STATUS,
    CANCEL_PROGRESS,
    COMPLETION,
    ABORT;

    /** A new instance on every call. */
    fun createStrategyInstance(): BaseInternalStrategy = when (this)
    {
        // The when covers every entry, so adding an entry fails to compile until it gets a branch
        // here.
        LAUNCH_INTERNAL_ONBOARDING -> InternalLaunchStrategy()
        PLAN_MODIFICATION -> InternalPlanSelectionStrategy()
        INTERNAL_GATES -> InternalGateRoutingStrategy()
        PRIVATE_QUESTIONS_AND_APPROVAL -> InternalQuestionsAndApprovalStrategy()
        PAID_TAIL -> InternalPaidTailStrategy()
        MEMBERSHIP_STATUS -> InternalMembershipStatusStrategy()
        CANCEL_PROGRESS -> InternalCancelProgressStrategy()
        COMPLETION -> InternalCompletionStrategy()
        // This is the same class the navigator's currentStrategy falls back to when its stack is
        // empty.
        ABORT -> InternalAbortStrategy()
    }
}
