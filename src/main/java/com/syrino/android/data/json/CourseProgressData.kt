package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The current user's progress through a course.
 */
class CourseProgressData : JsonData()
{
    @SerializedName("completed_count") var completedCount: Int = 0
    @SerializedName("total_count") var totalCount: Int = 0
    @SerializedName("completed_ids") var completedIds: List<Long> = emptyList()
    @SerializedName("last_viewed_id") var lastViewedId: Long = -1

    /**
     * Whole percent done; 0 for a course without content.
     */
    val percentComplete: Int
        get() = if (totalCount > 0) completedCount * 100 / totalCount else 0

    override fun isEmpty(): Boolean = totalCount <= 0 && completedIds.isEmpty()
}
