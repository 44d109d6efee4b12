/*
 * Backs the chooser screen. Its view event is built without a user session, because the user here
 * is signed out. Each of the two buttons takes a different navigation route: finding a network
 * steps forward inside the current strategy, and creating one switches to another strategy.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The chooser's model: finding a network goes on to the search, creating one starts its flow. */
class ExternalChooserComposeFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComposeFragmentModel<ExternalChooserComposeFragmentModel>(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.CHOOSER

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelNoUserSession(ViewScreenEvent.NETWORK_CHOOSER, ObjectType.MEMBER_FUNNEL)

    /**
     * The screen after CHOOSER is chosen by the strategy that is running, not by this model.
     */
    fun onFindNetworkClicked()
    {
        goForward()
    }

    fun onCreateNetworkClicked()
    {
        // This starts a new strategy rather than moving within the current one, so the creation
        // flow gets its own screens.
        beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
    }
}
