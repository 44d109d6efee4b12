package com.syrino.android.features.onboarding.internal.models.constants

/** The screens of internal onboarding (joining a paid bundle from inside a network). */
enum class InternalOnboardingScreen
{
    PLAN_SELECTION,
    PAYMENT_CONFIRMATION,
    WALLET_CONFIRMATION,
    MEMBERSHIP_STATUS,
    NONPAID_PLAN_BUY,
    SCREENING_QUESTIONS,
    CANCEL_PROGRESS
}
