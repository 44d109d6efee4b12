package com.syrino.android.features.indicators.presenters.network.pusher.events

import com.syrino.android.features.indicators.data.NewCourseworkEventData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Handles the realtime "new coursework" events: each marks its space as having new coursework,
 * which the space's course indicator reads from [spacesWithNewCoursework].
 */
class CoursesPusherEventListener(
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
)
{
    private val _spacesWithNewCoursework = MutableStateFlow<Set<Long>>(emptySet())
    val spacesWithNewCoursework: StateFlow<Set<Long>> = _spacesWithNewCoursework.asStateFlow()

    suspend fun CoursesEventCoroutine(data: NewCourseworkEventData)
    {
        if (data.spaceId < 0) return
        Timber.d("New coursework in space %d (course %d)", data.spaceId, data.courseId)
        _spacesWithNewCoursework.update { it + data.spaceId }
    }

    /** The member saw the course of [spaceId]. */
    fun markSeen(spaceId: Long)
    {
        _spacesWithNewCoursework.update { it - spaceId }
    }
}
