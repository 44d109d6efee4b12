package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Shown when the session ended while the user was away: signing back in starts the app over from
 * its boot, with onboarding's state cleared.
 */
class ExternalSignBackInFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SPLASH

    override val footerModel: com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel? = null

    fun relaunchApp()
    {
        Timber.i("Signing back in: relaunching the app")
        ExternalOnboarding.clear()
        App.beginBoot()
    }
}
