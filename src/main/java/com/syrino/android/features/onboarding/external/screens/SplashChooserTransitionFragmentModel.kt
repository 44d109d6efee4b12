/*
 * Model of the splash-to-chooser step. Its SPLASH_CHOOSER_TRANSITION screen is what the fragment
 * checks against the strategy's current screen before going forward, and it supplies that step's
 * screen-view event.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The model of the step between the splash and the chooser. */
class SplashChooserTransitionFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComposeFragmentModel<SplashChooserTransitionFragmentModel>(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION

    /**
     * Made without a user session and filed under MEMBER_FUNNEL, the same way as the splash's
     * event.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelNoUserSession(ViewScreenEvent.SPLASH_CHOOSER_TRANSITION, ObjectType.MEMBER_FUNNEL)
}
