package com.syrino.android.features.mfa.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * MFA setup key screen: shows the authenticator key of [mfaSetupPayload] and takes the first code
 * the app generates, which confirms the setup.
 */
class MFASetupKeyFragmentModel(val mfaSetupPayload: MFASetupPayload) :
    BaseComposeFragmentModel<MFASetupKeyFragmentModel>()
{
    val mfaInputState = TextFieldState()

    val scrollState = ScrollState(0)

    /** True while the code is being verified with the server. */
    private var authenticatorAppButtonLoadingState by mutableStateOf(false)

    val isAuthenticatorAppButtonLoading: Boolean
        get() = authenticatorAppButtonLoadingState

    /** Verify is offered once a full code is typed and no check is running. */
    val isVerifyEnabled: Boolean
        get() = !isAuthenticatorAppButtonLoading && mfaInputState.text.trim().length == MFA_CODE_LENGTH

    fun setAuthenticatorAppButtonLoading(loading: Boolean)
    {
        authenticatorAppButtonLoadingState = loading
    }

    class Factory(private val mfaSetupPayload: MFASetupPayload) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MFASetupKeyFragmentModel(mfaSetupPayload) as T
    }

    companion object
    {
        const val MFA_CODE_LENGTH = 6
    }
}
