package com.syrino.android.data.constants

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/** The post types the server sends (post.type) and their names as shown to the user. */
object PostType
{
    const val POST = "post"
    const val ARTICLE = "article"
    const val EVENT = "event"
    const val POLL = "poll"
    const val TIP = "tip"
    const val INTRODUCTION = "introduction"
    const val QUIZ = "quiz"
    const val SPACE_PAGE = "space_page"
    const val EVENT_PAGE = "event_page"
    const val QUESTION = "question"

    /** The singular name of [type]; an unknown type is called a post. */
    @JvmStatic
    fun getDisplayString(type: String?): MNString = MNString.fromStringRes(
        when (type)
        {
            ARTICLE -> R.string.post_type_article
            EVENT, EVENT_PAGE -> R.string.post_type_event
            POLL -> R.string.post_type_poll
            TIP -> R.string.post_type_tip
            INTRODUCTION -> R.string.post_type_introduction
            QUIZ -> R.string.post_type_quiz
            SPACE_PAGE -> R.string.post_type_page
            QUESTION -> R.string.post_type_question
            else -> R.string.post_type_post
        }
    )

    /** The plural name of [type]; an unknown type is called posts. */
    @JvmStatic
    fun getPluralDisplayString(type: String?): MNString = MNString.fromStringRes(
        when (type)
        {
            ARTICLE -> R.string.post_type_plural_article
            EVENT, EVENT_PAGE -> R.string.post_type_plural_event
            POLL -> R.string.post_type_plural_poll
            TIP -> R.string.post_type_plural_tip
            INTRODUCTION -> R.string.post_type_plural_introduction
            QUIZ -> R.string.post_type_plural_quiz
            SPACE_PAGE -> R.string.post_type_plural_page
            QUESTION -> R.string.post_type_plural_question
            else -> R.string.post_type_plural_post
        }
    )
}
