package com.syrino.android.features.chat.component.detail

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The line between runs of chat messages far apart in time: the time of the run below it (shown
 * only when [hasTimestamp]), drawn with a soft shadow when [hasShadow].
 */
class ChatSeparatorModel : BaseComponentModel<ChatSeparatorModel>()
{
    /** The send time as the server sent it. */
    var timestamp: String = ""
    var hasTimestamp: Boolean = false
    var hasShadow: Boolean = false
}
