package com.syrino.android.features.feed.components.polls

import android.os.Looper
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.syrino.android.testing.StandInServerTest
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A list poll in the network's feed: the member's tap on an option is their vote, once. */
@RunWith(RobolectricTestRunner::class)
class PollMultipleChoiceCompositeTest : StandInServerTest() {

    @Test
    fun aTappedOptionIsTheMembersVote() {
        val voter = server.memberIds()[4]
        signIn(voter)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        // The main tab opens on the network feed, the feed of every space.
        idleUntil { shown<BaseFeedFragment>(activity.supportFragmentManager)?.isResumed == true }
        val feed = shown<BaseFeedFragment>(activity.supportFragmentManager)!!
        idleUntil { feed.feedModel.items.any { it is PollMultipleChoiceCard } }
        val card = feed.feedModel.items.first { it is PollMultipleChoiceCard } as PollMultipleChoiceCard
        assertFalse(User.current().hasAnsweredPoll(card.postId))

        // The feed's adapter makes and binds the card's row as its list does.
        val adapter = feed.feedComponent.componentAdapter
        val position = adapter.firstDataItemIndex + feed.feedModel.items.indexOf(card)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        val composite = holder.itemView.getTag(R.id.component_adapter_row) as PollMultipleChoiceComposite
        texts(composite.rootView).first { it.text == "Saturday" }.performClick()
        idleUntil { User.current().hasAnsweredPoll(card.postId) && !composite.pollComponent.model.isBusy }
        assertTrue(User.current().hasAnsweredPoll(card.postId))
        assertEquals(1, card.choices.rawDataList.first { it.text == "Saturday" }.tally)

        // Once voted, a tap on another option casts no second vote.
        texts(composite.rootView).first { it.text.startsWith("Tuesday") }.performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(0, card.choices.rawDataList.first { it.text == "Tuesday" }.tally)
        assertEquals(1, card.choices.rawDataList.first { it.text == "Saturday" }.tally)
    }
}
