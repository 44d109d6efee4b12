package com.syrino.android.features.indicators.presenters.network.pusher.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Handles the realtime "new coursework" events: each marks its space as having new coursework,
 * which the space's course indicator reads from [spacesWithNewCoursework] (the event itself is
 * handled by app.courses.CoursesEventCoroutine).
 */
class CoursesPusherEventListener(
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
)
{
    internal val _spacesWithNewCoursework = MutableStateFlow<Set<Long>>(emptySet())
    val spacesWithNewCoursework: StateFlow<Set<Long>> = _spacesWithNewCoursework.asStateFlow()

    /** The member saw the course of [spaceId]. */
    fun markSeen(spaceId: Long)
    {
        _spacesWithNewCoursework.update { it - spaceId }
    }
}
