package com.syrino.android.features.feed.components.polls

import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollHotColdCard
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A hot-cold poll in the network's feed: the member's tapped step is her vote; the card then names the step nearest the voters' average. */
@RunWith(RobolectricTestRunner::class)
class PollHotColdCompositeTest : StandInServerTest() {

    @Test
    fun aTappedStepIsTheMembersVoteAndTheCardNamesTheAverage() {
        val poll = server.addPoll("continuous", "How warm is the new room?", "Cold", "Cool", "Warm", "Hot")
        val (earlier, voter) = server.memberIds().let { it[2] to it[4] }
        call("POST", "posts/$poll/poll_answers", server.tokenFor(earlier), """{"id":"step4","value":4}""")
        val activity = start(voter)
        val feed = openNetworkFeed(activity)
        val card = firstCard<PollHotColdCard>(feed)
        val composite = rowComponent<PollHotColdComposite>(feed, card)
        texts(composite.pollComponent.rootView).first { it.text == "Cool" }.performClick()
        idleUntil { User.current().hasAnsweredPoll(poll) && !composite.pollComponent.model.isBusy }

        // Hot (4) and her Cool (2) average Warm (3); the steps take no second vote.
        val shown = texts(composite.pollComponent.rootView)
        assertEquals("Warm", shown.last().text.toString())
        assertFalse(shown.first { it.text == "Hot" }.isEnabled)
        assertEquals("step2", call("GET", "posts/$poll", server.tokenFor(voter)).getAsJsonObject("answer").getAsJsonObject("choice").get("id").asString)
    }
}
