package com.syrino.android.features.course.services

import com.syrino.android.features.course.data.CourseProgressAndContent

/** Reads a course space's table of contents together with the member's progress through it. */
interface CourseProgressService
{
    /** The progress and the table of contents of course space [spaceId]; throws on failure. */
    suspend fun getProgressAndContent(spaceId: Long): CourseProgressAndContent
}
