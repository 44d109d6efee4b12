/*
 * Ends onboarding as soon as it begins. It logs the screen it was started from, clears the
 * navigator's back stack, then clears the onboarding state. After that it can move neither forward
 * nor back.
 */
package com.syrino.android.features.onboarding.external.strategy.exit

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/** Leaves onboarding: drops every strategy and the state gathered so far. */
open class ExternalAbortStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        Timber.d("Aborting external onboarding from %s", from)
        ExternalOnboarding.navigator.clearBackStack()
        ExternalOnboarding.clear()
    }

    override fun canGoBack(): Boolean = false
    override fun canGoForward(): Boolean = false
    /**
     * Nothing comes after an abort, so going forward does nothing; goBack keeps the base
     * behaviour.
     */
    override fun goForward() = Unit
}
