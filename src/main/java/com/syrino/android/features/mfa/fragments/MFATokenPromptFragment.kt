/*
 * Hosts the code prompt for users who already have an authenticator set up. The sign-in's user
 * token arrives as a string argument, empty when missing, and goes to the view model. Both typing
 * and Continue go through one guarded submit that marks the view model loading and hands it to
 * MFACodeCheck.verify.
 */
package com.syrino.android.features.mfa.fragments

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.screens.MFATokenPromptScreen
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * Asks a signing-in user who has an authenticator app set up for its code; the code is checked
 * together with the sign-in's one-time user token.
 */
class MFATokenPromptFragment : BaseComposeFragment<MFATokenPromptFragmentModel>()
{
    companion object
    {
        const val ARGUMENT_USER_TOKEN = "user_token"

        @JvmStatic
        fun createWithToken(userToken: String): MFATokenPromptFragment
        {
            val fragment = MFATokenPromptFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putString(ARGUMENT_USER_TOKEN, userToken)
            fragment.arguments = arguments
            return fragment
        }
    }

    override val viewModel: MFATokenPromptFragmentModel by viewModels {
        MFATokenPromptFragmentModel.Factory(getArgumentSafe(ARGUMENT_USER_TOKEN, ""))
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?)
    {
        MNTheme {
            // While isLoading is true the screen disables the code field and Cancel, so the code
            // can't change during a check.
            MFATokenPromptScreen(
                scrollState = viewModel.scrollState,
                codeState = viewModel.mfaInputState,
                isLoading = viewModel.isContinueButtonLoading,
                onContinueClicked = ::submitCode,
                // A complete code is sent at once, without waiting for Continue.
                onCodeChanged = ::submitCode,
                onBackClicked = { MFAContainerNavigation.back(this) }
            )
        }
    }

    private fun submitCode()
    {
        // Both Continue and every text change land here, so isContinueEnabled alone decides
        // whether a check starts.
        if (!viewModel.isContinueEnabled) return
        // Loading is set before the check launches, so the screen locks its field and buttons at
        // once.
        viewModel.setContinueButtonLoading(true)
        MFACodeCheck.verify(this, viewModel)
    }

    override fun canScrollUp(): Boolean = viewModel.scrollState.canScrollBackward
    override fun canScrollDown(): Boolean = viewModel.scrollState.canScrollForward
}
