package com.syrino.android.features.onboarding.external.models.constants

/** The screens of external onboarding (sign in, sign up, joining or creating a network). */
enum class ExternalOnboardingScreen
{
    NONE,
    SPLASH,
    MULTI_TENANT_SPLASH,
    SPLASH_CHOOSER_TRANSITION,
    CHOOSER,
    NETWORK_SEARCH,
    NETWORK_DISCOVERY,
    NETWORK_CATEGORY,
    SIGN_IN,
    SIGN_UP,
    PROFILE_PHOTO,
    PLAN_SELECTION,
    PAYMENT_CONFIRMATION,
    PAYMENT_SUCCESS,
    MEMBERSHIP_STATUS
}
