package com.syrino.android.features.feed.components.coursework

import com.syrino.android.features.quiz.services.AttemptService
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A course lesson as its coursework card shows it: the lesson's card, the lesson after it in the
 * course (empty when it is the last) and, after a failed load, the action that loads it again.
 */
class CourseworkCompositeModel(
    /** Where a quiz lesson's attempts are started and handed in (the article card hands it in). */
    val attemptService: AttemptService = AttemptServiceImpl(),
) : BaseComponentModel<CourseworkCompositeModel>()
{
    lateinit var courseItemCard: CourseItemCard

    /** The next lesson of the course; empty when there is none (or it is not loaded yet). */
    var nextPost: PostData = PostData()

    /** Loads the card's data again after a failure; null while nothing failed. */
    var retryAction: MNAction? = null

    val hasNextPost: Boolean
        get() = nextPost.isNotEmpty()

    val hasCourseItemCard: Boolean
        get() = ::courseItemCard.isInitialized
}
