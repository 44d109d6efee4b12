/*
 * Reports the dismissal outcome to the dialog's dismiss consumer, false for variant 0 and true for
 * any other, then closes the inner dialog.
 */
package notifyall

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import java.io.Serializable

class NotifyAllDismissAction(
    private val dialog: NotifyAllDialog,
    val variant: Int
) : MNAction, Serializable {
  override fun runThrows() {
    when (variant) {
      0 -> {
        // The consumer is called before dismissal, and a null inner dialog skips only the dismiss.
        dialog.onDismissConsumer.value.accept(false)
        dialog.dialog?.dismiss()
      }

      else -> {
        dialog.onDismissConsumer.value.accept(true)
        dialog.dialog?.dismiss()
      }
    }
  }
}
