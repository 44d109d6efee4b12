/*
 * Exercises a percentage poll end to end: one member's value goes straight to the server before
 * the app starts, then a second member drags the slider and taps "%" to send hers. The test waits
 * for the app to record the answer and finish its request, then checks the card's redrawn text,
 * the hidden slider and the server's stored value.
 */
package com.syrino.android.features.feed.components.polls

import android.view.View
import android.widget.SeekBar
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollPercentageCard
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A percentage poll in the network's feed: the member slides to her value and sends it; the card then shows the voters' average. */
@RunWith(RobolectricTestRunner::class)
class PollPercentageCompositeTest : StandInServerTest() {

    @Test
    fun aSentValueIsTheMembersVoteAndTheCardShowsTheAverage() {
        val poll = server.addPoll("percentage", "How sure are you of the date?")
        val (earlier, voter) = server.memberIds().let { it[2] to it[4] }
        // Sent before the app starts, so the card loads with one vote already counted.
        call("POST", "posts/$poll/poll_answers", server.tokenFor(earlier), """{"id":"","value":30}""")
        val activity = start(voter)
        val feed = openNetworkFeed(activity)
        val card = firstCard<PollPercentageCard>(feed)
        val composite = rowComponent<PollPercentageComposite>(feed, card)
        val slider = views(composite.pollComponent.rootView).filterIsInstance<SeekBar>().single()
        // Set in code, not by touch; with the earlier 30 the mean is (30 + 70) / 2 = 50.
        slider.progress = 70
        texts(composite.pollComponent.rootView).first { it.text == "%" }.performClick()
        idleUntil { User.current().hasAnsweredPoll(poll) && !composite.pollComponent.model.isBusy }

        // Her 70 and the earlier 30 average 50; the slider is gone.
        assertEquals(View.GONE, slider.visibility)
        assertEquals("50%", texts(composite.pollComponent.rootView).first().text.toString())
        // The server keeps her own 70, not the shown average of 50.
        assertEquals(70, call("GET", "posts/$poll", server.tokenFor(voter)).getAsJsonObject("answer").getAsJsonObject("choice").get("value").asInt)
    }
}
