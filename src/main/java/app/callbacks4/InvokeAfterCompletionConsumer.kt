/*
 * Runs a no-argument callback once a value arrives, with the kind fixed at construction setting
 * the value's expected type: kind 1 shows the fragment first, kind 2 logs the error afterwards,
 * and other kinds only cast.
 */
package app.callbacks4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import java.io.Serializable
import timber.log.Timber

class InvokeAfterCompletionConsumer(
  private val callback: () -> Unit,
  private val kind: Int,
) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> {
        // The cast is kept only as a type check; a value of another type throws before the
        // callback runs.
        value as ListData<*>
        callback()
      }
      1 -> {
        val fragment = value as PairConversationDetailFragment
        fragment.show()
        callback()
      }
      2 -> {
        val error = value as CommandError
        callback()
        Timber.e("Failed to save user Private Chat changes: ${error.message}")
      }
      else -> {
        value as OwnableSpace
        callback()
      }
    }
  }
}
