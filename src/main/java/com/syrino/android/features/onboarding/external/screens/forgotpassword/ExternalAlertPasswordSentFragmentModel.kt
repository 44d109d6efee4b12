package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Tells the user a link to set a new password was sent; its action signs in with the credentials
 * entered so far, and is disabled while that runs so it can't be sent twice.
 */
class ExternalAlertPasswordSentFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ALERT_PASSWORD_SENT

    var isActionEnabled: Boolean = true
}
