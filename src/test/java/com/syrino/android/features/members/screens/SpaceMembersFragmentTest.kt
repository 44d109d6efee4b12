package com.syrino.android.features.members.screens

import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.badges.screens.BadgeListFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.views.BadgeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member opens the Events space's member list, picks its hosts and moderators from the list's
 * filter badge, and taps one of them: the list shows the members the server holds in each tab, and
 * the tap opens that member's profile. The network's directory, opened from the drawer, lists all
 * its members and opens once however often it is chosen. A badge's "See members" lists the members
 * who hold it. A space with more members than a page lists the rest once the member scrolls to the end.
 * The list's "Invite" opens the invite screen for its space.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceMembersFragmentTest : StandInServerTest() {

    /** The members of [spaceId] the server lists to [member] under [filter] ("": all), of [segment] only if given. */
    private fun serverMembers(member: Long, spaceId: Long, filter: String, segment: String? = null): List<JsonObject> =
        (URL(server.url() + "spaces/$spaceId/members?per_page=100&filter=$filter" + (segment?.let { "&segment_id=$it" } ?: "")).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        }

    private fun name(m: JsonObject) = m.get("first_name").asString + " " + m.get("last_name").asString

    /** Taps [list]'s filter badge (named for the first tab) and picks the hosts and moderators; the badge. */
    private fun pickHostsTab(activity: MainActivity, list: SpaceMembersFragment): BadgeView {
        val allTitle = activity.getString(R.string.members_tab_all)
        val badge = views(list.requireView()).filterIsInstance<BadgeView>().single { b -> texts(b).any { it.text.toString() == allTitle } }
        badge.performClick()
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager)?.view != null }
        val menu = shown<SmallDialogFragment>(activity.supportFragmentManager)!!
        click(texts(menu.requireView()).first { it.text.toString() == activity.getString(R.string.members_tab_hosts) })
        return badge
    }

    @Test
    fun theHostsTabListsTheSpacesHostsAndATapOpensAProfile() {
        val events = server.spaceId("Events")
        // A plain member of Events.
        val member = server.memberIds().first { id ->
            serverMembers(id, events, "").any { it.get("id").asLong == id } && serverMembers(id, events, "hosts_moderators").none { it.get("id").asLong == id }
        }
        val activity = start(member)
        val space = openSpace(activity, "Events")
        openTab(space, "Member list")

        val everyone = serverMembers(member, events, "").map(::name)
        val hosts = serverMembers(member, events, "hosts_moderators")
        assertTrue(hosts.isNotEmpty() && everyone.size > hosts.size)
        val list = { shown<SpaceMembersFragment>(space.childFragmentManager) }
        val shownNames = { list()?.view?.let { v -> texts(v).map { it.text.toString() } }.orEmpty() }
        idleUntil { shownNames().containsAll(everyone) }
        assertTrue(shownNames().toString(), shownNames().containsAll(everyone))

        // The filter badge lists the tabs; she picks the hosts and moderators.
        val badge = pickHostsTab(activity, list()!!)
        val hostsTitle = activity.getString(R.string.members_tab_hosts)

        // The list shows the server's hosts and moderators only, under the badge now named for them.
        val others = everyone - hosts.map(::name).toSet()
        idleUntil { shownNames().containsAll(hosts.map(::name)) && shownNames().none { it in others } }
        assertTrue(shownNames().toString(), shownNames().containsAll(hosts.map(::name)) && shownNames().none { it in others })
        assertTrue(texts(badge).any { it.text.toString() == hostsTitle })

        // A tap on a host opens her profile.
        val host = hosts.first()
        click(texts(list()!!.requireView()).first { it.text.toString() == name(host) })
        idleUntil { shown<ProfileFragment>(activity.supportFragmentManager)?.view != null }
        assertEquals(host.get("id").asLong, shown<ProfileFragment>(activity.supportFragmentManager)!!.userId)
        val hostNamed = { nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { host.get("first_name").asString in it.text } } }
        idleUntil(hostNamed)
        assertTrue(hostNamed())
    }

    @Test
    fun theListsInviteButtonOpensTheInviteScreenForItsSpace() {
        val events = server.spaceId("Events")
        val member = server.memberIds().first { id -> serverMembers(id, events, "").any { it.get("id").asLong == id } }
        val activity = start(member)
        val space = openSpace(activity, "Events")
        openTab(space, "Member list")

        // Over the list, "Invite" opens the invite screen for Events.
        val invite = activity.getString(R.string.invite)
        val button = { shown<SpaceMembersFragment>(space.childFragmentManager)?.view?.let { v -> texts(v).firstOrNull { it.text.toString() == invite } } }
        idleUntil { button() != null }
        click(button()!!)
        idleUntil { shown<InviteFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(events, shown<InviteFragment>(activity.supportFragmentManager)!!.space.id)
    }

    /** Swipes the drawer open from the screen's left edge, as a member does on any screen. */
    private fun swipeDrawerOpen(activity: MainActivity) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, at: Long) =
            MotionEvent.obtain(start, start + at, action, x, drawer.height / 2f, 0).also { drawer.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, 1f, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, 1f + it * drawer.width / 10f, it * 20L) }
        send(MotionEvent.ACTION_UP, drawer.width.toFloat(), 220)
        idleUntil { drawer.isDrawerOpen(Gravity.START) }
    }

    @Test
    fun theNetworksDirectoryListsEveryMemberAndTheDrawerOpensItOnce() {
        val network = server.networkId()
        val member = server.memberIds().first { id -> serverMembers(id, network, "hosts_moderators").none { it.get("id").asLong == id } }
        val activity = start(member)
        tapDrawerRow(activity, "Member list")
        val container = shown<MainContainerFragment>(activity.supportFragmentManager)!!
        idleUntil { (container.currentChildFragment as? SpaceMembersFragment)?.view != null }
        val list = container.currentChildFragment as SpaceMembersFragment
        val stacked = container.childFragmentManager.backStackEntryCount
        val shownNames = { list.view?.let { v -> texts(v).map { it.text.toString() } }.orEmpty() }

        // Every member of the network, not only of one space; then its hosts and moderators only.
        val everyone = serverMembers(member, network, "").map(::name)
        val hosts = serverMembers(member, network, "hosts_moderators").map(::name)
        assertTrue(everyone.size > serverMembers(member, server.spaceId("Events"), "").size && everyone.size > hosts.size && hosts.isNotEmpty())
        idleUntil { shownNames().containsAll(everyone) }
        assertTrue(shownNames().toString(), shownNames().containsAll(everyone))
        pickHostsTab(activity, list)
        idleUntil { shownNames().containsAll(hosts) && shownNames().none { it in everyone - hosts.toSet() } }
        assertTrue(shownNames().toString(), shownNames().containsAll(hosts) && shownNames().none { it in everyone - hosts.toSet() })

        // Chosen again from the drawer while open, the directory stays as it is: nothing new is stacked.
        swipeDrawerOpen(activity)
        val row = { nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") == "Member list" && it.config.contains(SemanticsActions.OnClick) } }
        idleUntil { row() != null }
        tap(row()!!)
        var frames = 0
        idleUntil { ++frames > 30 } // the navigation runs, whatever it opens
        assertSame(list, container.currentChildFragment)
        assertEquals(stacked, container.childFragmentManager.backStackEntryCount)
        assertEquals(SpaceMembersFragment.MemberListType.HOSTS_MODERATORS, list.selectedListType)
        assertTrue(shownNames().toString(), shownNames().containsAll(hosts) && shownNames().none { it in everyone - hosts.toSet() })
    }

    @Test
    fun aBadgesSeeMembersListsItsHoldersOnly() {
        val network = server.networkId()
        val ben = server.memberIds()[1] // the stand-in's moderator, the one member holding its "Moderator" badge
        val activity = start(ben)

        // Her profile, "Badges", the badge, then the popup's "See members".
        openProfileTab(activity)
        val badges = activity.getString(R.string.your_profile_badges)
        val decor = activity.window.decorView
        idleUntil { clickable(decor) { it == badges } != null }
        tap(clickable(decor) { it == badges }!!)
        val badge = { shown<BadgeListFragment>(activity.supportFragmentManager)?.view?.let { v -> clickable(v) { it == "Moderator" } } }
        idleUntil { badge() != null }
        tap(badge()!!)
        val seeMembers = activity.getString(R.string.badge_see_members)
        val popup = { shown<BadgeDetailPopup>(activity.supportFragmentManager) }
        idleUntil { popup()?.view?.let { labelled(it, seeMembers) } != null }
        val segment = popup()!!.segmentId!!
        tap(labelled(popup()!!.requireView(), seeMembers)!!)

        // The server lists the badge's holders only, and so does the list.
        val everyone = serverMembers(ben, network, "")
        val holders = serverMembers(ben, network, "", segment).map(::name)
        val others = everyone.map(::name) - holders.toSet()
        assertEquals(listOf(name(everyone.single { it.get("id").asLong == ben })), holders)
        val list = { shown<SpaceMembersFragment>(activity.supportFragmentManager) }
        val shownNames = { list()?.view?.let { v -> texts(v).map { it.text.toString() } }.orEmpty() }
        idleUntil { shownNames().containsAll(holders) }
        assertTrue(shownNames().toString(), shownNames().containsAll(holders) && others.isNotEmpty() && shownNames().none { it in others })
    }

    @Test
    fun scrollingToTheEndOfALongListLoadsItsNextPage() {
        val general = server.spaceId("General")
        val guests = server.addMembers("General", 31) // 6 seeded + 31: two pages of 30
        val activity = start(server.memberIds().first())
        val space = openSpace(activity, "General")
        openTab(space, "Member list")
        val list = { shown<SpaceMembersFragment>(space.childFragmentManager) }
        val shownNames = { list()?.view?.let { v -> texts(v).map { it.text.toString() } }.orEmpty() }
        val page2 = { server.requests().any { Regex("^GET /spaces/$general/members\\?(.*&)?page=2(&|$)").containsMatchIn(it) } }
        idleUntil { "Guest No. 24" in shownNames() }
        assertTrue(shownNames().toString(), "Guest No. 24" in shownNames() && "Guest No. 25" !in shownNames() && !page2())
        assertEquals(guests.size, serverMembers(guests.first(), general, "").count { it.get("id").asLong in guests })

        // She drags the list up until its end shows, as often as it takes.
        val body = views(list()!!.requireView()).filterIsInstance<NestedScrollView>().first()
        var swipes = 0
        while (!page2() && swipes++ < 20) {
            val start = SystemClock.uptimeMillis()
            fun send(action: Int, y: Float, at: Long) =
                MotionEvent.obtain(start, start + at, action, body.width / 2f, y, 0).also { body.dispatchTouchEvent(it); it.recycle() }
            send(MotionEvent.ACTION_DOWN, body.height * 0.9f, 0)
            (1..10).forEach { send(MotionEvent.ACTION_MOVE, body.height * (0.9f - it * 0.08f), it * 20L) }
            send(MotionEvent.ACTION_UP, body.height * 0.1f, 220)
            var frames = 0
            idleUntil { page2() || ++frames > 3 }
        }

        // The server was asked for page 2, and its members show below the first page's.
        idleUntil { "Guest No. 31" in shownNames() }
        assertTrue(server.requests().toString(), page2())
        assertEquals((1..31).map { "Guest No. %02d".format(it) }, shownNames().filter { it.startsWith("Guest No. ") })
    }
}
