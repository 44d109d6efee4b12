package com.syrino.android.features.invite.screens

import com.syrino.android.features.invite.data.AmbassadorLevel

/**
 * The rewards of an ambassador level the member reached. [LevelDetailFragment] shows them (the
 * level, its reward and the referral link to reach the next one), so this opens that screen.
 */
object AmbassadorRewardsFragment {

    @JvmStatic
    fun create(ambassadorLevel: AmbassadorLevel, spaceId: Long): LevelDetailFragment =
        LevelDetailFragment.create(ambassadorLevel.id, spaceId)
}
