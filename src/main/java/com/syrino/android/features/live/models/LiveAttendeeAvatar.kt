package com.syrino.android.features.live.models

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.data.LiveAttendeeData

/**
 * The avatar of one attendee of a live broadcast; [id] is the attendee record id, not the
 * person's.
 */
class LiveAttendeeAvatar : Avatar(), ParticipantItem
{
    override var id: Long = -1

    var isHost: Boolean = false

    var isInvitee: Boolean = false

    /** Only a plain viewer can be invited on stage: not a host, not already invited. */
    val invitable: Boolean
        get() = !isHost && !isInvitee

    override fun toString(): String = "LiveAttendeeAvatar(id=$id, person=${person.id})"

    companion object
    {
        /** The avatar of [data], tracked with [mode]; [isInvitee] marks someone asked on stage. */
        @JvmStatic
        @JvmOverloads
        fun create(
            data: LiveAttendeeData,
            mode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY,
            isInvitee: Boolean = data.isInvitee,
        ): LiveAttendeeAvatar = LiveAttendeeAvatar().also {
            it.id = data.id
            // Older answers carry only the user id and name, not the person.
            it.person = data.person.takeUnless { p -> p.isEmpty() }
                ?: PersonThinData().apply { id = data.userId; firstName = data.name }
            it.avatarUrl = it.person.avatarUrl
            it.miniAvatarUrl = it.person.miniAvatarUrl
            it.updateTrackingMode = mode
            it.isHost = data.isHost
            it.isInvitee = isInvitee
        }
    }
}
