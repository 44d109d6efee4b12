package runnables

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import signin.SignInCallback
import java.io.Serializable

/**
 * A UI-thread step for [target]; [type] picks it (the same cases as
 * app.image.internal.LegacyConversationRunnable, which is not built yet).
 * 27: after the password-sent alert, the user is signed in again with the stored credentials.
 */
class LegacyConversationRunnable(val target: Any?, val type: Int) : Runnable, Serializable {

    override fun run() {
        when (type) {
            27 -> {
                val model = target as ExternalAlertPasswordSentFragmentModel
                model.isActionEnabled = false
                AppConfig.unregisterInstallationChannel()
                AppSession.intermediateSignIn(model.handler, ExternalOnboarding.getUserCredentials(), SignInCallback(model, 1))
            }
            else -> throw IllegalArgumentException("LegacyConversationRunnable: unknown type $type")
        }
    }
}
