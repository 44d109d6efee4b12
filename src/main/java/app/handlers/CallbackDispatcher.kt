package app.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer of request outcomes; [caseId] picks the branch, [target] and [argument] are what it
 * works on. The same cases are in ConversationBodyContent, which is not built yet.
 */
class CallbackDispatcher(
    val target: Any,
    val argument: Any,
    val caseId: Int,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(o: Any) {
        when (caseId) {
            // A saved network was removed from the switcher (or its removal failed).
            17 -> {
                val result = o as AppSessionResult
                val page = target as SwitcherPageFragment
                val item = argument as MenuItemComponent
                // The loading dialog closes before either outcome is handled.
                LoadingDialog.close()
                if (result.isSuccess) {
                    Timber.d("Network Removed. Refreshing List...")
                    page.listComponent.removeChild(item)
                    page.renderAndPopulate()
                } else {
                    Timber.w("Failed to remove network: " + result.originalError.message)
                    DialogUtil.showError(result.originalError)
                }
            }
            // Committing a comment draft failed: the screen takes requests again, the caller's
            // action runs and the error is shown.
            28 -> {
                val error = o as CommandError
                (target as PostDetailFragment).pendingRequest = false
                MNCallback.safeInvoke(argument as MNAction)
                DialogUtil.showError(error)
            }
            else -> throw IllegalArgumentException("CallbackDispatcher: unknown case $caseId")
        }
    }
}
