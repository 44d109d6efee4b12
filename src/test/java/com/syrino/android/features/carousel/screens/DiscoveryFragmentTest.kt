package com.syrino.android.features.carousel.screens

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member opens discovery from the drawer's network features: it lists the network's collection,
 * whose screen shows its galleries in carousels: the spaces the member has not joined (a tap on one
 * opens it) and the latest posts (a tap on one opens the post; "Edit" in the more menu of her own post's
 * card opens it in the post editor, whose save changes it on the server; "Delete" there, once
 * confirmed, deletes it on the server and takes its card out of the gallery).
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryFragmentTest : StandInServerTest() {

    private fun get(path: String, token: String): JsonObject {
        val connection = URL(server.url() + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        return JsonParser.parseString(connection.inputStream.bufferedReader().use { it.readText() }).asJsonObject
    }

    /** The collection screen's carousel titled [title], once it shows. */
    private fun carousel(screen: FlexSpaceCollectionFragment, title: String): RecyclerView? =
        views(screen.requireView()).filterIsInstance<RecyclerView>()
            .firstOrNull { it.adapter is DiscoveryCardAdapter && texts(it.parent as ViewGroup).first().text.toString() == title }

    /** The cards of the collection screen's carousel titled [title] that are laid out. */
    private fun cards(screen: FlexSpaceCollectionFragment, title: String): List<View> =
        carousel(screen, title)?.let { carousel -> (0 until carousel.childCount).map { carousel.getChildAt(it) } }.orEmpty()

    /** The posts of the server's "Latest posts" gallery of [collection], as the member holding [token] gets them. */
    private fun latestPosts(collection: JsonObject, token: String): List<JsonObject> =
        get("flex_space_collections/${collection.get("id").asLong}/contents", token).getAsJsonArray("items")
            .mapNotNull { it.asJsonObject.getAsJsonObject("gallery") }.single { it.get("title").asString == "Latest posts" }
            .getAsJsonArray("items").map { it.asJsonObject.getAsJsonObject("post") }

    /** The cards of the shown collection screen's "Latest posts" gallery that are laid out. */
    private fun latestCards(): List<View> =
        shown<FlexSpaceCollectionFragment>(screens)?.takeIf { it.isResumed }?.let { cards(it, "Latest posts") }.orEmpty()

    /** Taps the text [text] on a shown screen or dialog, once it shows. */
    private fun tapShown(text: String) {
        val shownText = { all(screens).filter { it.isResumed }.mapNotNull { it.view }.flatMap { texts(it) }.firstOrNull { it.text.toString() == text } }
        idleUntil { shownText() != null }
        click(shownText()!!)
    }

    /** The member each case starts the app as, her token, and the started app's screens. */
    private val member get() = server.memberIds()[3]
    private val token get() = server.tokenFor(member)
    private val screens get() = controller.get().supportFragmentManager

    /**
     * Starts the app as [member] and opens Discovery from the drawer, then the network's collection
     * there; the collection as the server lists it.
     */
    private fun openCollection(): JsonObject {
        val activity = start(member)
        // The drawer (the feed's title bar button), then its Discovery row among the network's features.
        tapDrawerRow(activity, "Discovery")
        return tapCollection()
    }

    /** Taps the network's collection on the shown Discovery; the collection as the server lists it. */
    private fun tapCollection(): JsonObject {
        // Discovery lists the server's collections by name; a tap on one opens its screen.
        val collection = get("networks/${server.networkId()}/flex_space_collections", token).getAsJsonArray("items")[0].asJsonObject
        val collectionName = collection.get("name").asString
        val card = { shown<DiscoveryFragment>(screens)?.view?.let { texts(it) }.orEmpty().firstOrNull { it.text.toString() == collectionName } }
        idleUntil { shown<DiscoveryFragment>(screens)?.isResumed == true && card() != null }
        click(card()!!)
        return collection
    }

    @Test
    fun discoveryShowsTheSpacesToJoinAndOpensTheOneTapped() {
        val collection = openCollection()

        // Its carousel holds the collection's spaces the server says the member has not joined.
        val toJoin = collection.getAsJsonArray("flex_space_ids").map { get("spaces/${it.asLong}", token) }
            .filter { !it.get("is_member").asBoolean }.map { it.get("name").asString }
        idleUntil { shown<FlexSpaceCollectionFragment>(screens)?.let { it.isResumed && cards(it, "Spaces to join").size == toJoin.size } == true }
        val cards = cards(shown<FlexSpaceCollectionFragment>(screens)!!, "Spaces to join")
        assertEquals(toJoin, cards.map { texts(it).first().text.toString() })
        // A card of a space with posts tells when the latest came (the server's search result has it; the space as fetched too).
        val dated = get("flex_space_collections/${collection.get("id").asLong}/contents", token).getAsJsonArray("items")
            .mapNotNull { it.asJsonObject.getAsJsonObject("gallery") }.single { it.get("title").asString == "Spaces to join" }
            .getAsJsonArray("items").map { it.asJsonObject.getAsJsonObject("flex_space") }.map { it.has("last_activity_at") }
        assertTrue(dated.any { it })
        val lastPost = controller.get().getString(R.string.last_postDate, "")
        assertEquals(dated, cards.map { card -> texts(card).any { it.text.startsWith(lastPost) && it.text.length > lastPost.length } })
        // The cards sit apart from the screen's edge and from each other, each on its space's colour (under the strip's on-colour text).
        assertTrue(cards.first().left > 0 && cards.zipWithNext().all { (a, b) -> b.left > a.right } && cards.all { it.background is ColorDrawable })

        // A tap on the first card opens that space.
        cards.first().performClick()
        idleUntil { shown<FlexSpaceFragment>(screens)?.isResumed == true }
        assertEquals(server.spaceId(toJoin.first()), shown<FlexSpaceFragment>(screens)!!.spaceId)
    }

    /**
     * After a new post in a space to join, Back and the collection again, a pull to refresh of the collection
     * redraws its card with the new date, and its spinner stops.
     */
    @Test
    fun aPullToRefreshRedrawsASpaceCardsLastPostDate() {
        val collection = openCollection()
        val space = collection.getAsJsonArray("flex_space_ids").map { get("spaces/${it.asLong}", token) }.first { !it.get("is_member").asBoolean && it.has("last_activity_at") }
        val lastPost = controller.get().getString(R.string.last_postDate, "")
        val date = { shown<FlexSpaceCollectionFragment>(screens)?.let { s -> cards(s, "Spaces to join").firstOrNull { texts(it).first().text.toString() == space.get("name").asString } }
            ?.let { card -> texts(card).map { it.text.toString() }.firstOrNull { it.startsWith(lastPost) } } }
        idleUntil { date() != null }
        val before = date()

        call("POST", "networks/${server.networkId()}/posts", server.tokenFor(server.memberIds()[0]), "{\"text\":\"News\",\"space_id\":${space.get("id").asLong}}")
        @Suppress("DEPRECATION") controller.get().onBackPressed()
        tapCollection()
        idleUntil { shown<FlexSpaceCollectionFragment>(screens)?.isResumed == true && date() != null }
        // The pull turns the spinner on, then asks for the refresh.
        val refresh = shown<FlexSpaceCollectionFragment>(screens)!!.recyclerComponent
        refresh.toggleRecyclerRefreshing(true).model.signalOnRefresh()
        idleUntil { date().let { it != null && it != before } && !refresh.isRecyclerRefreshing }
        assertEquals(controller.get().getString(R.string.last_postDate, "0 minutes ago"), date())
        assertFalse(refresh.isRecyclerRefreshing)
    }

    /**
     * Below the galleries, a space she has not joined is a promo card (privacy_breakdown is off): the
     * free Photography course (in no bundle) offers "Learn more" only, as nothing binds the card's
     * Join (a paid space's card is the same); "Learn more" opens the space.
     */
    @Test
    fun aSpaceNotJoinedIsAPromoCardWhoseLearnMoreOpensIt() {
        val collection = openCollection()
        val notJoined = collection.getAsJsonArray("flex_space_ids").map { get("spaces/${it.asLong}", token) }.filter { !it.get("is_member").asBoolean }
        assertTrue(notJoined.any { it.get("name").asString == "Photography course" && it.get("bundle_count").asInt == 0 })
        val toJoin = notJoined.map { it.get("name").asString }
        val list = { shown<FlexSpaceCollectionFragment>(screens)?.takeIf { it.isResumed }?.let { s -> views(s.requireView()).filterIsInstance<RecyclerView>().firstOrNull { it.adapter === s.componentAdapter } } }
        val learnMore = { list()?.let { views(it) }.orEmpty().filterIsInstance<Button>().filter { it.isShown && it.text.toString() == "Learn more" } }
        idleUntil { list()?.adapter?.itemCount?.let { it > 2 } == true }
        list()!!.scrollToPosition(list()!!.adapter!!.itemCount - 1)
        idleUntil { learnMore().size == toJoin.size }
        val cards = learnMore().map { it.parent.parent as ViewGroup }
        assertEquals(toJoin, cards.map { texts(it).first().text.toString() })
        assertTrue(cards.all { card -> texts(card).none { it.isShown && it.text.toString() == "Join" } })

        learnMore()[toJoin.indexOf("Photography course")].performClick()
        idleUntil { shown<FlexSpaceFragment>(screens)?.isResumed == true }
        assertEquals(server.spaceId("Photography course"), shown<FlexSpaceFragment>(screens)!!.spaceId)
    }

    /** A host reorders the collection (the stand-in's route): the open screen lists its spaces in the new order. */
    @Test
    fun theOpenCollectionFollowsAHostsReorder() {
        val collection = openCollection()
        val ids = collection.getAsJsonArray("flex_space_ids").map { it.asLong }
        val names = ids.map { get("spaces/$it", token).get("name").asString }
        val list = { shown<FlexSpaceCollectionFragment>(screens)?.takeIf { it.isResumed }?.let { s -> views(s.requireView()).filterIsInstance<RecyclerView>().firstOrNull { it.adapter === s.componentAdapter } } }
        // She scrolls to the spaces, below the collection's two galleries; the names of their rows laid out, top to bottom.
        val scrolled = { list()?.let { (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(2, 0) } != null }
        val shownNames = { list()?.let { r -> (0 until r.childCount).map { r.getChildAt(it) }.sortedBy { r.getChildAdapterPosition(it) }
            .filter { row -> views(row).none { it is RecyclerView && it !== row } }
            .mapNotNull { row -> texts(row).map { it.text.toString() }.firstOrNull { it in names } } }.orEmpty() }
        idleUntil { list()?.adapter?.itemCount?.let { it > 2 } == true && scrolled() && shownNames().isNotEmpty() && realtimeSubscribed() }
        assertEquals(names.first(), shownNames().firstOrNull())
        assertEquals(names.take(shownNames().size), shownNames())

        // Ada, a host, reverses its order: the server lists it so, and the open screen follows.
        call("PUT", "flex_space_collections/${collection.get("id").asLong}/order", server.tokenFor(server.memberIds()[0]), "{\"flex_space_ids\":${ids.reversed()}}")
        val onServer = get("networks/${server.networkId()}/flex_space_collections", token).getAsJsonArray("items")[0].asJsonObject
        assertEquals(ids.reversed(), onServer.getAsJsonArray("flex_space_ids").map { it.asLong })
        idleUntil { scrolled() && shownNames().firstOrNull() == names.last() }
        assertEquals(names.last(), shownNames().firstOrNull())
        assertEquals(names.reversed().take(shownNames().size), shownNames())
    }

    @Test
    fun aPostCardOfTheLatestPostsGalleryOpensThePost() {
        val ids = server.memberIds()
        val postId = post(server.tokenFor(ids[1]), "The garden meeting moves to Thursday")
        val collection = openCollection()

        // The server's gallery of the latest posts, the new one first; its carousel's cards show their titles in turn.
        val latest = latestPosts(collection, token)
        assertEquals(postId, latest.first().get("id").asLong)
        val cards = { shown<FlexSpaceCollectionFragment>(screens)?.takeIf { it.isResumed }?.let { cards(it, "Latest posts") }.orEmpty() }
        idleUntil { cards().isNotEmpty() }
        val laidOut = cards().take(latest.size)
        assertEquals(latest.take(laidOut.size).map { it.get("title").asString }, laidOut.map { texts(it).first().text.toString() })

        // A tap on the first card opens that post.
        cards().first().performClick()
        idleUntil { shown<PostDetailFragment>(screens)?.isResumed == true }
        assertEquals(postId, shown<PostDetailFragment>(screens)!!.currentPostCard().postId)

        // Back, a tap on the card of "Weekly meetup", a recurring event, opens its detail with the upcoming dates.
        controller.get().onBackPressedDispatcher.onBackPressed()
        idleUntil { cards().isNotEmpty() }
        carousel(shown<FlexSpaceCollectionFragment>(screens)!!, "Latest posts")!!.scrollToPosition(latest.indexOfFirst { it.get("title").asString == "Weekly meetup" })
        val event = { cards().firstOrNull { texts(it).first().text.toString() == "Weekly meetup" } }
        idleUntil { event() != null }
        event()!!.performClick()
        val detail = { shown<PostDetailFragment>(screens)?.takeIf { it.isResumed && (it.currentPostCard() as? EventCard)?.isRecurring == true } }
        idleUntil { detail()?.let { d -> texts(d.requireView()).any { it.isShown && it.text.toString() == "Weekly meetup" } } == true }
        assertEquals(latest.first { it.get("title").asString == "Weekly meetup" }.get("id").asLong, detail()!!.currentPostCard().postId)
    }

    @Test
    fun seeMoreOnTheLatestPostsGalleryOpensTheNetworkFeed() {
        val collection = openCollection()
        val latest = latestPosts(collection, token).map { it.get("id").asLong }

        // The member scrolls the gallery of the latest posts to its end, where a card reads "See more", and taps it.
        val carousel = { shown<FlexSpaceCollectionFragment>(screens)?.takeIf { it.isResumed }?.let { carousel(it, "Latest posts") } }
        idleUntil { carousel() != null }
        carousel()!!.scrollToPosition(carousel()!!.adapter!!.itemCount - 1)
        val seeMore = { carousel()?.let { c -> (0 until c.childCount).map { c.getChildAt(it) } }.orEmpty().firstOrNull { card -> texts(card).any { it.text.toString() == "See more" } } }
        idleUntil { seeMore() != null }
        seeMore()!!.performClick()

        // The main tab shows the network's feed, whose cards hold the gallery's posts.
        val feed = { shown<MainContainerFragment>(screens)?.currentChildFragment as? GlobalFeedFragment }
        idleUntil { feed()?.let { f -> f.isResumed && f.feedModel.items.mapNotNull { (it as? PostCard)?.postId }.containsAll(latest) } == true }
        assertTrue(feed()!!.feedModel.items.mapNotNull { (it as? PostCard)?.postId }.containsAll(latest))
    }

    @Test
    fun editFromAPostCardsMoreMenuChangesThePostOnTheServer() {
        val postId = post(token, "Bike repair cafe\nBring your flat tyres on Friday.")
        val collection = openCollection()
        val activity = controller.get()
        assertEquals(postId, latestPosts(collection, token).first().get("id").asLong)

        // Her post's card leads the gallery of the latest posts; she taps its more button, then "Edit".
        idleUntil { latestCards().isNotEmpty() }
        tapMoreButton(latestCards().first())
        tapShown(activity.getString(R.string.button_edit))

        // The editor opens on her post, with its text; she changes it and saves: the server holds the new text (as HTML: a line break is a <br>).
        idleUntil { shown<PostFragment>(screens)?.isResumed == true }
        val editor = shown<PostFragment>(screens)!!
        assertEquals(postId, editor.editedCard?.postId)
        assertEquals("Bike repair cafe\nBring your flat tyres on Friday.", editor.composer.binding.contentEditText.text.toString())
        val text = "Bike repair cafe\nBring your flat tyres on Saturday."
        editor.composer.binding.contentEditText.setText(text)
        texts(editor.requireView()).first { it.text.toString().equals(activity.getString(R.string.s5_post_publish), ignoreCase = true) }.performClick()
        idleUntil { !FullScreenContainerDialog.isShowing() && get("posts/$postId", token).get("text").asString == text.replace("\n", "<br>") }
        assertFalse(FullScreenContainerDialog.isShowing())
        assertEquals(text.replace("\n", "<br>"), get("posts/$postId", token).get("text").asString)
    }

    @Test
    fun deleteFromAPostCardsMoreMenuDeletesThePostAndDropsItsCard() {
        val postId = post(token, "Plant swap on the green\nBring cuttings and seeds.")
        val collection = openCollection()
        val activity = controller.get()
        val mine = latestPosts(collection, token).first()
        assertEquals(postId, mine.get("id").asLong)
        val title = mine.get("title").asString

        // Her post's card leads the gallery of the latest posts; she taps its more button, "Delete post", then confirms.
        idleUntil { latestCards().isNotEmpty() }
        assertEquals(title, texts(latestCards().first()).first().text.toString())
        tapMoreButton(latestCards().first())
        tapShown(activity.getString(R.string.delete_type))
        tapShown(activity.getString(R.string.button_delete))

        // The server no longer has the post, and no card of the gallery shows it.
        val onServer = { (URL(server.url() + "posts/$postId").openConnection() as HttpURLConnection).apply { setRequestProperty("Authorization", "Bearer $token") }.responseCode }
        val shownTitles = { latestCards().map { texts(it).first().text.toString() } }
        idleUntil { onServer() == 404 && shownTitles().isNotEmpty() && title !in shownTitles() }
        assertEquals(404, onServer())
        assertFalse(title in shownTitles())
    }
}
