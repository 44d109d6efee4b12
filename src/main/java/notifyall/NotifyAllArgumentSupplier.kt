/*
 * Reads one of the dialog's arguments by variant: 0 gives the "space" Tag and any other variant
 * gives the "onDismiss" consumer, each with a fallback passed to getArgumentSafe.
 */
package notifyall

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import app.consumers.ResultConsumer

class NotifyAllArgumentSupplier(
    private val dialog: NotifyAllDialog,
    val variant: Int
) : () -> Any {
  override fun invoke(): Any {
    when (variant) {
      0 -> {
        return dialog.getArgumentSafe<Tag>("space", Tag.create())
      }

      else -> {
        // Variants other than 0 all land here, negatives included.
        return dialog.getArgumentSafe<MNConsumer<*>>("onDismiss", ResultConsumer(7))
      }
    }
  }
}
