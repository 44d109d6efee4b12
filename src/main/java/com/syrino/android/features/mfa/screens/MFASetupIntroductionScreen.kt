package com.syrino.android.features.mfa.screens

import androidx.compose.runtime.Composable

/**
 * First screen of the authenticator setup that a sign-in requires: says what is about to happen.
 * [onContinueClicked] goes on to the key, [onGetAppClicked] helps find an authenticator app and
 * [onBackClicked] abandons the sign-in.
 */
@Composable
fun MFASetupIntroductionScreen(
    onBackClicked: () -> Unit,
    onContinueClicked: () -> Unit,
    onGetAppClicked: () -> Unit
)
{
    MFAScreenColumn {
        MFATitle("Set up two-factor authentication")
        MFABody(
            "This community requires a second step when you sign in. You'll link an authenticator app " +
                "to your account, then enter the 6-digit code it shows each time you sign in."
        )
        MFABody("You'll need an authenticator app on this or another device.")
        MFAPrimaryButton("Continue", onContinueClicked)
        MFATextButton("Get an authenticator app", onGetAppClicked)
        MFATextButton("Cancel", onBackClicked)
    }
}
