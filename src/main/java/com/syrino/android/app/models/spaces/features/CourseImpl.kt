package com.syrino.android.app.models.spaces.features

import app.course.callbacks.CourseDataConsumer
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The course of space [parentId]: its lessons as last loaded ([courseContent]) and the current
 * user's progress through them.
 */
class CourseImpl(override val parentId: Long) : Course
{
    /** The course's lessons, empty until loaded (and again right after a restart). */
    var courseContent: ListData<CourseContentTinyData> = ListData()

    /** The current user's progress, empty until loaded. */
    var courseProgress: CourseProgressData = CourseProgressData()
        private set

    override fun getPostSiloPart(promptType: String?, part: SiloData.SiloPart): String =
        (Spaces.get(parentId) as? FlexSpaceImpl)?.data?.courseSilos
            ?.firstOrNull { it.type == promptType }?.get(part).orEmpty()

    /**
     * Loads the lessons, then the member's progress; both are kept here before [onSuccess] runs
     * (the first commit's CourseDataConsumer: 0 keeps the lessons, 2 the progress).
     */
    override fun fetchSupplementalCourseData(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        NetworkPresenter.getCourseContent(handler, parentId, CourseDataConsumer(this, MNAction {
            NetworkPresenter.getCourseProgress(handler, parentId, CourseDataConsumer(this, MNAction { MNCallback.safeInvoke(onSuccess) }, 2), onError)
        }, 0), onError)
    }

    /** Takes the server's latest [progress] of the current user. */
    fun updateCourseProgress(progress: CourseProgressData)
    {
        Timber.d("Course of space %d: %d/%d done", parentId, progress.completedCount, progress.totalCount)
        courseProgress = progress
    }
}
