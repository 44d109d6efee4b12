package com.syrino.android.features.mfa.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.models.utils.ToastUtil

/**
 * Sends a typed authenticator code to the network being signed in to (the intermediate one).
 * On success the MFA flow closes as verified; on an error the screen's button is idle again and
 * the error is shown. (mfa/actions' MfaSetupKeySubmitAction and MfaTokenPromptVerifyAction do the
 * same through the app's shared callback dispatchers, which are not in the build yet.)
 */
internal object MFACodeCheck
{
    /** Confirms the authenticator setup of [model]'s payload with the typed code. */
    fun setUp(fragment: MBFragment, model: MFASetupKeyFragmentModel)
    {
        NetworkPresenter.setupMFAAuthenticator(
            fragment,
            Network.intermediate().id,
            model.mfaSetupPayload.userToken,
            model.mfaSetupPayload.secret,
            model.mfaInputState.text.toString(),
            MNConsumer {
                model.setAuthenticatorAppButtonLoading(false)
                MFAContainerNavigation.finishVerified()
            },
            MNConsumer { error: CommandError ->
                model.setAuthenticatorAppButtonLoading(false)
                ToastUtil.showError(error.message ?: "That code didn't work. Try again.")
            }
        )
    }

    /** Checks the typed code for the sign-in of [model]'s user token. */
    fun verify(fragment: MBFragment, model: MFATokenPromptFragmentModel)
    {
        NetworkPresenter.verifyMFAAuthenticator(
            fragment,
            model.userToken,
            Network.intermediate().id,
            model.mfaInputState.text.toString(),
            MNConsumer {
                model.setContinueButtonLoading(false)
                MFAContainerNavigation.finishVerified()
            },
            MNConsumer { error: CommandError ->
                model.setContinueButtonLoading(false)
                ToastUtil.showError(error.message ?: "That code didn't work. Try again.")
            }
        )
    }
}
