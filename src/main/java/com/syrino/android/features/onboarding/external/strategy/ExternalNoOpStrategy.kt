/*
 * Makes begin, resume and goForward do nothing and reports that it can go neither back nor
 * forward; goBack and createViewModel keep the base behaviour.
 */
package com.syrino.android.features.onboarding.external.strategy

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/** Stands for "no strategy": shows nothing and never moves. */
class ExternalNoOpStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen) = Unit
    override fun resume() = Unit
    override fun canGoBack(): Boolean = false
    override fun canGoForward(): Boolean = false
    override fun goForward() = Unit
}
