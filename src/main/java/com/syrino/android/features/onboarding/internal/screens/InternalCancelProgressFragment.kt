/*
 * Shows the alert for dropping an unfinished join, taking its model from the current strategy.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.features.onboarding.internal.BaseInternalAlertFragment
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

/** The alert that offers to drop an unfinished join (CANCEL_PROGRESS). */
class InternalCancelProgressFragment : BaseInternalAlertFragment<InternalCancelProgressFragmentModel>()
{
    /**
     * CANCEL_PROGRESS is passed as the fallback screen. The result is cast, so a model of any
     * other type throws ClassCastException.
     */
    override fun onSetupViewModel(): InternalCancelProgressFragmentModel =
        strategy.createViewModel(subscriptionHandler = this, fallbackScreen = InternalOnboardingScreen.CANCEL_PROGRESS)
            as InternalCancelProgressFragmentModel
}
