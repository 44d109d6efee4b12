package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The sender line above a run of chat messages: who sent them, when (if timestamps are shown),
 * and what a tap on the sender does.
 */
class ChatAttributionModel : BaseComponentModel<ChatAttributionModel>()
{
    var member: PersonThinData = PersonThinData()

    /** The send time as the server sent it; shown only when [hasTimestamp]. */
    var timestamp: String = ""
    var hasTimestamp: Boolean = false
    var hasShadow: Boolean = false

    /** How the sender's avatar follows their status (presence, blocked...). */
    var updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.BLOCKED_ONLY

    /** Receives the sender's id when the line is tapped; null leaves it not clickable. */
    var onUserProfileClickHandler: MNConsumer<Long>? = null
}
