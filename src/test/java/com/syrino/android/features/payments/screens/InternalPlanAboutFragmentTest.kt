package com.syrino.android.features.payments.screens

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.testing.StandInServerTest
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
 * A member outside Events who already holds an unpaid purchase of its Supporter bundle opens
 * Events' about page from its join prompt; the Supporter card can't be bought again and offers
 * "More details", which opens the bundle's plan page with its name and price. Buying there is off
 * (the preview), and the member still has no access on the server.
 */
@RunWith(RobolectricTestRunner::class)
class InternalPlanAboutFragmentTest : StandInServerTest() {

    private fun get(member: Long, path: String): JsonObject? =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
            if (responseCode == 404) null else JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject
        }

    /** The bundle card titled [title] on the about page, once it is shown. */
    private fun card(about: AboutFlexSpaceFragment, title: String): View? =
        views(about.requireView()).firstOrNull { it.id == R.id.title && it is TextView && it.text.toString() == title && it.isShown }
            ?.let { t -> generateSequence(t.parent as View) { it.parent as? View }.first { it.findViewById<View>(R.id.more_details_button) != null } }

    @Test
    fun moreDetailsOfAnUnpaidBundleOpensItsPlanPageWithoutAccess() {
        server.turnOnFlag("privacy_breakdown")
        val events = server.spaceId("Events")
        val supporter = get(server.memberIds()[0], "bundles?space_ids=$events")!!.getAsJsonArray("items")
            .map { it.asJsonObject }.first { it.get("name").asString == "Supporter" }.get("id").asLong
        // Someone outside Events who holds an unpaid purchase of Supporter.
        val member = server.memberIds().first {
            !get(it, "spaces/$events")!!.get("is_member").asBoolean && get(it, "me/purchased_bundles/$supporter")?.get("status")?.asString == "unpaid"
        }
        val activity = start(member)

        // She reacts to the Events meetup in the network feed; the join prompt's Join opens Events' about page.
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { it is EventCard } }
        views(cardRow(feed, feed.feedModel.items.first { it is EventCard })).filterIsInstance<LinearLayout>()
            .first { it.childCount == 4 && it.getChildAt(0) is ImageView && it.getChildAt(2) is TextView && it.getChildAt(3) is ImageView }
            .getChildAt(0).performClick()
        val join = activity.getString(R.string.button_join)
        fun joinButton(): SemanticsNode? = shown<SmallDialog>(activity.supportFragmentManager)?.view?.let { view -> clickable(view) { it == join } }
        idleUntil { joinButton() != null }
        tap(joinButton()!!)
        idleUntil { shown<AboutFlexSpaceFragment>(activity.supportFragmentManager)?.let { it.isResumed && card(it, "Supporter") != null } == true }
        val card = card(shown<AboutFlexSpaceFragment>(activity.supportFragmentManager)!!, "Supporter")!!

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
        generateSequence(buy as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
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
}
