/*
 * Composable that registers a back callback with the surrounding back dispatcher, casting the
 * stored untyped callback to the plain or flow-taking suspend shape that the chosen handler needs.
 */
package app.compose.callbacks

import androidx.activity.BackEventCompat
import androidx.activity.compose.BackHandler
import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow

/**
 * Shows a back handler; kind 0 uses [BackHandler], any other kind uses [PredictiveBackHandler].
 */
public class BackHandlerContent(
  @JvmField public val enabled: Boolean,
  @JvmField public val callback: Function<*>,
  @JvmField public val kind: Int,
) {
  @Suppress("UNCHECKED_CAST")
  @Composable
  public operator fun invoke() {
    // While enabled is false the handler stays in composition but does not take back presses.
    when (kind) {
      0 -> BackHandler(enabled, callback as () -> Unit)
      else -> PredictiveBackHandler(enabled, callback as suspend (Flow<BackEventCompat>) -> Unit)
    }
  }
}
