/*
 * Runs one of three actions on the debug console fragment's console view, picked by the integer
 * type fixed at construction. The gutter model passed to acceptThrows is cast but otherwise
 * unused.
 */
package app.debug

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable

class DebugConsoleActions(
    val fragment: DebugConsoleFragment,
    val type: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        // Only 0 and 1 are matched, so any other type, for example 5 or -1, pastes clipboard text.
        when (type) {
            // Scroll to the end of the console
            0 -> {
                // The cast result is discarded; it only checks the argument and throws
                // ClassCastException if another model arrives.
                t as TextGutterModel

                fragment.console.apply {
                    requestFocus()
                    scrollToEnd()
                }
            }
            // Open the keyboard for the console
            1 -> {
                t as IconGutterModel

                fragment.console.apply {
                    AppUtil.showKeyboard(this)
                    requestFocus()
                }
            }
            // Paste the clipboard text into the console
            else -> {
                t as IconGutterModel

                fragment.console.apply {
                    inputFromText(AppUtil.getClipboardText())
                    requestFocus()
                }
            }
        }
    }
}
