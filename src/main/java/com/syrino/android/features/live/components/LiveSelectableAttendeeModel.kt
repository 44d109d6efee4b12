package com.syrino.android.features.live.components

import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.ui.components.SelectableMemberModel

/**
 * One attendee of a live broadcast in a pick list (for example who to invite on stage); the
 * selection and enabled state come from [SelectableMemberModel].
 */
class LiveSelectableAttendeeModel(val attendeeData: LiveAttendeeData) :
    SelectableMemberModel(attendeeData.person)
