package com.syrino.android.features.members.screens

import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.views.BadgeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member opens the Events space's member list, picks its hosts and moderators from the list's
 * filter badge, and taps one of them: the list shows the members the server holds in each tab, and
 * the tap opens that member's profile.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceMembersFragmentTest : StandInServerTest() {

    /** The members of [spaceId] the server lists to [member] under [filter] ("": all). */
    private fun serverMembers(member: Long, spaceId: Long, filter: String): List<JsonObject> =
        (URL(server.url() + "spaces/$spaceId/members?per_page=100&filter=$filter").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        }

    private fun name(m: JsonObject) = m.get("first_name").asString + " " + m.get("last_name").asString

    /** [view] or the nearest view above it that takes taps. */
    private fun tappable(view: View) = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }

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
        val allTitle = activity.getString(R.string.members_tab_all)
        val badge = views(list()!!.requireView()).filterIsInstance<BadgeView>().single { b -> texts(b).any { it.text.toString() == allTitle } }
        badge.performClick()
        val hostsTitle = activity.getString(R.string.members_tab_hosts)
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager)?.view != null }
        val menu = shown<SmallDialogFragment>(activity.supportFragmentManager)!!
        tappable(texts(menu.requireView()).first { it.text.toString() == hostsTitle }).performClick()

        // The list shows the server's hosts and moderators only, under the badge now named for them.
        val others = everyone - hosts.map(::name).toSet()
        idleUntil { shownNames().containsAll(hosts.map(::name)) && shownNames().none { it in others } }
        assertTrue(shownNames().toString(), shownNames().containsAll(hosts.map(::name)) && shownNames().none { it in others })
        assertTrue(texts(badge).any { it.text.toString() == hostsTitle })

        // A tap on a host opens her profile.
        val host = hosts.first()
        tappable(texts(list()!!.requireView()).first { it.text.toString() == name(host) }).performClick()
        idleUntil { shown<ProfileFragment>(activity.supportFragmentManager)?.view != null }
        assertEquals(host.get("id").asLong, shown<ProfileFragment>(activity.supportFragmentManager)!!.userId)
        val hostNamed = { nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { host.get("first_name").asString in it.text } } }
        idleUntil(hostNamed)
        assertTrue(hostNamed())
    }
}
