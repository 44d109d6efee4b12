package com.syrino.android.features.about.screens

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsNode
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member who is not in Events reacts to its meetup; the join prompt (privacy breakdown on) opens
 * the space's about page, whose Supporter card she buys. The stand-in's payment stays unpaid, so she
 * gets nothing; once the test itself marks it paid, the bundle is hers the next time the app starts.
 * Someone who already holds an unpaid purchase gets no buy button but "More details": the bundle's
 * plan page, a preview on which buying is off. A public space in no bundle (the course) offers a
 * non-member Join on its about page, which makes her a member; the page names the course's hosts, and
 * its "See members" lists the course's members, each opening her profile.
 */
@RunWith(RobolectricTestRunner::class)
class AboutFlexSpaceFragmentTest : StandInServerTest() {

    /** [path] of the server as [member] gets it, or null when it answers 404. */
    private fun get(member: Long, path: String): JsonObject? =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
            if (responseCode == 404) null else JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject
        }

    /** The bundle card titled [title] on the about page, once it is shown. */
    private fun card(about: AboutFlexSpaceFragment, title: String): View? =
        views(about.requireView()).firstOrNull { it.id == R.id.title && it is TextView && it.text.toString() == title && it.isShown }
            ?.let { t -> generateSequence(t.parent as View) { it.parent as? View }.first { it.findViewById<View>(R.id.action_button) != null } }

    /** Starts the app as [member], reacts to the Events meetup in the network feed and joins from the prompt: Events' about page. */
    private fun openEventsAboutFromItsPost(member: Long, activity: MainActivity = start(member)): AboutFlexSpaceFragment =
        openAboutFromItsPost(activity, { it is EventCard }) { card(it, "Supporter") != null }

    /** In the network feed of [activity], reacts to the first post that [matches] and joins from the prompt: its space's about page, once [ready]. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun openAboutFromItsPost(activity: MainActivity, matches: (PostCard) -> Boolean, ready: (AboutFlexSpaceFragment) -> Boolean): AboutFlexSpaceFragment {
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { it is PostCard && matches(it) } }
        val card = feed.feedModel.items.first { it is PostCard && matches(it) } as PostCard

        // The card's row as the feed's adapter binds it; she taps its react button.
        val cardView = cardRow(feed, card)
        views(cardView).filterIsInstance<LinearLayout>()
            .first { it.childCount == 4 && it.getChildAt(0) is ImageView && it.getChildAt(2) is TextView && it.getChildAt(3) is ImageView }
            .getChildAt(0).performClick()

        // Asked to join Events (the prompt is a Compose dialog), she taps Join: its about page opens.
        val join = activity.getString(R.string.button_join)
        fun joinButton(): SemanticsNode? = shown<SmallDialog>(activity.supportFragmentManager)?.view?.let { view -> clickable(view) { it == join } }
        idleUntil { joinButton() != null }
        tap(joinButton()!!)
        idleUntil { shown<AboutFlexSpaceFragment>(activity.supportFragmentManager)?.let { it.isResumed && ready(it) } == true }
        return shown<AboutFlexSpaceFragment>(activity.supportFragmentManager)!!
    }

    /** The id of Events' Supporter bundle. */
    private fun supporter(events: Long): Long = get(server.memberIds()[0], "bundles?space_ids=$events")!!.getAsJsonArray("items")
        .map { it.asJsonObject }.first { it.get("name").asString == "Supporter" }.get("id").asLong

    @Test
    fun buyingTheSupporterBundleFromASpacesJoinPromptGrantsItOnlyOncePaid() {
        server.turnOnFlag("privacy_breakdown")
        val events = server.spaceId("Events")
        val supporter = supporter(events)
        // Someone outside Events who holds no purchase of Supporter.
        val member = server.memberIds().first {
            !get(it, "spaces/$events")!!.get("is_member").asBoolean && get(it, "me/purchased_bundles/$supporter") == null
        }

        val about = openEventsAboutFromItsPost(member)
        assertEquals(events, about.space.id)
        val card = card(about, "Supporter")!!
        assertFalse(card.findViewById<View>(R.id.purchased_badge)!!.isShown)
        // The card (BundleCardComponent) names the bundle and its cheaper plan's price, "starting at" as the two differ.
        assertEquals(listOf("Supporter", "Starting at", "\$9 / month", "Subscribe"), texts(card).filter { it.isShown }.map { it.text.toString() })

        // She taps the card's buy button: the server records her purchase of its plan, unpaid.
        card.findViewById<View>(R.id.action_button)!!.performClick()
        idleUntil { get(member, "me/purchased_bundles/$supporter") != null }
        val purchase = get(member, "me/purchased_bundles/$supporter")!!
        assertEquals("unpaid", purchase.get("status").asString)
        // The stand-in answers it unpaid (402); the card's error branch says so, in the app's error dialog.
        val unpaid = "Payment required: your purchase of Supporter is unpaid"
        val said = { shown<LegacySmallDialog>(about.requireActivity().supportFragmentManager)?.view?.let { texts(it) }?.any { it.text.toString() == unpaid } == true }
        idleUntil(said)
        assertTrue(said())
        // The plan the card offers: of two plans, the second (the yearly one).
        assertEquals("year", purchase.getAsJsonObject("plan").get("interval").asString)
        assertEquals(9000L, purchase.getAsJsonObject("plan").get("amount").asLong)

        // Unpaid, it gives her nothing: not on the server, not in the app.
        assertFalse(get(member, "networks/${server.networkId()}/me")!!.getAsJsonArray("acquired_bundle_ids").any { it.asLong == supporter })
        assertFalse(User.current().hasAcquiredBundle(supporter))
        assertFalse(card.findViewById<View>(R.id.purchased_badge)!!.isShown)

        // The payment goes through (the test's own call); she opens the app again and the card says she has it.
        server.markPaid(member, supporter)
        runLastFrames()
        val again = openEventsAboutFromItsPost(member)
        assertTrue(User.current().hasAcquiredBundle(supporter))
        val paidCard = card(again, "Supporter")!!
        assertTrue(paidCard.findViewById<View>(R.id.purchased_badge)!!.isShown)
        assertFalse(paidCard.findViewById<View>(R.id.action_button)!!.isShown)
    }

    @Test
    fun moreDetailsOfAnUnpaidBundleOpensItsPlanPageWithoutAccess() {
        server.turnOnFlag("privacy_breakdown")
        val events = server.spaceId("Events")
        val supporter = supporter(events)
        // Someone outside Events who holds an unpaid purchase of Supporter.
        val member = server.memberIds().first {
            !get(it, "spaces/$events")!!.get("is_member").asBoolean && get(it, "me/purchased_bundles/$supporter")?.get("status")?.asString == "unpaid"
        }
        val activity = start(member)
        val card = card(openEventsAboutFromItsPost(member, activity), "Supporter")!!

        // Her purchase stands, so the card offers no buy button but "More details": the plan page.
        assertFalse(card.findViewById<View>(R.id.action_button)!!.isShown)
        card.findViewById<View>(R.id.more_details_button)!!.performClick()
        idleUntil { shown<InternalPlanAboutFragment>(activity.supportFragmentManager)?.isResumed == true }
        val page = shown<InternalPlanAboutFragment>(activity.supportFragmentManager)!!
        idleUntil { texts(page.requireView()).any { it.isShown && it.text.toString() == "Supporter" } }
        val shownTexts = texts(page.requireView()).filter { it.isShown }.map { it.text.toString() }
        // The bundle's name, then its default plan (the second of two, the server's yearly 9000 cents) and the other one.
        assertEquals(listOf("Supporter", "Supporter (year)", "\$90 / year", "Or pay \$9 / month", "Buy"), shownTexts)
        assertEquals(supporter, page.bundle.id)

        // The page is the bundle's preview (buying off): its Buy button buys nothing.
        assertTrue(page.shouldDisableBuy())
        val purchase = get(member, "me/purchased_bundles/$supporter")!!.get("id").asLong
        val buy = texts(page.requireView()).first { it.isShown && it.text.toString() == "Buy" }
        click(buy)
        var frames = 0
        idleUntil { ++frames > 20 }
        assertTrue(page.isResumed)

        // On the server she still holds the one unpaid purchase and has no access; nor in the app.
        val after = get(member, "me/purchased_bundles/$supporter")!!
        assertEquals(purchase, after.get("id").asLong)
        assertEquals("unpaid", after.get("status").asString)
        assertFalse(get(member, "networks/${server.networkId()}/me")!!.getAsJsonArray("acquired_bundle_ids").any { it.asLong == supporter })
        assertFalse(get(member, "spaces/$events")!!.get("is_member").asBoolean)
        assertFalse(User.current().hasAcquiredBundle(supporter))
    }

    @Test
    fun theAboutPageOfAFreePublicSpaceOffersJoinAndJoins() {
        server.turnOnFlag("privacy_breakdown")
        val course = server.spaceId("Photography course")
        val member = server.memberIds().first { !get(it, "spaces/$course")!!.get("is_member").asBoolean }
        val activity = start(member)

        // Asked to join the course (in no bundle) from one of its posts, her about page offers Join, not a request.
        // The page's own Join (a free bundle's card, Community, has a Join too).
        val join = { about: AboutFlexSpaceFragment -> if (!about.actionButton.hasRootView()) null else texts(about.actionButton.rootView).firstOrNull { it.isShown && it.text.toString() == "Join" } }
        val asked = server.requests().size
        val about = openAboutFromItsPost(activity, { it.owningSpaceId == course }) { join(it) != null }
        assertFalse(texts(about.requireView()).any { it.isShown && it.text.toString() == "Request access" })
        // The page came once the course's lessons, then her progress, were in (CourseDataConsumer 0, then 2).
        assertEquals(listOf("content", "progress").map { "GET /spaces/$course/course/$it" }, server.requests().drop(asked).filter { "/course/" in it })

        // Her Join makes her a member, on the server and on the page, which offers nothing more.
        click(join(about)!!)
        idleUntil { !about.actionButton.rootView.isShown }
        assertFalse(about.actionButton.rootView.isShown)
        assertTrue(get(member, "spaces/$course")!!.get("is_member").asBoolean)
        assertTrue(about.space.isMember())
    }

    @Test
    fun theAboutPageNamesItsHostsAndSeeMembersListsTheSpacesMembers() {
        server.turnOnFlag("privacy_breakdown")
        val course = server.spaceId("Photography course")
        val member = server.memberIds().first { !get(it, "spaces/$course")!!.get("is_member").asBoolean }
        val activity = start(member)
        val seeMembers = activity.getString(R.string.about_see_members)
        val about = openAboutFromItsPost(activity, { it.owningSpaceId == course }) { about -> texts(about.requireView()).any { it.isShown && it.text.toString() == seeMembers } }

        // The page names the course's hosts and moderators as the server lists them (CallbackDispatcher 21).
        val hosts = get(member, "spaces/$course/members?filter=hosts_moderators")!!.getAsJsonArray("items")
            .map { it.asJsonObject.let { h -> h.get("first_name").asString + " " + h.get("last_name").asString } }
        val hostsLine = activity.getString(R.string.about_hosts, hosts.joinToString())
        val hostsShown = { texts(about.requireView()).any { it.isShown && it.text.toString() == hostsLine } }
        idleUntil(hostsShown)
        assertTrue(hostsLine, hosts.isNotEmpty() && hostsShown())

        // "See members" lists the course's members as the server has them, under "Members".
        tap(activity, seeMembers)
        val members = get(member, "spaces/$course/members")!!.getAsJsonArray("items").map { it.asJsonObject }
        val names = members.map { it.get("first_name").asString + " " + it.get("last_name").asString }
        val shownNames = { shown<GeneralMembersListFragment>(activity.supportFragmentManager)?.view?.let { v -> texts(v).map { it.text.toString() } }.orEmpty() }
        idleUntil { shownNames().containsAll(names) }
        assertTrue(shownNames().toString(), names.isNotEmpty() && shownNames().containsAll(names) && activity.getString(R.string.about_members_title) in shownNames())

        // A tap on the first opens her profile.
        tap(activity, names.first())
        idleUntil { shown<ProfileFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(members.first().get("id").asLong, shown<ProfileFragment>(activity.supportFragmentManager)!!.userId)
    }
}
