package com.syrino.android.features.content.polls.views.fragments.lists

import android.view.MotionEvent
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.views.IconWithTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A poll with public answers: once she has voted, a member taps a choice and sees who voted for it. */
@RunWith(RobolectricTestRunner::class)
class PublicAnswerersFragmentTest : StandInServerTest() {

    /** The row of the network feed's poll, whose answers are public. */
    private fun pollComposite(activity: MainActivity): PollMultipleChoiceComposite {
        val feed = openNetworkFeed(activity)
        val card = firstCard<PollMultipleChoiceCard>(feed)
        assertTrue(card.areAnswersPublic)
        return rowComponent<PollMultipleChoiceComposite>(feed, card)
    }

    @Test
    fun aTappedChoiceListsItsVoters() {
        val ids = server.memberIds()
        val poll = server.postIds().first { call("GET", "posts/$it", server.tokenFor(ids[0])).has("choices") }
        // Another member votes Thursday too (the seed has the first member's vote for it).
        call("POST", "posts/$poll/poll_answers", server.tokenFor(ids[2]), """{"id":"thu"}""")
        val voters = call("GET", "posts/$poll/poll_choices/thu/answerers", server.tokenFor(ids[4])).getAsJsonArray("items")
            .map { it.asJsonObject }.map { "${it.get("first_name").asString} ${it.get("last_name").asString}" }
        assertEquals(2, voters.size)

        val activity = start(ids[4])
        val composite = pollComposite(activity)
        val card = composite.model.cardModel
        // Her own vote first (Saturday), then a tap on Thursday opens its voters.
        texts(composite.rootView).first { it.text == "Saturday" }.performClick()
        idleUntil { User.current().hasAnsweredPoll(card.postId) && !composite.pollComponent.model.isBusy }
        texts(composite.rootView).first { it.text.startsWith("Thursday") }.performClick()

        idleUntil { shown<PublicAnswerersList>(activity.supportFragmentManager)?.hasAnswerers == true }
        val list = shown<PublicAnswerersList>(activity.supportFragmentManager)!!
        // Each row: the voter's avatar (its texts hold no letters) and name.
        val names = { texts(list.requireView()).map { it.text.toString() }.filter { t -> t.any { it.isLetter() } } }
        idleUntil { names().size == voters.size }
        assertEquals(voters, names())
        assertEquals("thu", call("GET", "posts/$poll", server.tokenFor(ids[2])).getAsJsonObject("answer").getAsJsonObject("choice").get("id").asString)
    }

    /** A touch on the "PUBLIC POLL" label (a tap as a finger gives it) opens the first choice's voters; a tapped voter's row is selected. */
    @Test
    fun thePublicPollLabelListsTheVotersAndSelectsATappedOne() {
        val ids = server.memberIds()
        val poll = server.postIds().first { call("GET", "posts/$it", server.tokenFor(ids[0])).has("choices") }
        call("POST", "posts/$poll/poll_answers", server.tokenFor(ids[3]), """{"id":"tue"}""")
        val activity = start(ids[4])
        val label = views(pollComposite(activity).rootView).first { it is IconWithTextView && it.text == activity.getString(R.string.public_poll).uppercase() }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { label.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }

        idleUntil { shown<PublicAnswerersList>(activity.supportFragmentManager)?.hasAnswerers == true }
        val list = shown<PublicAnswerersList>(activity.supportFragmentManager)!!
        val name = call("GET", "posts/$poll/poll_choices/tue/answerers", server.tokenFor(ids[4])).getAsJsonArray("items").single().asJsonObject
            .let { "${it.get("first_name").asString} ${it.get("last_name").asString}" }
        idleUntil { texts(list.requireView()).any { it.text == name } }
        click(texts(list.requireView()).first { it.text == name })
        idleUntil { views(list.requireView()).any { it.isSelected } }
        assertEquals(ids[3], list.selectedMember?.id)
    }
}
