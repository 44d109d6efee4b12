/*
 * Finishes a button-triggered command by returning the button from its busy state and then,
 * depending on the integer kind fixed at construction, showing an error dialog, an error toast, a
 * verification popup or a plain toast. The result arrives as Any? and the branch casts it to the
 * type it expects, CommandError or EmailValidationData. A consumer must therefore only be handed
 * the result type its kind reads, or acceptThrows fails with a ClassCastException. The button
 * reference is part of the consumer's Serializable state.
 */
package app.callbacks5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.features.migration.screens.SentVerifyEmailPopup
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/** Result handler that updates the busy state of a button; [kind] selects the handler body. */
class ButtonResultConsumer(
    private val button: ButtonModel,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * In every branch the button is reset before any dialog, toast or popup is shown; some kinds
     * use markIdle and others markBusy(false).
     */
    override fun acceptThrows(result: Any?) {
        when (kind) {
            0 -> {
                // The cast runs first, so a result that is not a CommandError throws before the
                // button is reset.
                val error = result as CommandError
                button.markIdle()
                DialogUtil.showError(error)
            }
            1 -> {
                val error = result as CommandError
                button.markBusy(false)
                Timber.e("Failed to delete account: ${error.message}")
                DialogUtil.showError(error)
            }
            // Kinds 2, 3, 9 and 10 never read the result, so they accept null or a value of any
            // type.
            2 -> { button.markBusy(false) }
            3 -> { button.markBusy(false) }
            4 -> {
                // The popup is built from the address in sentTo; this kind must receive
                // EmailValidationData, not an error.
                val data = result as EmailValidationData
                button.markIdle()
                SentVerifyEmailPopup.create(data.sentTo).show()
            }
            5 -> {
                val error = result as CommandError
                button.markIdle()
                ToastUtil.showError(error)
            }
            // Kind 6 ignores the result, shows a toast from a string resource id, then dismisses
            // the full-screen dialog only if one is showing.
            6 -> {
                button.markIdle()
                ToastUtil.showDefault(2131887652)
                FullScreenContainerDialog.dismissIfShowing()
            }
            7 -> {
                button.markIdle()
                ToastUtil.showError(2131887871)
            }
            8 -> {
                val error = result as CommandError
                button.markBusy(false)
                Timber.e("Failed to delete account: ${error.message}")
                DialogUtil.showError(error)
            }
            9 -> { button.markBusy(false) }
            10 -> { button.markBusy(false) }
            11 -> {
                val error = result as CommandError
                button.markIdle()
                DialogUtil.showError(error)
            }
            12 -> {
                val error = result as CommandError
                button.markIdle()
                DialogUtil.showError(error)
            }
            else -> { button.markIdle() }
        }
    }
}
