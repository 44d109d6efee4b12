package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/** The questions-and-approval gate of a paid network: the screening questions, whose answers go to the hosts for approval, then the bypass target. */
class ExternalPaidQuestionsAndApprovalBypassStrategy : BaseExternalGateBypassStrategy(ExternalOnboardingScreen.PAID_SCREENING_QUESTIONS)
