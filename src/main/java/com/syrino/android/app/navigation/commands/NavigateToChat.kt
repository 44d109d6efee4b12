/*
 * A navigation command that wraps a Conversation and three flags, all false by default, and passes
 * its callbacks through to NavigationCommand.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType

class NavigateToChat(
    val conversation: Conversation,
    val refreshConversation: Boolean = false,
    val showParentIfThread: Boolean = false,
    val inputFocused: Boolean = false,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand,
    NetworkNavigationCommand {
    // Only a FLEX_SPACE conversation goes to the main tab; every other conversation type returns
    // false.
    override fun shouldBeHandledByMainTab(): Boolean =
        conversation.type == ConversationType.FLEX_SPACE
}
