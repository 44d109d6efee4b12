/*
 * Hosts the key screen of authenticator setup. The payload comes from the same argument key the
 * introduction screen uses. The view model keeps the typed code, scroll position and loading flag,
 * and the screen's callbacks copy the key, open it in an authenticator app or submit the code
 * through MFACodeCheck.setUp. Submitting marks the view model busy first, which also turns Verify
 * off until the flag is cleared.
 */
package com.syrino.android.features.mfa.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.screens.MFASetupKeyScreen
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import timber.log.Timber

/**
 * Second setup screen: the user adds the key to an authenticator app and sends back the first
 * code it shows, which completes the setup and the sign-in.
 */
class MFASetupKeyFragment : BaseComposeFragment<MFASetupKeyFragmentModel>()
{
    companion object
    {
        @JvmStatic
        fun create(mfaSetupPayload: MFASetupPayload): MFASetupKeyFragment
        {
            val fragment = MFASetupKeyFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(MFASetupIntroductionFragment.ARGUMENT_MFA_SETUP_PAYLOAD, mfaSetupPayload)
            fragment.arguments = arguments
            return fragment
        }
    }

    override val viewModel: MFASetupKeyFragmentModel by viewModels {
        // With no payload the secret and uri are empty, so the screen shows no key and disables
        // its open-authenticator button, which needs a non-empty uri.
        MFASetupKeyFragmentModel.Factory(
            getArgumentSafe(MFASetupIntroductionFragment.ARGUMENT_MFA_SETUP_PAYLOAD, MFASetupPayload("", "", ""))
        )
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?)
    {
        MNTheme {
            // onCodeChanged does nothing here; Verify still follows the typing because
            // isVerifyEnabled reads the field's text state during composition.
            MFASetupKeyScreen(
                header = { content?.invoke() },
                scrollState = viewModel.scrollState,
                payload = viewModel.mfaSetupPayload,
                onCopyKeyClicked = { AppUtil.setClipboardText(viewModel.mfaSetupPayload.secret, "MFA key") },
                codeState = viewModel.mfaInputState,
                isVerifyEnabled = viewModel.isVerifyEnabled,
                onCodeChanged = {},
                onVerifyClicked = ::submitCode,
                onOpenAuthenticatorClicked = ::openInAuthenticatorApp
            )
        }
    }

    /** Hands the key's setup link (otpauth://) to an authenticator app on this device. */
    private fun openInAuthenticatorApp()
    {
        try
        {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.mfaSetupPayload.uri)))
        }
        catch (e: ActivityNotFoundException)
        {
            Timber.w(e, "No authenticator app takes the MFA setup link")
            // The toast points the user to the copy-key button, the other way to register the key.
            ToastUtil.showWarning("No authenticator app found. Copy the key into your app instead.")
        }
    }

    private fun submitCode()
    {
        // Stops repeated taps: once loading is set, isVerifyEnabled is false, so a second tap
        // returns here.
        if (!viewModel.isVerifyEnabled) return
        viewModel.setAuthenticatorAppButtonLoading(true)
        MFACodeCheck.setUp(this, viewModel)
    }

    /**
     * Scroll queries use the same ScrollState instance that is passed to the screen, so they
     * reflect what is on screen.
     */
    override fun canScrollUp(): Boolean = viewModel.scrollState.canScrollBackward
    override fun canScrollDown(): Boolean = viewModel.scrollState.canScrollForward
}
