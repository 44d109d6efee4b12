package app.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import java.io.Serializable
import timber.log.Timber

/**
 * The network's single sign-on filled in the user's credentials. [kind] 1: the sign-in button is
 * idle again and the onboarding goes on.
 */
class SsoSuccessCallback(
    @JvmField val model: ExternalSSOAuthFragmentModel,
    @JvmField val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            1 -> {
                Timber.d("SSO Sign In Successful")
                model.signInButtonModel.markIdle()
                model.goForward()
            }
            else -> throw IllegalArgumentException("SsoSuccessCallback: unknown kind $kind")
        }
    }
}
