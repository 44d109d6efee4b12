/*
 * Wraps App.signOut as a suspend action that takes a coroutine scope it does not use. It passes
 * the shared subscription handler and a CallbackConsumer built from the model, onSignedOut and
 * kind 11.
 */
package mfa.actions

import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.mfa.viewmodels.MFASetupRequiredFragmentModel
import app.dispatch3.CallbackConsumer
import kotlinx.coroutines.CoroutineScope

/**
 * Signs the user out from the MFA-setup-required screen.
 */
class MfaSetupRequiredSignOutAction(
    private val model: MFASetupRequiredFragmentModel,
    private val onSignedOut: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        App.signOut(
            FragmentNavigator.subscriptionHandler,
            CallbackConsumer(model, onSignedOut, 11),
        )
    }
}
