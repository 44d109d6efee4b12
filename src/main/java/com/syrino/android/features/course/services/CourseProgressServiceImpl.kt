/*
 * Turns two callback-based NetworkPresenter requests into one suspending call. Each request
 * suspends the coroutine until its success consumer resumes it with the data, or until its error
 * consumer resumes it with the CommandError as an exception. The requests run one after the other,
 * so the contents are requested only after the progress has arrived. A progress failure therefore
 * throws before the contents are requested at all.
 */
package com.syrino.android.features.course.services

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.course.data.CourseProgressAndContent
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Fetches progress, then contents, through [NetworkPresenter]; a failure of either throws it. */
class CourseProgressServiceImpl : CourseProgressService
{
    override suspend fun getProgressAndContent(spaceId: Long): CourseProgressAndContent
    {
        val progress = suspendCancellableCoroutine<CourseProgressData> { continuation ->
            NetworkPresenter.getCourseProgress(null, spaceId,
                MNConsumer<CourseProgressData> { continuation.resume(it) },
                MNConsumer<CommandError> { continuation.resumeWithException(it) })
        }
        val content = suspendCancellableCoroutine<ListData<CourseContentTinyData>> { continuation ->
            NetworkPresenter.getCourseContent(null, spaceId,
                MNConsumer<ListData<CourseContentTinyData>> { continuation.resume(it) },
                MNConsumer<CommandError> { continuation.resumeWithException(it) })
        }
        // Pairs the two responses as they arrived; neither is checked for emptiness here.
        return CourseProgressAndContent(progress, content)
    }
}
