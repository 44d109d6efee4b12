package com.syrino.android.features.badges.components.models

import androidx.compose.runtime.Immutable
import com.syrino.android.data.json.space.SegmentData

/** One badge in a member's badge list: the badge (a segment of the badge field) and how many hold it. */
@Immutable
data class BadgeListItemModel(
    val badgeId: Long,
    val name: String,
    val memberCount: Int,
) {
    companion object {
        @JvmStatic
        fun from(segment: SegmentData): BadgeListItemModel =
            BadgeListItemModel(segment.id, segment.name, segment.memberCount)
    }
}
