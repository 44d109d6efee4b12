package com.syrino.android.features.onboarding.external.models.exceptions

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/** A strategy was asked for a move it has no answer for, at [screenType] of [strategyType]. */
class ExternalOnboardingNavigationException(
    val strategyType: ExternalOnboardingStrategy,
    val screenType: ExternalOnboardingScreen,
    message: String
) : IllegalStateException("$message (strategy: $strategyType, screen: $screenType)")
