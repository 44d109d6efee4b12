package com.syrino.android.features.mfa.fragments

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.ui.bindings.DeferredComponentBinding
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.screens.MFASetupRequiredScreen
import com.syrino.android.features.mfa.viewmodels.MFASetupRequiredFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * Shown when the network requires two-factor authentication that the member can't set up here:
 * the only way on is to sign out ([DeferredComponentBinding] kind 24 signs out and closes the
 * container dialog).
 */
class MFASetupRequiredFragment : BaseComposeFragment<MFASetupRequiredFragmentModel>()
{
    companion object
    {
        @JvmStatic
        fun create(): MFASetupRequiredFragment = MFASetupRequiredFragment()
    }

    override val viewModel: MFASetupRequiredFragmentModel by viewModels()

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?)
    {
        MNTheme {
            MFASetupRequiredScreen(
                isLoading = viewModel.isSignOutButtonLoading,
                onSignOutClicked = { DeferredComponentBinding(this, 24).invoke() }
            )
        }
    }
}
