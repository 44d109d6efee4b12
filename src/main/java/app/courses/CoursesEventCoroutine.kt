package app.courses

import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import kotlinx.coroutines.flow.update
import timber.log.Timber

/** A "new coursework" event marks its space as having new coursework (read by the course indicator). */
suspend fun CoursesPusherEventListener.CoursesEventCoroutine(data: NewCourseworkEventData)
{
    if (data.spaceId < 0) return
    Timber.d("New coursework in space %d (course %d)", data.spaceId, data.courseId)
    _spacesWithNewCoursework.update { it + data.spaceId }
}
