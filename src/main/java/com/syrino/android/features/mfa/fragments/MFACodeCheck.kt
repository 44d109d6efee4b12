package com.syrino.android.features.mfa.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.launch
import mfa.actions.MfaSetupKeySubmitAction
import mfa.actions.MfaTokenPromptVerifyAction

/**
 * Sends a typed authenticator code to the network being signed in to (the intermediate one)
 * through mfa/actions' [MfaSetupKeySubmitAction] and [MfaTokenPromptVerifyAction]. On success the
 * MFA flow closes as verified; on an error the screen's button is idle again and the error is
 * shown in a dialog.
 */
internal object MFACodeCheck
{
    /** Confirms the authenticator setup of [model]'s payload with the typed code. */
    fun setUp(fragment: MBFragment, model: MFASetupKeyFragmentModel)
    {
        fragment.lifecycleScope.launch { MfaSetupKeySubmitAction(model) { MFAContainerNavigation.finishVerified() }(this) }
    }

    /** Checks the typed code for the sign-in of [model]'s user token. */
    fun verify(fragment: MBFragment, model: MFATokenPromptFragmentModel)
    {
        fragment.lifecycleScope.launch { MfaTokenPromptVerifyAction(model) { MFAContainerNavigation.finishVerified() }(this) }
    }
}
