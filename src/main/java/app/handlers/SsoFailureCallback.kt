package app.handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * The network's single sign-on ended without credentials. [kind] 2: the sign-in button is idle
 * again so the user can retry; an error is shown unless the user canceled or it carries no message
 * (the sign-on window was simply closed).
 */
class SsoFailureCallback(
    @JvmField val model: ExternalSSOAuthFragmentModel,
    @JvmField val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        when (kind) {
            2 -> {
                Timber.w("SSO Sign In Failed: %s", t.message)
                model.signInButtonModel.markIdle()
                if (!t.isCode(ErrorCode.CANCELED_OPERATION) && !t.message.isNullOrBlank()) {
                    DialogUtil.showError(t)
                }
            }
            else -> throw IllegalArgumentException("SsoFailureCallback: unknown kind $kind")
        }
    }
}
