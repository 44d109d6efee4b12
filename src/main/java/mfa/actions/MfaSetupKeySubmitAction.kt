package mfa.actions

import app.ui.actions2.ActionConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import app.dispatch3.CallbackConsumer
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the typed code, together with the setup payload's user token and
 * secret, to set up the MFA authenticator on the current network.
 */
class MfaSetupKeySubmitAction(
    private val model: MFASetupKeyFragmentModel,
    private val onComplete: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends only for the call site's sake; the request is handed to NetworkPresenter with
     * callbacks and nothing here awaits its result.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The setup payload's userToken and secret go with the typed code; text is read when the
        // action runs, so the code sent is whatever is in the field at that moment, including an
        // empty string.
        NetworkPresenter.setupMFAAuthenticator(
            FragmentNavigator.subscriptionHandler,
            Network.intermediate().id,
            model.mfaSetupPayload.userToken,
            model.mfaSetupPayload.secret,
            model.mfaInputState.text.toString(),
            CallbackConsumer(onComplete, model, 10),
            ActionConsumer(model, 1),
        )
    }
}
