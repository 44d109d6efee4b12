/*
 * Passes a result to a single-argument callback, using the kind fixed at construction to decide
 * what type the value must be and what, if anything, happens before forwarding. Most kinds cast to
 * CommandError and forward it unchanged. Kinds 9 and 10 expect a DeepLinkResult, and kinds 12, 15,
 * 18, 21 and 24 expect a ListData. Kinds 3 and 4 wrap the error in an AppSessionResult.
 */
package app.callbacks4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import java.io.Serializable
import timber.log.Timber

class ResultForwardingConsumer(
  private val callback: (Any) -> Unit,
  private val kind: Int,
) : MNConsumer<Any?>, Serializable {

  /**
   * A value of the wrong type for the kind throws ClassCastException from the cast, so the
   * callback is never reached.
   */
  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> {
        val error = value as CommandError
        callback(error)
      }
      1 -> {
        val error = value as CommandError
        callback(error)
      }
      2 -> {
        val error = value as CommandError
        // Logged at error level before forwarding, with the message filled into the %s placeholder
        // by Timber's format arguments.
        Timber.e("Could not fetch conversation: %s", error.message)
        callback(error)
      }
      3 -> {
        val error = value as CommandError
        // Logged at debug level together with the HTTP status, unlike the error-level logs of
        // kinds 2 and 5.
        Timber.d("Failed to resolve user token from MUAT: ${error.message} (HTTP ${error.status})")
        // The callback gets an AppSessionResult built by muatFailure rather than the raw error;
        // kind 4 differs only in using generalFailure and not logging.
        callback(AppSessionResult.muatFailure(error))
      }
      4 -> {
        val error = value as CommandError
        callback(AppSessionResult.generalFailure(error))
      }
      5 -> {
        val error = value as CommandError
        Timber.e("Failed to fetch the space: %s", error.message)
        callback(error)
      }
      6 -> {
        val error = value as CommandError
        callback(error)
      }
      7 -> {
        val error = value as CommandError
        callback(error)
      }
      8 -> {
        val error = value as CommandError
        callback(error)
      }
      9 -> {
        val result = value as DeepLinkResult
        callback(result)
      }
      10 -> {
        val result = value as DeepLinkResult
        callback(result)
      }
      11 -> {
        val error = value as CommandError
        callback(error)
      }
      12 -> {
        val list = value as ListData<*>
        callback(list)
      }
      13 -> {
        val error = value as CommandError
        callback(error)
      }
      14 -> {
        val error = value as CommandError
        callback(error)
      }
      15 -> {
        val list = value as ListData<*>
        callback(list)
      }
      16 -> {
        val error = value as CommandError
        callback(error)
      }
      17 -> {
        val error = value as CommandError
        callback(error)
      }
      18 -> {
        val list = value as ListData<*>
        callback(list)
      }
      19 -> {
        val error = value as CommandError
        callback(error)
      }
      20 -> {
        val error = value as CommandError
        callback(error)
      }
      21 -> {
        val list = value as ListData<*>
        callback(list)
      }
      22 -> {
        val error = value as CommandError
        callback(error)
      }
      23 -> {
        val error = value as CommandError
        callback(error)
      }
      24 -> {
        val list = value as ListData<*>
        callback(list)
      }
      25 -> {
        val error = value as CommandError
        callback(error)
      }
      26 -> {
        val error = value as CommandError
        callback(error)
      }
      27 -> {
        val error = value as CommandError
        callback(error)
      }
      else -> {
        // Any kind outside 0 to 27 is treated as an error and forwarded unchanged.
        val error = value as CommandError
        callback(error)
      }
    }
  }
}
