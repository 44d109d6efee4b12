/*
 * Applies a notify-all command result to the fragment's badge model: variant 0 takes NotifyAllData
 * and stores its count, and any other variant expects a CommandError and marks the count invalid.
 */
package notifyall

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import java.io.Serializable

class NotifyAllResultConsumer(
    private val fragment: NotifyAllDialog.NotifyAllFragment,
    val variant: Int
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(it: Any) {
    when (variant) {
      0 -> {
        val data = it as NotifyAllData
        val model = fragment.badgeComponent.model
        model.setCount(data.count)
        // Both branches end by marking the model dirty and then idle.
        model.markDirty()
        model.markIdle()
      }

      else -> {
        // The cast result is unused; a wrong argument type throws ClassCastException before the
        // model changes.
        it as CommandError
        val model = fragment.badgeComponent.model
        model.setInvalidCount()
        model.markDirty()
        model.markIdle()
      }
    }
  }
}
