package errors

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import java.io.Serializable

/**
 * Runs when an error dialog is dismissed. [kind] 1: the password reset could not be sent; the
 * onboarding goes back from the "sending" screen to the prompt.
 */
class ErrorDismissCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            1 -> (target as ExternalForgotPasswordSendingFragment).viewModel.goBack()
            else -> throw IllegalArgumentException("ErrorDismissCallback: unknown kind $kind")
        }
    }
}
