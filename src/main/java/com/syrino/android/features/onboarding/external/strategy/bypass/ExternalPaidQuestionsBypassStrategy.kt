package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/** The questions gate of a paid network: the screening questions, then the bypass target. */
class ExternalPaidQuestionsBypassStrategy : BaseExternalGateBypassStrategy(ExternalOnboardingScreen.PAID_SCREENING_QUESTIONS)
