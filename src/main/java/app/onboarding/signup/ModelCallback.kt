package app.onboarding.signup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import java.io.Serializable

/**
 * Continuation of a sign-up screen. [kind] 0: the sign-up may go on (continueSignUp checked the
 * form and the account details), so the onboarding moves to its next step.
 */
class ModelCallback(val model: ExternalSignUpFragmentModel, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> model.goForward()
            else -> throw IllegalArgumentException("ModelCallback: unknown kind $kind")
        }
    }
}
