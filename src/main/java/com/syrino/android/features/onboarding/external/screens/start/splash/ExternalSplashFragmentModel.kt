/*
 * Supplies the splash screen's state: it has no header or footer, owns a single splash component
 * model, and continues the app boot when asked.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash

import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalSplashFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingComponentFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SPLASH

    override val headerModel: ExternalOnboardingHeaderModel? = null

    override val footerModel: ExternalOnboardingFooterModel? = null

    val splashModel: ExternalSplashModel = ExternalSplashModel()

    /**
     * Called from the fragment's first resume; it continues the boot with no specific network id
     * and an empty completion callback, so control passes to App's boot flow.
     */
    fun beginTransition() {
        App.continueBoot(
            networkId = null
        ) {
        }
    }
}
