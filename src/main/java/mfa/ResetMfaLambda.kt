package mfa

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Resets the member's authenticator app once they confirmed it in the MFA settings' dialog
 * (whose button the caller set loading). Success closes the confirmation and says so; a failure
 * is shown and the button is usable again.
 */
class ResetMfaLambda(
    private val model: MFASettingsFragmentModel,
    private val dialogScope: SmallDialogScope,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = CompletableDeferred<CommandError?>()
        NetworkPresenter.resetMFAAuthenticator(
            FragmentNavigator.subscriptionHandler,
            Network.current().id,
            MNAction { result.complete(null) },
            MNConsumer<CommandError> { error -> result.complete(error) },
        )
        val error = result.await()
        if (error == null) {
            model.onResetMFAConfirmationDismissed()
            dialogScope.dismiss()
            ToastUtil.showSuccess(R.string.mfa_reset_done)
        } else {
            model.setMFAResetConfirmationButtonLoading(false)
            DialogUtil.showError(error)
        }
    }
}
