/*
 * A one-screen strategy. Begin pushes CANCEL_PROGRESS, forward hands over to the abort strategy,
 * and back uses the base rules.
 */
package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Offers to drop the progress of an earlier, unfinished join; once dropped, onboarding ends. */
class InternalCancelProgressStrategy : BaseInternalStrategy()
{
    override fun begin()
    {
        navigateForwardTo(InternalOnboardingScreen.CANCEL_PROGRESS)
    }

    override fun goForward()
    {
        // Going forward adds no screen here; it starts ABORT, whose begin closes the container.
        beginStrategy(InternalOnboardingStrategy.ABORT)
    }

    /**
     * It always returns the cancel-progress model and ignores both fallbackScreen and the current
     * screen.
     */
    override fun createViewModel(subscriptionHandler: SubscriptionHandler, fallbackScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel =
        InternalCancelProgressFragmentModel(subscriptionHandler)
}
