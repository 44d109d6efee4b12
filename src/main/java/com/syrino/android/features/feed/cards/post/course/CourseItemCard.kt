package com.syrino.android.features.feed.cards.post.course

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.models.ArticleCard

/** A post of a course: a lesson, a quiz or a section's page. */
open class CourseItemCard(feedData: FeedData) : ArticleCard(feedData)
{
    companion object
    {
        private const val TYPE_LESSON = "article"

        /** The card of no course item, e.g. when a screen's argument is missing. */
        @JvmStatic
        fun empty(): CourseItemCard = CourseItemCard(FeedData())
    }

    /** Lessons are the course's articles; quizzes and pages are not lessons. */
    val isCourseLesson: Boolean
        get() = postType == TYPE_LESSON
}
