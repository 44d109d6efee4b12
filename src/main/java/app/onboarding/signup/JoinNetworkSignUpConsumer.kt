/*
 * Routes join-network sign-up callbacks by an integer choice fixed at construction, casting the
 * untyped argument to what each branch expects. Social choices start an external authentication
 * bypass ending in completion, handing a follow-up SignUpCompletionConsumer its own choice.
 * Direct-join choices either advance the screen or reset the create-account button and show a
 * dialog. Any other choice shows the error on the email field.
 */
package app.onboarding.signup

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Consumes errors and flow changes and does something with them.
 */
class JoinNetworkSignUpConsumer(
    val model: ExternalNetworkJoinSignUpFragmentModel,
    val choice: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(arg: Any) {
        when (choice) {
            0 -> {
                // Google
                val item = arg as ExternalSocialSignInButtonModel
                // Social branches pass no target screen and the completion strategy; the nested
                // consumer gets choice 3 here, 2 for Facebook and 1 for LinkedIn.
                model.beginBypassStrategy(
                        ExternalOnboardingStrategy.GOOGLE_AUTH,
                        ExternalOnboardingScreen.NONE,
                        ExternalOnboardingStrategy.COMPLETION,
                        SignUpCompletionConsumer(model, 3)
                )
            }

            1 -> {
                // Direct join
                val it = arg as UserData
                Timber.d("... direct join successful!")
                model.goForward()
            }

            // Choice 2 receives the direct-join failure, so the argument must be a CommandError;
            // any other type throws ClassCastException.
            2 -> {
                val error = arg as CommandError
                Timber.d("... direct join failed!")
                model.createAccountButtonModel.markIdle()
                DialogUtil.showError(error)
            }

            3 -> {
                // Facebook
                val item = arg as ExternalSocialSignInButtonModel
                model.beginBypassStrategy(
                        ExternalOnboardingStrategy.FACEBOOK_AUTH,
                        ExternalOnboardingScreen.NONE,
                        ExternalOnboardingStrategy.COMPLETION,
                        SignUpCompletionConsumer(model, 2)
                )
            }

            4 -> {
                // LinkedIn
                val it = arg as ExternalSocialSignInButtonModel
                model.beginBypassStrategy(
                        ExternalOnboardingStrategy.LINKEDIN_AUTH,
                        ExternalOnboardingScreen.NONE,
                        ExternalOnboardingStrategy.COMPLETION,
                        SignUpCompletionConsumer(model, 1)
                )
            }

            else -> {
                // Every choice above 4 or below 0 lands here, for example 7, and is treated as an
                // email field error.
                val error = arg as CommandError
                // With no footer model, the next button is left unchanged and only the email field
                // is updated.
                model.footerModel?.markNextButtonIdle()
                model.emailModel.apply {
                    hasError = true
                    val message = error.message
                    // A present error message is shown as plain text; a null message falls back to
                    // a fixed string resource.
                    leftMessageText = if (message != null) {
                        MNString.fromString(message)
                    } else {
                        MNString.fromStringRes(2131886652)
                    }
                    // The change signal is raised only after both hasError and the message are
                    // set.
                    markPropertyChanged("LEFT_MESSAGE")
                }
            }
        }
    }
}
