package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Base of the screens that sign the user in with an external identity provider (Google,
 * Facebook, LinkedIn, single sign-on): [isLoading] while the provider or the server answers.
 * Once signed in, a member's membership is validated before onboarding goes on.
 */
abstract class BaseExternalSocialAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    var isLoading: Boolean = false
        set(value)
        {
            field = value
            footerModel?.let { footer ->
                if (value) footer.markNextButtonBusy() else footer.markNextButtonIdle()
                footer.markDirty()
            }
        }
}
