package signin

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Outcome of an onboarding screen's sign-in. [kind] 1: the "password sent" screen signed in with
 * the credentials entered so far; its action is enabled again, and the onboarding moves on on
 * success or shows the error.
 */
class SignInCallback(
    @JvmField val model: Any,
    @JvmField val kind: Int,
) : MNConsumer<AppSessionResult>, Serializable {

    override fun acceptThrows(t: AppSessionResult) {
        when (kind) {
            1 -> {
                val screen = model as ExternalAlertPasswordSentFragmentModel
                screen.isActionEnabled = true
                if (t.isSuccess) {
                    screen.goForward()
                } else {
                    Timber.w("Sign-in after the password reset failed: %s", t.originalError.message)
                    DialogUtil.showError(t.originalError)
                }
            }
            else -> throw IllegalArgumentException("SignInCallback: unknown kind $kind")
        }
    }
}
