package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import dispatch.CallbackDispatcher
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

    /** The provider's sign-in is under way (or no longer is). */
    fun setAuthorizationPending(pending: Boolean)
    {
        isLoading = pending
    }

    /**
     * Asks the provider for the user's credentials through [authorize]; once they are in,
     * onboarding goes on, and a failure goes to dispatch.CallbackDispatcher's branch
     * [failureSelector], which shows it and goes back.
     */
    protected fun beginAuthorization(
        failureSelector: Int,
        authorize: (ExternalUserCredentials, MNAction, MNConsumer<CommandError>) -> Unit
    )
    {
        setAuthorizationPending(true)
        authorize(ExternalOnboarding.userCredentials,
            MNAction {
                setAuthorizationPending(false)
                goForward()
            },
            CallbackDispatcher(this, failureSelector))
    }
}
