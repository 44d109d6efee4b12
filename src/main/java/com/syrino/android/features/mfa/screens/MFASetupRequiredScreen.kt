package com.syrino.android.features.mfa.screens

import androidx.compose.runtime.Composable

/**
 * Shown when the network requires two-factor authentication and the member can't set it up from
 * here: the only way on is to sign out ([onSignOutClicked]); [isLoading] is true while that runs.
 */
@Composable
fun MFASetupRequiredScreen(isLoading: Boolean, onSignOutClicked: () -> Unit)
{
    MFAScreenColumn {
        MFATitle("Two-factor authentication required")
        MFABody(
            "This community requires two-factor authentication. Set it up for your account, " +
                "then sign in again."
        )
        MFAPrimaryButton("Sign out", onSignOutClicked, isLoading = isLoading)
    }
}
