/*
 * Handles a click on a social sign-in button during create-network sign-up by starting the
 * matching external authentication bypass on the sign-up model. The integer choice fixed at
 * construction picks the provider. Every branch then targets the network category screen with the
 * create-network strategy.
 */
package app.onboarding.signup

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel
import java.io.Serializable

class CreateNetworkSocialConsumer(
    val model: ExternalNetworkCreateSignUpFragmentModel,
    val choice: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(arg: Any) {
        // The cast throws ClassCastException for any argument that is not a social sign-in button
        // model, so no strategy starts in that case.
        val item = arg as ExternalSocialSignInButtonModel

        // Only 0 and 1 are matched explicitly; any other value, such as 2 or -1, falls through to
        // the LinkedIn branch.
        when (choice) {
            0 -> {
                // Google
                model.beginBypassStrategy(
                        ExternalOnboardingStrategy.GOOGLE_AUTH,
                        ExternalOnboardingScreen.NETWORK_CATEGORY,
                        ExternalOnboardingStrategy.CREATE_NETWORK,
                )
            }

            1 -> {
                // Facebook
                model.beginBypassStrategy(
                        ExternalOnboardingStrategy.FACEBOOK_AUTH,
                        ExternalOnboardingScreen.NETWORK_CATEGORY,
                        ExternalOnboardingStrategy.CREATE_NETWORK,
                )
            }

            else -> {
                // LinkedIn
                model.beginBypassStrategy(
                        ExternalOnboardingStrategy.LINKEDIN_AUTH,
                        ExternalOnboardingScreen.NETWORK_CATEGORY,
                        ExternalOnboardingStrategy.CREATE_NETWORK,
                )
            }
        }
    }
}
