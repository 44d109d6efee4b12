/*
 * Renders nothing for whatever item value it is handed.
 */
package app.ui.bindings

import androidx.compose.runtime.Composable

object ComposeAdapterContentLambda {
  // Renders no content.
  @Composable
  operator fun invoke(it: Any) {
  }
}
