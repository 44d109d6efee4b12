package com.syrino.android.features.live.constants

import com.syrino.android.app.models.strings.MNString

/**
 * The part a person plays in a live broadcast, in the order the participant list shows them;
 * [value] is the section title over them.
 */
enum class LiveBroadcastRole(val value: MNString)
{
    HOST(MNString.fromString("Hosts")),
    SPEAKER(MNString.fromString("Speakers")),
    INVITEE(MNString.fromString("Invited")),
    VIEWER(MNString.fromString("Viewers")),
}
