package com.syrino.android.features.mfa.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel

/**
 * Asks for the code the user's authenticator app shows. [onCodeChanged] runs as the code is
 * typed; [onContinueClicked] verifies it, with [isLoading] true while that runs; [onBackClicked]
 * abandons the sign-in.
 */
@Composable
fun MFATokenPromptScreen(
    scrollState: ScrollState,
    codeState: TextFieldState,
    isLoading: Boolean,
    onContinueClicked: () -> Unit,
    onCodeChanged: () -> Unit,
    onBackClicked: () -> Unit
)
{
    MFAScreenColumn(scrollState) {
        MFATitle("Two-factor authentication")
        MFABody("Enter the 6-digit code from your authenticator app.")
        MFACodeField(codeState, enabled = !isLoading, onCodeChanged = onCodeChanged)
        MFAPrimaryButton("Continue", onContinueClicked, isEnabled = codeState.text.length == MFASetupKeyFragmentModel.MFA_CODE_LENGTH, isLoading = isLoading)
        MFATextButton("Cancel", onBackClicked, isEnabled = !isLoading)
    }
}
