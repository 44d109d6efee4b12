package com.syrino.android.features.onboarding.internal.models.constants

/**
 * How an internal onboarding run ended. Callers branch on the ordinal: 0 is a purchase, 1 an
 * error; keep this order.
 */
enum class InternalOnboardingResultStatus
{
    PLAN_PURCHASED,
    ERROR,
    COMPLETED,
    DISMISSED,
    CANCELED
}
