/*
 * Handles single-value callbacks by kind, each branch casting the value to the type it expects.
 * CommandError values are logged or shown in a dialog or a toast. FlexSpace values open an about
 * screen. A Conversation or a PairConversationDetailFragment leads to a pair conversation screen
 * being shown. A PersonGutterModel opens a profile, and a String goes to URL handling. The class
 * holds only kind, so every branch works from the value alone and shared utilities. Any kind above
 * 28 falls through to the error dialog.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

class ConversationErrorConsumer(
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(error: Any?) {
        when (kind) {
            0 -> error as CommandError
            1 -> DialogUtil.showError(error as CommandError)
            2 -> AboutFlexSpaceFragment.create(error as FlexSpace).show()
            3 -> Timber.e("Error refreshing flex space: ${error as CommandError}")
            4 -> AboutFlexSpaceFragment.create(error as FlexSpace).show()
            5 -> error as CommandError
            6 -> Timber.e(error as CommandError)
            7 -> error as CommandError
            8 -> error as Conversation
            // beginCreate takes a callback, which shows the fragment once it has been created.
            9 -> PairConversationDetailFragment
                .beginCreate(error as Conversation) { it.show() }
            10 -> DialogUtil.showError(error as CommandError)
            11 -> (error as PairConversationDetailFragment).show()
            12 -> DialogUtil.showError(error as CommandError)
            13 -> error as CommandError
            14 -> {
                // This opens the profile from the person's id alone, without the scroll target or
                // gamification source that other profile navigations pass.
                val sender = (error as PersonGutterModel).person
                sendNavigationCommand(NavigateToProfile(sender.id))
            }
            15 -> UrlUtil.handleUrl(error as String)
            // goBack runs from the dialog's callback, so this error also leaves the current
            // screen.
            16 -> DialogUtil.showError(error as CommandError) { goBack() }
            17 -> AboutFlexSpaceFragment.create(error as FlexSpace).show()
            18 -> error as CommandError
            19 -> AboutFlexSpaceFragment.create(error as FlexSpace).show()
            20 -> error as CommandError
            21 -> DialogUtil.showError(error as CommandError)
            22 -> error as CommandError
            23 -> error as CommandError
            24 -> (error as PairConversationDetailFragment).show()
            25 -> ToastUtil.showError(error as CommandError)
            26 -> error as CommandError
            27 -> DialogUtil.showError(error as CommandError)
            28 -> DialogUtil.showError(error as CommandError)
            else -> DialogUtil.showError(error as CommandError)
        }
    }
}
