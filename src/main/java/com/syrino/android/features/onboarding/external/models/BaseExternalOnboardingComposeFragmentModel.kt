package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The view model of an external onboarding screen drawn with Compose: the screen it is, the view
 * event logged when it shows, and navigation through the strategy under way. [handler] (the
 * screen) runs its requests.
 */
abstract class BaseExternalOnboardingComposeFragmentModel<T : BaseExternalOnboardingComposeFragmentModel<T>>(
    val handler: SubscriptionHandler
) : BaseComposeFragmentModel<T>(), ExternalOnboardingFragmentModel
{
    abstract val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel

    /** Logs that the screen is showing; the screen calls it once it is shown. */
    fun logViewScreen()
    {
        viewScreenAnalyticsEventModel.logEvent()
    }
}
