package com.syrino.android.features.course.components

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.services.CourseProgressService
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the table of contents of course space [space] for a [TableOfContentsComposite]: loads the
 * contents and progress through a [TableOfContentsFragmentViewModel] and says where the member goes
 * on from.
 */
class TableOfContentsDriver(
    private val space: FlexSpace,
    service: CourseProgressService,
    scope: CoroutineScope,
)
{
    /** Where the member stands in the course. */
    class CourseState(
        /** The lessons and quizzes, in order. */
        val courseContentPosts: List<CourseContentTinyData>,
        /** The link of the item to go on with: the last viewed one, else the first not completed. */
        val currentPostLink: String,
    )

    val viewModel = TableOfContentsFragmentViewModel(space, service, scope)

    /** Nothing was shown yet; cleared once the contents are drawn. */
    var isPending: Boolean = true

    val isLoading: Boolean
        get() = viewModel.screenModel.value.isLoading

    fun space(): FlexSpace = space

    fun course(): CourseState
    {
        val result = viewModel.lastResult
        val posts = result?.content?.items?.filterIsInstance<CourseContentTinyData>().orEmpty()
        val progress = result?.progress
        val current = posts.firstOrNull { it.id == progress?.lastViewedId }
            ?: posts.firstOrNull { !it.completed && it.id !in progress?.completedIds.orEmpty() }
            ?: posts.firstOrNull()
        return CourseState(posts, current?.let { "posts/${it.id}" }.orEmpty())
    }

    fun getCourse(): CourseState = course()
}
