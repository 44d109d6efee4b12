package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

/**
 * The model of an internal onboarding alert: a section title and description, a primary button
 * and, where the alert offers a second way out, a secondary one.
 */
abstract class BaseInternalAlertFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseInternalOnboardingFragmentModel(subscriptionHandler)
{
    abstract val sectionTitleTextModel: TextModel

    abstract val sectionDescriptionTextModel: TextModel

    abstract val primaryButtonModel: ButtonModel

    /** No second button when null. */
    open val secondaryButtonModel: ButtonModel? = null

    /** Moves the strategy under way to its next screen. */
    fun goForward()
    {
        strategy.goForward()
    }
}
