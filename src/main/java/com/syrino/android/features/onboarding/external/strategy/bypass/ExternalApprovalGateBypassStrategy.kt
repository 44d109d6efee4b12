package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/** The approval-only gate: tells the user the hosts must approve the request, then the bypass target. */
class ExternalApprovalGateBypassStrategy : BaseExternalGateBypassStrategy(ExternalOnboardingScreen.ALERT_PENDING_APPROVAL_ONLY)
