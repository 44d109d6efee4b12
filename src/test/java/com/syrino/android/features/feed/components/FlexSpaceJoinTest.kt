package com.syrino.android.features.feed.components

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFeedFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member reacts to a post of a space she is not in (the Events space's meetup, in the network's
 * feed, or in the space's own Feed tab, open to her as the space is public): the app asks her to
 * join the space first, and her 'Join' makes her a member of it.
 * She reads the chat of such a space in its chat tab.
 * A member of a space sees its members in the space's 'Member list' tab.
 */
@RunWith(RobolectricTestRunner::class)
class FlexSpaceJoinTest : StandInServerTest() {

    /** Whether the server holds [member] as a member of [spaceId] (its answer to her). */
    private fun serverSaysMember(member: Long, spaceId: Long): Boolean =
        (URL(server.url() + "spaces/$spaceId").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.get("is_member").asBoolean
        }

    @Test
    fun reactingToAPostOfAnotherSpaceJoinsItFirst() {
        val events = server.spaceId("Events")
        val member = server.memberIds().first { !serverSaysMember(it, events) }
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        val card = firstCard<EventCard>(feed)
        assertEquals(events, card.owningSpaceId)
        assertFalse(User.current().isMemberOf(card.owningSpaceTag))

        reactAndJoin(activity, feed, card)
        assertTrue(serverSaysMember(member, events))
    }

    /**
     * Taps [card]'s react button in [feed]: she is asked to join the card's space first, and
     * joins; the app then counts the space as hers.
     */
    private fun reactAndJoin(activity: MainActivity, feed: BaseFeedFragment, card: EventCard) {
        // The feed's adapter makes and binds the card's row; the member taps its react button.
        val cardView = cardRow(feed, card)
        val actionBar = views(cardView).filterIsInstance<LinearLayout>()
            .first { it.childCount == 4 && it.getChildAt(0) is ImageView && it.getChildAt(2) is TextView && it.getChildAt(3) is ImageView }
        actionBar.getChildAt(0).performClick()

        // She is asked to join Events first, and joins.
        val shownTexts = { all(activity.supportFragmentManager).filter { it.isResumed }.mapNotNull { it.view }.flatMap { texts(it) } }
        val join = activity.getString(R.string.button_join)
        idleUntil { shownTexts().any { it.text == join } }
        assertTrue(shownTexts().map { it.text.toString() }.toString(), shownTexts().any { it.text.contains("Events") })
        generateSequence<View>(shownTexts().first { it.text == join }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        // The app now counts the space as hers.
        idleUntil { User.current().isMemberOf(card.owningSpaceTag) }
        assertTrue(User.current().isMemberOf(card.owningSpaceTag))
    }

    @Test
    fun aSpaceSheIsNotInListsItsPostsAndJoinsFromThem() {
        val events = server.spaceId("Events")
        val member = server.memberIds().first { !serverSaysMember(it, events) }
        val activity = start(member)

        // She opens Events from the drawer: its Feed tab lists the space's posts, the meetup among them.
        val space = openSpace(activity, "Events")
        idleUntil { shown<FlexSpaceFeedFragment>(space.childFragmentManager)?.feedModel?.items?.any { it is EventCard } == true }
        val feed = shown<FlexSpaceFeedFragment>(space.childFragmentManager)!!
        reactAndJoin(activity, feed, feed.feedModel.items.first { it is EventCard } as EventCard)
        assertTrue(serverSaysMember(member, events))
    }

    @Test
    fun aSpaceSheIsNotInShowsItsChat() {
        val events = server.spaceId("Events")
        val member = server.memberIds().first { !serverSaysMember(it, events) }
        val activity = start(member)

        // She opens Events from the drawer, and its chat tab: the space's conversation, open to her as the space is public.
        val space = openSpace(activity, "Events")
        space.tabComponent.wrappedView.getTabAt(3)!!.view.performClick()
        idleUntil { shown<FlexSpaceConversationDetailFragment>(space.childFragmentManager)?.isLoaded == true }
        assertEquals(events, shown<FlexSpaceConversationDetailFragment>(space.childFragmentManager)!!.conversation.id)
        assertFalse(serverSaysMember(member, events))
    }

    /** The names of the members of [spaceId] as the server answers [member]. */
    private fun serverMemberNames(member: Long, spaceId: Long): List<String> =
        (URL(server.url() + "spaces/$spaceId/members?per_page=100").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonArray("items")
                .map { it.asJsonObject.let { m -> m.get("first_name").asString + " " + m.get("last_name").asString } }
        }

    @Test
    fun theMemberListTabListsTheSpacesMembers() {
        val events = server.spaceId("Events")
        val member = server.memberIds().first { serverSaysMember(it, events) }
        val activity = start(member)

        // She opens Events from the drawer, and its 'Member list' tab.
        val space = openSpace(activity, "Events")
        openTab(space, "Member list")

        // The list shows each member the server holds in Events, by name.
        val expected = serverMemberNames(member, events)
        assertTrue(expected.size > 1)
        val shownNames = { shown<SpaceMembersFragment>(space.childFragmentManager)?.view?.let { v -> texts(v).map { it.text.toString() } } ?: emptyList() }
        idleUntil { shownNames().containsAll(expected) }
        assertTrue(shownNames().toString(), shownNames().containsAll(expected))
    }
}
