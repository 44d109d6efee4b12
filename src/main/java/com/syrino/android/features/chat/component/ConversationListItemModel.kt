package com.syrino.android.features.chat.component

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One row of a list of conversations: the conversation and what a tap on it does. */
class ConversationListItemModel(conversation: Conversation = Conversation.empty()) :
    BaseComponentModel<ConversationListItemModel>()
{
    var conversation: Conversation = conversation

    /** Receives the row's conversation when the row is tapped; null leaves it not clickable. */
    var onClickHandler: MNConsumer<Conversation>? = null
}
