package com.syrino.android.app.models.spaces

import com.syrino.android.features.invite.data.AmbassadorLevel
import java.io.Serializable

/** The levels of a network's ambassador program, ordered by the referrals each needs. */
class AmbassadorLevels(levels: List<AmbassadorLevel>) : Iterable<AmbassadorLevel>, Serializable
{
    val ambassadorLevels: List<AmbassadorLevel> = levels.sortedBy { it.minimumReferral }

    override fun iterator(): Iterator<AmbassadorLevel> = ambassadorLevels.iterator()
}
