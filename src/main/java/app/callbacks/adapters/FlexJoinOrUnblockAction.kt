/*
 * Runs one of two deferred actions, picked by kind and kept serializable. Kind 0 shows a dark
 * loading dialog and joins space id through NetworkPresenter, with ActionConsumer(12, action) as
 * the success handler and ErrorConsumer(14) as the error handler. Any other kind removes id from
 * the user's blacklisted posts map and then runs action.
 */
package app.callbacks.adapters

import app.actions2.ErrorConsumer
import app.callbacks3.ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

class FlexJoinOrUnblockAction(
    val target: Any,
    val id: Long,
    val action: MNAction,
    val kind: Int
) : MNAction, Serializable {
    @Throws(Throwable::class)
    override fun runThrows() {
        when (kind) {
            0 -> {
                // For kind 0, a string other than "FlexSpace" does nothing, and a target that is
                // not a String throws ClassCastException.
                if (target as String == "FlexSpace") {
                    LoadingDialog.showDark()
                    NetworkPresenter.joinFlexSpace(
                        FragmentNavigator.subscriptionHandler,
                        id,
                        ActionConsumer(12, action),
                        ErrorConsumer(14)
                    )
                }
            }
            else -> {
                (target as User).data.blacklistedPostsMap.remove(id)
                // Runs only after the removal.
                action.run()
            }
        }
    }
}
