package com.syrino.android.data.constants

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * What the user is doing to a recurring event when asked whether it applies to one instance or
 * the whole series (DialogUtil.showSingleVsAllInstanceDialog).
 */
object RepeatEventAction
{
    const val RSVP = 1
    const val ADD_TO_CALENDAR = 2
    const val EDIT = 3
    const val DELETE = 4
    const val MESSAGE = 5
    const val SETTINGS = 6

    /** The question the prompt asks for [action]. */
    @JvmStatic
    fun getDisplayString(action: Int): MNString = MNString.fromStringRes(
        when (action)
        {
            RSVP -> R.string.repeat_event_action_rsvp
            ADD_TO_CALENDAR -> R.string.repeat_event_action_add_to_calendar
            EDIT -> R.string.repeat_event_action_edit
            DELETE -> R.string.repeat_event_action_delete
            MESSAGE -> R.string.repeat_event_action_message
            SETTINGS -> R.string.repeat_event_action_settings
            else -> R.string.repeat_event_action_default
        }
    )
}
