package com.syrino.android.features.about.screens

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Events is access gated (the stand-in's test hook): a member outside it taps it among Discovery's
 * "Spaces to join", which opens its about page, and asks for access there. The server keeps her
 * request, and the page's button then says the request was sent and takes no more taps.
 */
@RunWith(RobolectricTestRunner::class)
class AboutFlexSpaceFragmentRequestAccessTest : StandInServerTest() {

    /** The shown view of [activity]'s resumed screens that reads [text], if any. */
    private fun shownView(activity: MainActivity, text: String): TextView? =
        all(activity.supportFragmentManager).filter { it.isResumed }.mapNotNull { it.view }
            .flatMap { texts(it) }.firstOrNull { it.isShown && it.text.toString() == text }

    @Test
    fun requestingAccessToAGatedSpaceKeepsTheRequestAndShowsItPending() {
        val events = server.spaceId("Events")
        server.gateSpace(events)
        val member = server.memberIds().first { !call("GET", "spaces/$events", server.tokenFor(it)).get("is_member").asBoolean }
        val token = server.tokenFor(member)
        val activity = start(member)

        // Discovery (a drawer row), then the network's collection there.
        tapDrawerRow(activity, "Discovery")
        val collection = call("GET", "networks/${server.networkId()}/flex_space_collections", token).getAsJsonArray("items")[0].asJsonObject
        idleUntil { shown<DiscoveryFragment>(activity.supportFragmentManager)?.isResumed == true && shownView(activity, collection.get("name").asString) != null }
        click(shownView(activity, collection.get("name").asString)!!)

        // Among the spaces to join, she taps Events: it is gated, so its about page opens.
        val card = {
            shown<FlexSpaceCollectionFragment>(activity.supportFragmentManager)?.takeIf { it.isResumed }?.view?.let { views(it) }.orEmpty()
                .filterIsInstance<RecyclerView>().filter { it.adapter is DiscoveryCardAdapter && texts(it.parent as ViewGroup).first().text.toString() == "Spaces to join" }
                .flatMap { c -> (0 until c.childCount).map { c.getChildAt(it) } }.firstOrNull { texts(it).first().text.toString() == "Events" }
        }
        idleUntil { card() != null }
        card()!!.performClick()
        idleUntil { shown<AboutFlexSpaceFragment>(activity.supportFragmentManager)?.isResumed == true && shownView(activity, "Request access") != null }
        assertEquals(events, shown<AboutFlexSpaceFragment>(activity.supportFragmentManager)!!.space.id)

        // She asks for access: the server keeps her request, and the button says it was sent.
        click(shownView(activity, "Request access")!!)
        idleUntil { shownView(activity, "Request sent") != null }
        val space = call("GET", "spaces/$events", token)
        assertTrue(space.get("has_pending_invite_request").asBoolean)
        assertFalse(space.get("is_member").asBoolean)
        val button: View = shownView(activity, "Request sent")!!
        assertFalse(button.isEnabled)
        assertEquals(null, shownView(activity, "Request access"))
    }
}
