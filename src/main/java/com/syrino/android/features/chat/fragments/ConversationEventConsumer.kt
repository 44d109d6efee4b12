/*
 * Routes UI and data events from a conversation detail screen to the owning fragment. The
 * eventType fixed at construction chooses the handler. Each numbered branch casts the input to the
 * type that event delivers, acts on the fragment's conversation, view model or components, and
 * returns. Any other eventType falls through to the tail, which treats the input as an updated
 * Conversation. Follow-up work is passed on as BaseConversationDetailAction or
 * ConversationErrorConsumer objects carrying their own numeric codes, so this class only
 * dispatches.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

/**
 * Holds the fragment itself rather than its data, so every branch reads the fragment's current
 * conversation at the moment the event arrives.
 */
class ConversationEventConsumer(
    val fragment: BaseConversationDetailFragment,
    val eventType: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(input: Any) {
        when (eventType) {
            0 -> {
                // The bare cast only checks the input type; a mismatched event throws
                // ClassCastException before the refresh runs.
                input as AvatarGutterModel
                // Refreshes the conversation's space, passing two error consumers coded 4 and 5.
                FlexSpace.refresh(
                    fragment,
                    fragment.viewModel.conversationId,
                    ConversationErrorConsumer(4),
                    ConversationErrorConsumer(5)
                )
                return
            }
            1 -> {
                (input as ComposerBarModel).apply {
                    // The busy flag stops a repeated tap from starting a second commit, and
                    // markBusy is set before any dialog or commit begins.
                    if (!isBusy) {
                        Timber.d("Composer Commit Button Clicked...")
                        markBusy()
                        // Only a conversation that is one-to-one, or whose root is, is asked for a
                        // paired member; group chats get null and skip the blacklist check.
                        val pairedMember =
                            if (fragment.conversation.isRootConversationSingleUser || fragment.conversation.isSingleUser()) {
                                fragment.conversation.getPairedMember()
                            } else {
                                null
                            }
                        if (pairedMember != null) {
                            // When the paired member is blacklisted, nothing is committed here; a
                            // warning dialog with actions 3 and 4 decides what follows.
                            if (AppSession.currentUser.hasBlacklistedMember(pairedMember.id)) {
                                DialogUtil.showChatBlockedMemberWarning(
                                    pairedMember,
                                    BaseConversationDetailAction(fragment, 3),
                                    BaseConversationDetailAction(fragment, 4)
                                )
                            } else {
                                fragment.commitComposerMessage(BaseConversationDetailAction(fragment, 5))
                            }
                        } else {
                            // Without a paired member the message is committed directly with
                            // action 6.
                            fragment.commitComposerMessage(BaseConversationDetailAction(fragment, 6))
                        }
                    }
                }
                return
            }
            2 -> {
                fragment.onMessage(input as ChatMessagePayload)
                return
            }
            3 -> {
                input as TypingEventData
                fragment.typingComponent.model.apply {
                    processTypingEvent(input)
                    // Hides the typing indicator once no user is still typing, and markDirty asks
                    // the component to redraw.
                    toggleGone(!anyUsersTyping)
                }.markDirty()
                // After 30 * 1000 = 30,000 ms (30 s), TypingExpiryRunnable receives this model and
                // event, even if no further typing event arrives.
                AppUtil.runAfterDelay(30 * 1000L, TypingExpiryRunnable(fragment.typingComponent.model, input, 0))
                return
            }
            4 -> {
                input as Boolean
                // An existing conversation is refreshed. A new one has nothing to refresh, so its
                // body component is dropped and only the title is recomputed.
                if (!fragment.conversation.isNew) {
                    fragment.refresh(
                        BaseConversationDetailAction(fragment, 2),
                        ConversationErrorConsumer(1)
                    )
                } else {
                    fragment.removeBodyComponent(fragment.bodyComponent)
                    fragment.updateTitle()
                }
                return
            }
            5 -> {
                input as Int
                (fragment.avatarBarComponent.model as AvatarBarModel).apply {
                    // Redraws the avatar bar and returns it to idle.
                    markDirty()
                    markIdle()
                }
                return
            }
            6 -> {
                input as AvatarBarModel
                // Opens the member list on its first tab (index 0), sized by the conversation's
                // member count; events 8 and 11 do the same from other components.
                ConversationMemberFragment.create(
                    conversationId = fragment.viewModel.conversationId,
                    initialTab = 0,
                    memberCount = fragment.conversation.memberCount
                ).show()
                return
            }
            7 -> {
                input as AvatarHeaderModel
                // When the conversation has no paired member, the tap does nothing.
                fragment.conversation.getPairedMember()?.let {
                    // The gamification source tags this profile visit with the chat entity type
                    // and this conversation's id; event 10 does the same for a tapped person.
                    sendNavigationCommand(
                        NavigateToProfile(
                            it.id,
                            bypassPreview = false,
                            gamificationSource = GamificationSource(GamificationEntityType.CHAT, fragment.conversation.id)
                        )
                    )
                }
                return
            }
            8 -> {
                input as AvatarHeaderModel
                ConversationMemberFragment.create(
                    conversationId = fragment.viewModel.conversationId,
                    initialTab = 0,
                    memberCount = fragment.conversation.memberCount
                ).show()
                return
            }
            9 -> {
                (input as AvatarHeaderModel)
                // Same refresh as event 0, but with error consumers coded 2 and 3.
                FlexSpace.refresh(
                    fragment,
                    fragment.viewModel.conversationId,
                    ConversationErrorConsumer(2),
                    ConversationErrorConsumer(3)
                )
                return
            }
            10 -> {
                sendNavigationCommand(
                    NavigateToProfile(
                        (input as PersonGutterModel).person.id,
                        bypassPreview = false,
                        gamificationSource = GamificationSource(GamificationEntityType.CHAT, fragment.conversation.id)
                    )
                )
                return
            }
            11 -> {
                input as TextGutterModel
                ConversationMemberFragment.create(
                    conversationId = fragment.viewModel.conversationId,
                    initialTab = 0,
                    memberCount = fragment.conversation.memberCount
                ).show()
                return
            }
        }

        // Reached only when eventType matched no numbered branch; the input must then be a
        // Conversation.
        val conversation =  input as Conversation

        fragment.updateTitle()
        // For a thread, the fragment's current message data is passed into the incoming
        // conversation's updateMessageData.
        if (conversation.isThread) {
            conversation.updateMessageData(fragment.conversation.messageData)
        }
    }

}
