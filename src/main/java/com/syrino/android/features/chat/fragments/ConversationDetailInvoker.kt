/*
 * Dispatches one-argument callbacks for the conversation detail fragment by kind, casting the
 * argument per branch: 0 opens a user's profile, 1 writes composer text into the draft, 2 loads a
 * display name, and 3 and any other value pass a Conversation to the long-click and click
 * handlers.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.launch

class ConversationDetailInvoker(
    val fragment: BaseConversationDetailFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        with(fragment) {
            when (kind) {
                0 -> {
                    val userId = p1 as Long
                    sendNavigationCommand(
                        NavigateToProfile(
                            userId,
                            ProfileScrollTarget.DEFAULT,
                            false,
                            GamificationSource(GamificationEntityType.CHAT, conversation.id)
                        )
                    )
                }
                1 -> {
                    val model = composer.model
                    // markDirty follows so the composer model is flagged as changed once the draft
                    // text has been replaced.
                    model.draft.updateContent(p1 as String)
                    model.markDirty()
                }
                2 -> {
                    val userId = p1 as Long
                    // The name lookup is a suspend call, so it runs in the fragment's
                    // lifecycleScope and ends with that lifecycle; username is set only when it
                    // completes.
                    lifecycleScope.launch {
                        username = conversation.getPrivateDisplayName(userId)
                    }
                }
                3 -> onChatMessageLongClickHandler(p1 as Conversation)
                else -> onChatMessageClickHandler(p1 as Conversation)
            }
        }
    }
}
