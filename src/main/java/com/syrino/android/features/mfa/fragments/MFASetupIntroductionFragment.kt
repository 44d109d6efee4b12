/*
 * Hosts the first authenticator-setup screen in the popup container. The payload arrives as a
 * serialized fragment argument and feeds the view model's factory. When Continue is tapped, it is
 * handed unchanged to the next screen. Back and onward moves go through MFAContainerNavigation,
 * while the get-app button opens an app-store search directly.
 */
package com.syrino.android.features.mfa.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.screens.MFASetupIntroductionScreen
import com.syrino.android.features.mfa.viewmodels.MFASetupIntroductionFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import timber.log.Timber

/**
 * First screen of the authenticator setup that a sign-in requires; its payload (the sign-in's user
 * token and the authenticator key) goes on to [MFASetupKeyFragment].
 */
class MFASetupIntroductionFragment : BaseComposeFragment<MFASetupIntroductionFragmentModel>()
{
    companion object
    {
        // Shared with MFASetupKeyFragment, so both screens read the payload under the same key.
        const val ARGUMENT_MFA_SETUP_PAYLOAD = "mfa_setup_payload"

        /** Store search that lists authenticator apps. */
        private const val AUTHENTICATOR_APP_SEARCH = "market://search?q=authenticator&c=apps"

        @JvmStatic
        fun create(mfaSetupPayload: MFASetupPayload): MFASetupIntroductionFragment
        {
            val fragment = MFASetupIntroductionFragment()
            // A newly built fragment has no arguments yet, so a fresh Bundle is made; any
            // arguments already present would be kept and extended.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(ARGUMENT_MFA_SETUP_PAYLOAD, mfaSetupPayload)
            fragment.arguments = arguments
            return fragment
        }
    }

    // A missing payload falls back to one of empty strings, so the factory never gets null.
    override val viewModel: MFASetupIntroductionFragmentModel by viewModels {
        MFASetupIntroductionFragmentModel.Factory(
            getArgumentSafe(ARGUMENT_MFA_SETUP_PAYLOAD, MFASetupPayload("", "", ""))
        )
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?)
    {
        MNTheme {
            // Continue builds the key screen from the view model's copy of the payload. Back
            // returns to the screen below in the container or, when there is none, dismisses the
            // flow without a verified factor.
            MFASetupIntroductionScreen(
                onBackClicked = { MFAContainerNavigation.back(this) },
                onContinueClicked = { MFAContainerNavigation.push(MFASetupKeyFragment.create(viewModel.mfaSetupPayload)) },
                onGetAppClicked = ::openAuthenticatorAppSearch
            )
        }
    }

    private fun openAuthenticatorAppSearch()
    {
        try
        {
            // The market: scheme is handled by an installed store app. With none, startActivity
            // throws and the tap only logs a warning, showing nothing to the user.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AUTHENTICATOR_APP_SEARCH)))
        }
        catch (e: ActivityNotFoundException)
        {
            Timber.w(e, "No app store to search for an authenticator app")
        }
    }
}
