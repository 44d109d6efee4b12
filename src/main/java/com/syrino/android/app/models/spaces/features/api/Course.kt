package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.PostType
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The course feature: the space's lessons and the user's progress through them. */
interface Course : Feature
{
    /** The space's word for posts of [promptType] (e.g. "lesson"); blank when the space names none. */
    fun getPostSiloPart(promptType: String?, part: SiloData.SiloPart): String = ""

    /**
     * Loads what the space's about screen shows of the course besides the space (its lessons and
     * the member's progress), then runs [onSuccess]; a course with nothing to load runs it at once.
     */
    fun fetchSupplementalCourseData(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        MNCallback.safeInvoke(onSuccess)
    }

    /**
     * Opens course item [postId]: a quiz ([promptType] "quiz") on the quiz screen, any other item on
     * its post screen, then runs [onSuccess]; a failed fetch goes to [onError] (default: shown).
     */
    fun handleCourseworkNavigation(
        postId: Long,
        promptType: String?,
        onSuccess: MNAction? = null,
        onError: MNConsumer<CommandError>? = MNConsumer { DialogUtil.showError(it) },
    )
    {
        NetworkPresenter.getPost(null, postId, true, MNConsumer<PostData> { data ->
            if (PostType.QUIZ.equals(promptType, true)) QuizFragment.create(CourseItemCard(FeedData.fromPostData(data))).show()
            else PostDetailFragment.create(PostCard.create(data)).show()
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    companion object
    {
        /** The course of no space. */
        @JvmField
        val EMPTY: Course = object : Course {
            override val parentId: Long get() = -1
        }
    }
}
