package com.syrino.android.extensions

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User

/**
 * The line under a person's name where [space]'s people are listed: the signed-in member's role
 * there when they host or moderate it, otherwise the person's mini bio (blank when they have none).
 */
fun PersonThinData.getAttributionTitle(space: OwnableSpace): MNString
{
    if (User.hasCurrent() && User.current().isSelf(this))
    {
        when
        {
            space.isHost -> return MNString.fromStringRes(R.string.host)
            space.isModerator -> return MNString.fromStringRes(R.string.moderator)
        }
    }
    return MNString.fromString(miniBio)
}
