/*
 * A no-argument callback that runs a deferred action chosen by kind against target, using arg as a
 * code or value. Some kinds act only when arg has one specific value and otherwise do nothing.
 * Others pass arg through, as a tab index or a progress value. Every kind returns Unit.
 */
package app.welcome

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeProgressModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

class DeferredCallback(val target: Any, val arg: Int, val kind: Int) : () -> Any? {

    /**
     * The same callback built with the integer first; only the parameter order differs.
     */
    constructor(arg: Int, target: Any, kind: Int) : this(target, arg, kind)

    // kind selects which deferred action runs against target
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 acts only for arg 2. It flags the congratulations screen when the
                // checklist is complete and no full-screen dialog is already showing.
                if (arg == 2) {
                    val fragment = target as WelcomeChecklistFragment
                    if (fragment.welcomeChecklist.isComplete() && !FullScreenContainerDialog.isShowing()) {
                        fragment.showCongratulationsNeeded = true
                    }
                }
            }
            1 -> {
                if (arg == 0) {
                    (target as FlexSpaceFragment).component.model.markDirty()
                }
            }
            // Here arg is used directly as the tab index to select.
            2 -> {
                (target as GiftTransactionsFragment).viewModel.setSelectedTabIndex(arg)
            }
            3 -> {
                if (arg == 0) {
                    (target as GlobalLiveItemComponent).updateMemberCount()
                }
            }
            4 -> {
                (target as ProgressRequestBody).progressConsumer.accept(arg)
            }
            5 -> {
                // Completion is read from the current network's checklist, not from target.
                if (arg.isEqualAny(2)) {
                    val isComplete = Network.current().welcomeChecklist.isComplete()
                    val model = target as WelcomeProgressModel
                    if (isComplete) {
                        model.signalOnChecklistComplete()
                    }
                    // markDirty runs after the completion signal and runs whether or not the
                    // checklist is complete.
                    model.markDirty()
                }
            }
            else -> {
                if (arg.isEqualAny(1)) {
                    (target as ChecklistItemModel).markDirty()
                }
            }
        }
        return Unit
    }
}
