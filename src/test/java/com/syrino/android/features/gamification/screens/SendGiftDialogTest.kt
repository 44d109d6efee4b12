package com.syrino.android.features.gamification.screens

import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonParser
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.testing.StandInServerTest
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A member sends a post's author a gift: the author's name on the card opens their profile preview,
 * "Send a gift" the gift dialog, with the member's points balance; the member picks a gift (the
 * balance shown drops by its cost), writes a message and sends it. The server holds the gift among
 * those the author received, and the member's balance is lower by its cost.
 */
@RunWith(RobolectricTestRunner::class)
class SendGiftDialogTest : StandInServerTest() {

    /** The clickable Compose node under [view] whose text starts with [text]. */
    private fun node(view: View, text: String): SemanticsNode? = clickable(view) { it.startsWith(text) }

    /** The gifts member [receiver] received, as (sender id, gift name, message), newest first. */
    private fun received(receiver: Long, token: String): List<Triple<Long, String, String>> =
        (URL(server.url() + "members/$receiver/gift_transactions?type=received").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonArray("items")
                .map { it.asJsonObject }
                .map { Triple(it.getAsJsonObject("sender").get("id").asLong, it.getAsJsonObject("gift_definition").get("name").asString, it.get("message").asString) }
        }

    /** The points the gift dialog in [view] shows left (the number above "Available"), or null. */
    private fun pointsShown(view: View): String? = nodes(view).flatMap { words(it) }.let { it.getOrNull(it.indexOf("Available") - 1) }

    @Test
    fun aMemberSendsAPostsAuthorAGift() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { it is ArticleCard && it.attributedUser.id != member } }
        val card = feed.feedModel.items.first { it is ArticleCard && it.attributedUser.id != member } as ArticleCard
        val author = card.attributedUser
        val before = received(author.id, token).size
        val points = { call("GET", "members/$member/gamification_summary", token).get("points_balance").asInt }
        val balance = points()

        // The card's row as the feed's list makes it, on screen; the member taps the author's name.
        val cardView = cardRow(feed, card)
        views(cardView).first { it is TextView && it.text.toString() == author.fullName }.performClick()

        // The author's preview offers a gift; the gift dialog lists the network's gifts.
        idleUntil { shown<ProfilePreviewDialog>(activity.supportFragmentManager)?.view?.let { node(it, "Send a gift") } != null }
        tap(node(shown<ProfilePreviewDialog>(activity.supportFragmentManager)!!.requireView(), "Send a gift")!!)
        idleUntil { shown<SendGiftDialog>(activity.supportFragmentManager)?.view?.let { node(it, "\u2615 Coffee") != null && pointsShown(it) == "$balance" } == true }
        val dialog = shown<SendGiftDialog>(activity.supportFragmentManager)!!
        assertEquals("$balance", pointsShown(dialog.requireView()))
        tap(node(dialog.requireView(), "\u2615 Coffee")!!)
        idleUntil { pointsShown(dialog.requireView()) == "${balance - 10}" }
        assertEquals("${balance - 10}", pointsShown(dialog.requireView()))
        nodes(dialog.requireView()).first { it.config.contains(SemanticsActions.SetText) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Thanks for the post"))
        idleUntil { node(dialog.requireView(), "Send gift") != null }
        tap(node(dialog.requireView(), "Send gift")!!)

        // The server holds the gift from the member; the dialog confirms and closes.
        idleUntil { received(author.id, token).size > before && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(Triple(member, "Coffee", "Thanks for the post"), received(author.id, token).first())
        assertEquals("Gift sent", ShadowToast.getTextOfLatestToast())
        assertEquals(balance - 10, points())
        idleUntil { !dialog.isAdded }
        assertTrue(!dialog.isAdded)
    }
}
