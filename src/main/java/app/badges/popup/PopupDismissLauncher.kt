/*
 * Callback that, each time it is invoked, launches a coroutine in the given scope to run the
 * layout state's dismiss with onDismiss.
 */
package app.badges.popup

import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PopupDismissLauncher(private val scope: CoroutineScope, private val layoutState: PopupLayoutState, private val onDismiss: () -> Unit) : () -> Unit {
        override fun invoke() {
            scope.launch {
                layoutState.dismiss(onDismiss)
            }
        }
    }
