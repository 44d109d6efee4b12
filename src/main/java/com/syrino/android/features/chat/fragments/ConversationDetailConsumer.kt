/*
 * Routes two-argument callbacks from the conversation detail screen by kind: 0 starts a file
 * picker for an attachment, 1 passes the typing flag to the conversation, and any other value
 * opens the profile of an avatar's person. Each branch casts both untyped arguments to the types
 * it expects, so a mismatch throws ClassCastException.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import android.net.Uri
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

class ConversationDetailConsumer(
    val fragment: BaseConversationDetailFragment,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(p1: Any?, p2: Any?) {
        with(fragment) {
            when (kind) {
                0 -> {
                    p1 as ComposerBarModel
                    p2 as MNConsumer<Uri?>
                    Timber.d("File Attachment Button Clicked...")

                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "*/*"
                    }

                    val requestCode = IdFactory.generateActivityResultRequestCode()
                    FullScreenContainerDialog.getInstance()

                    // The handler is registered before the picker starts, so a result coming back
                    // with this request code can reach the Uri consumer given as p2.
                    setActivityResultHandler(ActivityResultConsumer(requestCode, p2, 0))
                    startActivityForResult(intent, requestCode)
                }
                1 -> {
                    p1 as ComposerBarModel
                    conversation.signalTyping(p2 as Boolean)
                }
                else -> {
                    p1 as AvatarBarModel
                    // A null avatar, or one whose person is null, makes this branch do nothing;
                    // otherwise the profile opens with the chat's id as its gamification source.
                    p2 as Avatar?
                    p2?.person?.let { sender ->
                        sendNavigationCommand(
                            NavigateToProfile(
                                sender.id,
                                ProfileScrollTarget.DEFAULT,
                                false,
                                GamificationSource(GamificationEntityType.CHAT, conversation.id)
                            )
                        )
                    }
                }
            }
        }
    }
}
