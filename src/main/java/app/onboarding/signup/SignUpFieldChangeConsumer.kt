package app.onboarding.signup

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import java.io.Serializable

/**
 * Reacts to sign-up field changes; the last choice reruns the model's text change action
 * when the new text differs from the last one.
 */
class SignUpFieldChangeConsumer(
    val model: ExternalSignUpFragmentModel,
    val choice: Int
) : MNBiConsumer<EditModel?, Any?>, Serializable {

    /**
     * Choices 0 to 2 all just enable the submit button; any other choice compares the new text
     * with the model's last text.
     */
    override fun accept(item: EditModel?, arg2: Any?) {
        when (choice) {
            0 ->  {
                model.submitButtonModel.markEnabled(true)
            }

            1 -> {
                model.submitButtonModel.markEnabled(true)
            }

            2 -> {
                model.submitButtonModel.markEnabled(true)
            }

            else -> {
                // Cast fails unless the second argument is a String or null.
                val text = arg2 as String?
                if (text != model.lastText) model.textChangeAction.run()
                return
            }

        }
    }
}
