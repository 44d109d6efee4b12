/*
 * Serializable action tied to a WelcomeChecklistComposite. Kind 0 shows the checklist completion
 * dialog unless a full-screen dialog is already up, then toggles the checklist model's visibility.
 * Any other kind signals completion on the model and removes the composite.
 */
package app.delayed

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

import java.io.Serializable

class WelcomeChecklistAction(
    private val composite: WelcomeChecklistComposite,
    private val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                if (!FullScreenContainerDialog.isShowing()) {
                    // The dialog's callback is NavigationAction kind 0, which backs out of the
                    // welcome checklist fragment if it is on screen.
                    WelcomeChecklistCompleteDialog.create(
                        NavigationAction(
                            0
                        )
                    ).show()
                }
                // Toggled whether or not the dialog was shown.
                composite.model.toggleGone()
            }

            else -> {
                composite.model.signalOnChecklistComplete()
                composite.removeComponent(composite)
            }
        }
    }
}
