package com.syrino.android.features.mfa.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.data.MFASetupPayload

/**
 * Second setup screen: shows the key of [payload] to add to an authenticator app
 * ([onOpenAuthenticatorClicked] hands its setup link to an app on this device,
 * [onCopyKeyClicked] copies the key), then takes the first code the app shows.
 * [isVerifyEnabled] says whether the typed code can be sent with [onVerifyClicked].
 */
@Composable
fun MFASetupKeyScreen(
    header: @Composable () -> Unit,
    scrollState: ScrollState,
    payload: MFASetupPayload,
    onCopyKeyClicked: () -> Unit,
    codeState: TextFieldState,
    isVerifyEnabled: Boolean,
    onCodeChanged: () -> Unit,
    onVerifyClicked: () -> Unit,
    onOpenAuthenticatorClicked: () -> Unit
)
{
    MFAScreenColumn(scrollState) {
        header()
        MFATitle("Add your key")
        MFABody("Add this key to your authenticator app, or open the app from here.")
        Text(
            text = payload.secret.chunked(4).joinToString(" "),
            modifier = Modifier.fillMaxWidth(),
            color = MNTheme.colors.textPrimary,
            style = MNTheme.typography.heading4.style,
            textAlign = TextAlign.Center
        )
        MFATextButton("Copy key", onCopyKeyClicked)
        MFATextButton("Open authenticator app", onOpenAuthenticatorClicked, isEnabled = payload.uri.isNotEmpty())
        MFABody("Then enter the 6-digit code the app shows.")
        MFACodeField(codeState, enabled = true, onCodeChanged = onCodeChanged)
        MFAPrimaryButton("Verify", onVerifyClicked, isEnabled = isVerifyEnabled)
    }
}
