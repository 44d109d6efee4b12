/*
 * Keeps the state of the second-factor prompt: the code field, its scroll position and whether
 * Continue is working. Continue turns on only when no request runs and the trimmed code has
 * exactly MFASetupKeyFragmentModel.MFA_CODE_LENGTH characters; the Factory hands the sign-in's
 * userToken to the model.
 */
package com.syrino.android.features.mfa.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * Asks for the authenticator code of a sign-in that needs a second factor; the code is verified
 * together with the sign-in's one-time [userToken].
 */
class MFATokenPromptFragmentModel(val userToken: String) : BaseComposeFragmentModel<MFATokenPromptFragmentModel>()
{
    val mfaInputState = TextFieldState()

    val scrollState = ScrollState(0)

    private var continueButtonLoadingState by mutableStateOf(false)

    val isContinueButtonLoading: Boolean
        get() = continueButtonLoadingState

    /**
     * Trimmed first, so a pasted code with a trailing space still counts, while any other length,
     * shorter or longer, keeps the button off.
     */
    val isContinueEnabled: Boolean
        get() = !isContinueButtonLoading && mfaInputState.text.trim().length == MFASetupKeyFragmentModel.MFA_CODE_LENGTH

    fun setContinueButtonLoading(loading: Boolean)
    {
        continueButtonLoadingState = loading
    }

    /**
     * Needed because the model takes userToken in its constructor; the cast returns this model
     * whatever class is asked for.
     */
    class Factory(private val userToken: String) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MFATokenPromptFragmentModel(userToken) as T
    }
}
