package com.syrino.android.features.mfa.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mfa.actions.MfaSetupRequiredSignOutAction

/** The network requires MFA and the user has none set up: the only way on is to sign out. */
class MFASetupRequiredFragmentModel : BaseComposeFragmentModel<MFASetupRequiredFragmentModel>()
{
    private var signOutButtonLoadingState by mutableStateOf(false)

    val isSignOutButtonLoading: Boolean
        get() = signOutButtonLoadingState

    fun setSignOutButtonLoading(loading: Boolean)
    {
        signOutButtonLoadingState = loading
    }

    /**
     * Signs out in [scope]; [onSignedOut] runs once the session is gone (its result is not used,
     * so the Java dispatchers that return Unit as an Object fit).
     */
    fun onSignOutClicked(scope: CoroutineScope, onSignedOut: () -> Any?)
    {
        if (isSignOutButtonLoading) return
        setSignOutButtonLoading(true)
        scope.launch(block = MfaSetupRequiredSignOutAction(this) { onSignedOut() })
    }
}
