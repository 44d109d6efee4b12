/*
 * Model of the multi-tenant splash. It names the MULTI_TENANT_SPLASH screen, which the fragment's
 * continueFlow compares with the strategy's current screen, and it supplies the screen-view
 * analytics event.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The multi-tenant splash's model: the screen it is and the view it logs. */
class ExternalSplashComposeFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComposeFragmentModel<ExternalSplashComposeFragmentModel>(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.MULTI_TENANT_SPLASH

    /**
     * Built through the no-user-session factory and filed under the MEMBER_FUNNEL object type.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelNoUserSession(ViewScreenEvent.MULTI_TENANT_SPLASH, ObjectType.MEMBER_FUNNEL)
}
