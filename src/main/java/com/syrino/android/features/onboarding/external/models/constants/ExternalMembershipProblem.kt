package com.syrino.android.features.onboarding.external.models.constants

/** What keeps a signed-in user from entering the network; NONE when nothing does. */
enum class ExternalMembershipProblem
{
    NONE,
    NEEDS_TO_CONFIRM_NAME,
    NEEDS_TO_DIRECT_JOIN_NETWORK,
    PRIVATE_QUESTIONS_UNANSWERED,
    PAID_BUNDLE_UNAVAILABLE,
    PAID_BUNDLE_ARCHIVED,
    PAID_PAYMENT_LAPSED
}
