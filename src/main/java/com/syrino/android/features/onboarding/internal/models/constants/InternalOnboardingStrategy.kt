package com.syrino.android.features.onboarding.internal.models.constants

/** The flows of internal onboarding; the navigator keeps a stack of them. */
enum class InternalOnboardingStrategy
{
    LAUNCH_INTERNAL_ONBOARDING,
    PLAN_MODIFICATION,
    INTERNAL_GATES,
    PRIVATE_QUESTIONS_AND_APPROVAL,
    PAID_TAIL,
    MEMBERSHIP_STATUS,
    CANCEL_PROGRESS,
    COMPLETION,
    ABORT
}
