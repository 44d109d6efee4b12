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
import com.syrino.android.ui.dialogs.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Events is access gated (the stand-in's test hook): a member outside it taps it among Discovery's
 * "Spaces to join", which opens its about page, and asks for access there. The server keeps her
 * request, and the page's button then says the request was sent and takes no more taps, also when
 * she opens the page again. A request the server refuses shows its reason and leaves the button as it was.
 */
@RunWith(RobolectricTestRunner::class)
class AboutFlexSpaceFragmentRequestAccessTest : StandInServerTest() {

    /** The shown view of [activity]'s resumed screens that reads [text], if any. */
    private fun shownView(activity: MainActivity, text: String): TextView? =
        all(activity.supportFragmentManager).filter { it.isResumed }.mapNotNull { it.view }
            .flatMap { texts(it) }.firstOrNull { it.isShown && it.text.toString() == text }

    /** Opens gated Events' about page as [activity]'s member: Discovery (a drawer row), the network's collection, then Events. */
    private fun openEventsAbout(activity: MainActivity, token: String, events: Long): AboutFlexSpaceFragment {
        tapDrawerRow(activity, "Discovery")
        val collection = call("GET", "networks/${server.networkId()}/flex_space_collections", token).getAsJsonArray("items")[0].asJsonObject
        idleUntil { shown<DiscoveryFragment>(activity.supportFragmentManager)?.isResumed == true && shownView(activity, collection.get("name").asString) != null }
        click(shownView(activity, collection.get("name").asString)!!)
        return tapEvents(activity, events)
    }

    /** Among the collection's spaces to join, she taps Events: it is gated, so its about page opens. */
    private fun tapEvents(activity: MainActivity, events: Long): AboutFlexSpaceFragment {
        val card = {
            shown<FlexSpaceCollectionFragment>(activity.supportFragmentManager)?.takeIf { it.isResumed }?.view?.let { views(it) }.orEmpty()
                .filterIsInstance<RecyclerView>().filter { it.adapter is DiscoveryCardAdapter && texts(it.parent as ViewGroup).first().text.toString() == "Spaces to join" }
                .flatMap { c -> (0 until c.childCount).map { c.getChildAt(it) } }.firstOrNull { texts(it).first().text.toString() == "Events" }
        }
        idleUntil { card() != null }
        card()!!.performClick()
        idleUntil { shown<AboutFlexSpaceFragment>(activity.supportFragmentManager)?.isResumed == true }
        // The page opens with no loading spinner over it.
        assertTrue(all(activity.supportFragmentManager).none { it is LoadingDialog })
        return shown<AboutFlexSpaceFragment>(activity.supportFragmentManager)!!.also { assertEquals(events, it.space.id) }
    }

    /** Gates Events and starts the app as a member outside it who has not asked yet: Events' id, her token and the app. */
    private fun gatedEventsAndOutsider(): Triple<Long, String, MainActivity> {
        val events = server.spaceId("Events")
        server.gateSpace(events)
        val member = server.memberIds().first { m ->
            call("GET", "spaces/$events", server.tokenFor(m)).let { !it.get("is_member").asBoolean && !it.get("has_pending_invite_request").asBoolean }
        }
        return Triple(events, server.tokenFor(member), start(member))
    }

    @Test
    fun requestingAccessToAGatedSpaceKeepsTheRequestAndShowsItPending() {
        val (events, token, activity) = gatedEventsAndOutsider()
        openEventsAbout(activity, token, events)
        idleUntil { shownView(activity, "Request access") != null }

        // She asks for access: the server keeps her request, and the button says it was sent.
        click(shownView(activity, "Request access")!!)
        idleUntil { shownView(activity, "Request sent") != null }
        val space = call("GET", "spaces/$events", token)
        assertTrue(space.get("has_pending_invite_request").asBoolean)
        assertFalse(space.get("is_member").asBoolean)
        val button: View = shownView(activity, "Request sent")!!
        assertFalse(button.isEnabled)
        assertEquals(null, shownView(activity, "Request access"))

        // She goes back to the collection and opens the page again: the request still shows as sent.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { shown<AboutFlexSpaceFragment>(activity.supportFragmentManager)?.isResumed != true }
        tapEvents(activity, events)
        idleUntil { shownView(activity, "Request sent") != null }
        assertFalse(shownView(activity, "Request sent")!!.isEnabled)
        assertEquals(null, shownView(activity, "Request access"))
    }

    @Test
    fun aRequestTheServerRefusesShowsWhyAndLeavesTheButtonToAskAgain() {
        val (events, token, activity) = gatedEventsAndOutsider()
        openEventsAbout(activity, token, events)
        idleUntil { shownView(activity, "Request access") != null }

        // Her request reaches the server from elsewhere meanwhile, so the page's request is refused.
        call("POST", "spaces/$events/invite_requests", token)
        click(shownView(activity, "Request access")!!)
        idleUntil { shownView(activity, "Already requested") != null }
        assertTrue(shownView(activity, "Request access")!!.isEnabled)
        assertEquals(null, shownView(activity, "Request sent"))
        val model = shown<AboutFlexSpaceFragment>(activity.supportFragmentManager)!!.actionButton.model
        assertFalse(model.isBusy)
    }
}
