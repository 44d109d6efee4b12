package com.syrino.android.features.badges.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.repositories.Segments
import com.syrino.android.data.result.SimpleResult

/** Reads one badge (a segment of the badge field) through [segments]. */
class GetBadgeUseCaseImpl(private val segments: Segments)
{
    suspend operator fun invoke(badgeId: Long): SimpleResult<SegmentData, CommandError> = segments.getBadge(badgeId)
}
