package mfa.actions

import app.ui.actions2.ActionConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import app.dispatch3.CallbackConsumer
import kotlinx.coroutines.CoroutineScope

/**
 * Verifies the MFA code the user typed on the token-prompt screen.
 *
 * Calls `NetworkPresenter.verifyMFAAuthenticator` with the model's stored
 * userToken, the current network id and the user-typed code.
 */
class MfaTokenPromptVerifyAction(
    private val model: MFATokenPromptFragmentModel,
    private val onResult: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Success goes to a CallbackConsumer tagged 12 and failure to an ActionConsumer tagged 2; each
     * tag must match the branch those consumers expect.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Argument order differs from setup: userToken comes before the network id here. The typed
        // text is sent as is, with no trimming or length check.
        NetworkPresenter.verifyMFAAuthenticator(
            FragmentNavigator.subscriptionHandler,
            model.userToken,
            Network.intermediate().id,
            model.mfaInputState.text.toString(),
            CallbackConsumer(onResult, model, 12),
            ActionConsumer(model, 2),
        )
    }
}
