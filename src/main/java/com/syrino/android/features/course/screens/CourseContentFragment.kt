/*
 * Fetches a course's contents in a coroutine tied to the fragment's lifecycle and adds one card
 * per lesson or quiz, with a spinner placeholder shown until the fetch ends either way. An
 * optional current post card, stored serialized in the arguments, adds a "go on" card above the
 * spinner. A new service instance is made on each setup and nothing is cached, so every run of
 * onSetupComponents fetches again.
 */
package com.syrino.android.features.course.screens

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.callbacks.CallbackDispatcher
import app.dispatch3.CallbackConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.fragments.component.SimpleComponentFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The contents of a course space as a list of cards, each opening its lesson or quiz
 * (CallbackConsumer kind 0); with a current post, a card on top goes on from it (CallbackDispatcher
 * kind 29).
 */
class CourseContentFragment : SimpleComponentFragment()
{
    companion object
    {
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_CARD = "post_card"

        @JvmStatic
        fun create(space: FlexSpace, current: PostCard? = null): CourseContentFragment =
            CourseContentFragment().apply {
                // The space id is always stored; the post card is stored only when given, so
                // reading its key back yields the null default.
                arguments = bundleOf(ARG_SPACE_ID to space.id).also { if (current != null) it.putSerializable(ARG_CARD, current) }
            }
    }

    val courseSpace: FlexSpace
        get() = FlexSpace.get(arguments?.getLong(ARG_SPACE_ID) ?: -1L)

    /** The space whose course the screen shows, under the name the navigation reads. */
    val courseContext: FlexSpace
        get() = courseSpace

    /** The "go on" card; busy while the next item is being opened. */
    val navigationCardModel = ActionCardModel()

    override fun onSetupComponents()
    {
        getArgumentSafe<PostCard?>(ARG_CARD, null)?.let { card ->
            navigationCardModel.title = card.postTypeFriendly
            // Captures the card read from the arguments, so the dispatcher receives the post
            // exactly as it was stored.
            navigationCardModel.onClickHandler = MNConsumer { CallbackDispatcher(this, card, 29).accept(null) }
            addBodyComponent(ActionCardComponent(navigationCardModel))
        }
        val placeholder = PlaceholderComponent.defaultSpinnerPlaceholder()
        addBodyComponent(placeholder)
        // Runs in lifecycleScope, so the fetch is cancelled when the fragment's lifecycle is
        // destroyed; the cancellation is rethrown below.
        lifecycleScope.launch {
            try
            {
                val result = CourseProgressServiceImpl().getProgressAndContent(courseSpace.id)
                // Cards are added in list order after the spinner; items of any other type are
                // skipped.
                result.content.items.filterIsInstance<CourseContentTinyData>().forEach { content ->
                    val model = ActionCardModel().apply {
                        title = MNString.fromString(content.title)
                        onClickHandler = MNConsumer { CallbackConsumer(this@CourseContentFragment, content, 0).accept(null) }
                    }
                    addBodyComponent(ActionCardComponent(model))
                }
            }
            catch (e: CancellationException)
            {
                throw e
            }
            catch (e: Exception)
            {
                // On failure no content cards are added; the "go on" card, if present, stays.
                Timber.w(e, "Could not load the contents of course ${courseSpace.id}")
            }
            finally
            {
                // Runs on success, failure and cancellation alike, so the spinner never outlives
                // the fetch.
                removeBodyComponent(placeholder)
            }
        }
    }
}
