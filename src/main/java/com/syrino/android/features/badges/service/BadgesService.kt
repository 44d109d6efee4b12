package com.syrino.android.features.badges.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.result.SimpleResult

/** Badge look-ups as suspend calls; a badge is a segment of the network's badge custom field. */
interface BadgesService {

    /** One page of the badges [memberId] holds in custom field [customFieldId]. */
    suspend fun getMemberBadges(memberId: Long, customFieldId: Long, page: Int, perPage: Int): SimpleResult<ListData<SegmentData>, CommandError>

    /** The badge [badgeId]. */
    suspend fun getBadge(badgeId: Long): SimpleResult<SegmentData, CommandError>
}
