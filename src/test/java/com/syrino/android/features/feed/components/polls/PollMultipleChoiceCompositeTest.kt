package com.syrino.android.features.feed.components.polls

import android.os.Looper
import android.view.View
import androidx.core.graphics.ColorUtils
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.syrino.android.testing.StandInServerTest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A list poll in the network's feed: the member's tap on an option is their vote, once, and her card then shows the options' shares.
 * A member who voted before the app started sees the shares at once and votes no second time; the card's "PUBLIC POLL" label reads on it.
 */
@RunWith(RobolectricTestRunner::class)
class PollMultipleChoiceCompositeTest : StandInServerTest() {

    @Test
    fun aTappedOptionIsTheMembersVote() {
        val voter = server.memberIds()[4]
        val activity = start(voter)
        val feed = openNetworkFeed(activity)
        val card = firstCard<PollMultipleChoiceCard>(feed)
        assertFalse(User.current().hasAnsweredPoll(card.postId))

        // The feed's adapter makes and binds the card's row as its list does.
        val composite = rowComponent<PollMultipleChoiceComposite>(feed, card)
        texts(composite.rootView).first { it.text == "Saturday" }.performClick()
        idleUntil { User.current().hasAnsweredPoll(card.postId) && !composite.pollComponent.model.isBusy }
        assertTrue(User.current().hasAnsweredPoll(card.postId))
        assertEquals(1, card.choices.rawDataList.first { it.text == "Saturday" }.tally)
        // The vote changed the card, which redrew its row: each option shows its share (the seed's Thursday vote and hers).
        assertEquals(listOf("Tuesday  0%", "Thursday  50%", "Saturday  50%"), texts(composite.pollComponent.rootView).map { it.text.toString() })

        // Once voted, a tap on another option casts no second vote.
        texts(composite.rootView).first { it.text.startsWith("Tuesday") }.performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(0, card.choices.rawDataList.first { it.text == "Tuesday" }.tally)
        assertEquals(1, card.choices.rawDataList.first { it.text == "Saturday" }.tally)
    }

    @Test
    fun aMemberWhoVotedBeforeSeesTheSharesAndVotesNoMore() {
        // The seed holds the host's Thursday vote.
        val host = server.memberIds()[0]
        val activity = start(host)
        val feed = openNetworkFeed(activity)
        val card = firstCard<PollMultipleChoiceCard>(feed)
        assertTrue(User.current().hasAnsweredPoll(card.postId))
        val composite = rowComponent<PollMultipleChoiceComposite>(feed, card)
        val rows = texts(composite.pollComponent.rootView).map { it.text.toString() }
        assertTrue(rows.toString(), rows.size == 3 && rows.all { it.endsWith("%") })

        // The card's question sits right under its author row, her name and the time ("PUBLIC POLL" between them).
        val author = texts(composite.rootView).first { it.text.toString() == "Ben Okafor" }.parent as View
        assertTrue(texts(author).filter { it.visibility == View.VISIBLE }.map { it.text.toString() }.let { it.size == 2 && it[1].isNotBlank() })
        val question = texts(composite.rootView).first { it.text.toString() == card.postTitle }
        idleUntil { question.height > 0 }
        val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        assertTrue("${top(question)}", top(question) - top(author) - author.height < 64 * activity.resources.displayMetrics.density)
        // The label reads on the card: its colour stands out from the card's fill.
        val label = texts(composite.rootView).first { it.text.toString() == activity.getString(R.string.public_poll).uppercase() }
        assertTrue(ColorUtils.calculateContrast(label.currentTextColor, card.backgroundColor.get(activity)) >= 3.0)

        // A tap on another option sends no vote: the server still holds her Thursday.
        texts(composite.rootView).first { it.text.startsWith("Tuesday") }.performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals("thu", call("GET", "posts/${card.postId}", server.tokenFor(host)).getAsJsonObject("answer").getAsJsonObject("choice").get("id").asString)
    }
}
