/*
 * Drives leaving a space from the space management screen in two steps held in one Serializable
 * class. Kind 0 marks the button busy and asks the fragment's view model to leave, and any other
 * kind, reached when leaving succeeds, marks the button idle and starts exit navigation.
 */
package settings.callbacks

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.LeaveSpaceFailureCallback
import kotlinx.coroutines.launch
import java.io.Serializable

class LeaveSpaceAction(
    private val model: LegacyButtonModel,
    private val fragment: SpaceManagementFragment,
    private val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                model.markBusy()
                // on success this action runs again with kind 1
                fragment.viewModel.leave(
                    fragment,
                    LeaveSpaceAction(
                        model,
                        fragment,
                        1
                    ),
                    LeaveSpaceFailureCallback(
                        model,
                        5
                    )
                )
            }

            else -> {
                model.markIdle()

                // execute is a suspend function, so it runs in the fragment's lifecycleScope,
                // which cancels it if the fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    SpaceExitNavigation(fragment).execute()
                }
            }
        }
    }
}
