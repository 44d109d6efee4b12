package app.onboarding.signup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import timber.log.Timber

/**
 * Runs when a network-join sign-up has completed: the screen goes on to the next onboarding step.
 * [kind] names the way the account was made: 1 LinkedIn, 2 Facebook, 3 Google (see
 * JoinNetworkSignUpConsumer), 0 the plain form.
 */
class SignUpCompletionConsumer(
    val model: ExternalNetworkJoinSignUpFragmentModel,
    val kind: Int
) : MNAction {

    override fun runThrows() {
        val provider = when (kind) {
            1 -> "LinkedIn"
            2 -> "Facebook"
            3 -> "Google"
            else -> "Email"
        }
        Timber.d("Sign up via %s completed", provider)
        model.goForward()
    }
}
