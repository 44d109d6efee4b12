package com.syrino.android.features.feed.components

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFeedFragment
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member's own post, from its feed card's more menu ("..."): bookmarking it saves it on the
 * server and the saved posts screen (opened from the confirmation) lists it; removing the bookmark
 * takes it off both. Deleting it (then confirming) deletes it on the server and the card leaves the feed.
 * Muting another's post (confirmed the first time) mutes it on the server and the menu then offers to unmute it.
 * Blocking another's author (confirmed) blocks them on the server; the feed loads again, without their posts, its top row showing the new top card.
 * "View full post" opens the post's detail screen alone. "Edit" opens her post in the post editor;
 * saving changes it on the server and the card shows the new text; a link she attached stays, and so does a photo. A post with a hashtag opens as
 * its text (the server's HTML without the link markup) and is saved with its hashtag; saved untouched,
 * a post keeps its HTML as the server first made it: its hashtag linked once, its mention still a link to the member
 * (also when she then changes a word). The host edits another member's post in the network itself and, in a space's
 * feed, one there; the server holds her texts. Reporting another's post, with a reason picked in the dialog, gives the server
 * her report of its author for that post.
 */
@RunWith(RobolectricTestRunner::class)
class PostMoreMenuTest : StandInServerTest() {

    private lateinit var main: MainActivity
    private lateinit var token: String

    private fun get(path: String): HttpURLConnection =
        (URL(server.url() + path).openConnection() as HttpURLConnection).apply { setRequestProperty("Authorization", "Bearer $token") }

    /** The ids of the posts the server lists as the member's saved posts. */
    private fun savedOnServer(): List<Long> =
        JsonParser.parseString(get("me/saved_posts?per_page=100").inputStream.bufferedReader().readText()).asJsonObject
            .getAsJsonArray("items").map { it.asJsonObject.getAsJsonObject("post").get("id").asLong }

    /** The ids of the posts the server keeps as muted by the member. */
    private fun mutedOnServer(): List<Long> =
        JsonParser.parseString(get("networks/${server.networkId()}/me").inputStream.bufferedReader().readText()).asJsonObject
            .getAsJsonArray("muted_post_ids").map { it.asLong }

    /** The network feed, with the card of one of the member's own articles (else another's in a space of hers); opens that card's more menu. */
    private fun openPostMenu(mine: Boolean = true): Pair<BaseFeedFragment, ArticleCard> {
        val member = server.memberIds()[2]
        token = server.tokenFor(member)
        main = start(member)
        val feed = openNetworkFeed(main)
        val ofHers = { it: Any -> it is ArticleCard && it.isCurrentUserPost == mine && it.owningSpaceTag.isMember }
        idleUntil { feed.feedModel.items.any(ofHers) }
        val card = feed.feedModel.items.first(ofHers) as ArticleCard
        openMenu(feed, card)
        return feed to card
    }

    /** Member 2 posts [text] and starts the app; the network feed and her post's card there, once it shows. */
    private fun postAndOpenFeed(text: String): Pair<BaseFeedFragment, ArticleCard> {
        val member = server.memberIds()[2]
        token = server.tokenFor(member)
        val id = post(token, text)
        main = start(member)
        val feed = openNetworkFeed(main)
        idleUntil { feed.feedModel.items.any { it is ArticleCard && it.postId == id } }
        return feed to feed.feedModel.items.first { it is ArticleCard && it.postId == id } as ArticleCard
    }

    /** Taps "Edit" in the open menu; the editor, once it shows. */
    private fun edit(): PostFragment {
        tap(main, main.getString(R.string.button_edit))
        idleUntil { shown<PostFragment>(main.supportFragmentManager)?.isResumed == true }
        return shown<PostFragment>(main.supportFragmentManager)!!
    }

    private fun publish(editor: PostFragment) =
        texts(editor.requireView()).first { it.text.toString().equals(main.getString(R.string.s5_post_publish), ignoreCase = true) }.performClick()

    /** Taps the more button of [card]'s row as the feed's list makes it. */
    private fun openMenu(feed: BaseFeedFragment, card: ArticleCard) = tapMoreButton(cardRow(feed, card))

    /** Once post [id]'s card shows in [feed], edits its text to [text] from its menu and saves; the post on the server then. */
    private fun editOnServer(feed: () -> BaseFeedFragment?, id: Long, text: String): JsonObject {
        val card = { feed()?.feedModel?.items?.firstOrNull { it is ArticleCard && it.postId == id } as ArticleCard? }
        idleUntil { card() != null }
        openMenu(feed()!!, card()!!)
        val editor = edit()
        editor.composer.binding.contentEditText.setText(text)
        publish(editor)
        idleUntil { !FullScreenContainerDialog.isShowing() }
        return call("GET", "posts/$id", token)
    }

    @Test
    fun aMemberBookmarksHerPostAndFindsItInHerSavedPosts() {
        val (_, card) = openPostMenu()
        assertTrue(card.postId !in savedOnServer())
        tap(main, main.getString(R.string.bookmark_type, card.postTypeFriendly.get(main)))

        // The server keeps it among her saved posts; the confirmation opens her saved posts, which list it.
        idleUntil { card.postId in savedOnServer() && ToastUtil.popupWindow != null }
        assertTrue(card.postId in savedOnServer())
        (ToastUtil.popupWindow ?: throw AssertionError("no confirmation shown")).contentView.performClick()
        idleUntil { shown<SavedPostsFragment>(main.supportFragmentManager)?.feedModel?.items?.any { it is ArticleCard && it.postId == card.postId } == true }
        val saved = shown<SavedPostsFragment>(main.supportFragmentManager)!!
        assertTrue(saved.feedModel.items.any { it is ArticleCard && it.postId == card.postId })

        // The menu now offers to remove the bookmark, which takes the post off the server's list and the screen.
        // Back on the main screen, whose tabs are made again: the network feed lists the post again.
        main.onBackPressed()
        val again = { shown<GlobalFeedFragment>(main.supportFragmentManager)?.takeIf { it.isResumed }?.let { f -> f.feedModel.items.firstOrNull { it is ArticleCard && it.postId == card.postId }?.let { f to it as ArticleCard } } }
        idleUntil { again() != null }
        openMenu(again()!!.first, again()!!.second)
        tap(main, main.getString(R.string.remove_bookmarks))
        idleUntil { card.postId !in savedOnServer() && saved.feedModel.items.none { it is ArticleCard && it.postId == card.postId } }
        assertTrue(card.postId !in savedOnServer())
        assertTrue(saved.feedModel.items.none { it is ArticleCard && it.postId == card.postId })
    }

    @Test
    fun aMemberDeletesHerPostAndItLeavesTheFeed() {
        val (feed, card) = openPostMenu()
        assertEquals(200, get("posts/${card.postId}").responseCode)
        tap(main, main.getString(R.string.delete_type))
        tap(main, main.getString(R.string.button_delete))

        idleUntil { get("posts/${card.postId}").responseCode == 404 && feed.feedModel.items.none { it is ArticleCard && it.postId == card.postId } }
        assertEquals(404, get("posts/${card.postId}").responseCode)
        assertTrue(feed.feedModel.items.none { it is ArticleCard && it.postId == card.postId })
    }

    @Test
    fun aMemberMutesAPostAndTheMenuOffersToUnmuteIt() {
        val (feed, card) = openPostMenu(mine = false)
        assertTrue(card.postId !in mutedOnServer())
        tap(main, main.getString(R.string.mute_type, card.postTypeFriendly.get(main)))
        tap(main, main.getString(R.string.mute_post_confirm))

        // The server keeps it muted; once the app has the answer, the card stays in the feed and its menu offers "Unmute".
        idleUntil { card.postId in mutedOnServer() && card.hasCurrentUserMuted }
        assertTrue(card.postId in mutedOnServer())
        openMenu(feed, card)
        idleUntil { shownText(main, main.getString(R.string.unmute_type, card.postTypeFriendly.get(main))) != null }
        assertTrue(feed.feedModel.items.any { it is ArticleCard && it.postId == card.postId })

        // Unmuting asks nothing more and takes it off the server's list.
        tap(main, main.getString(R.string.unmute_type, card.postTypeFriendly.get(main)))
        idleUntil { card.postId !in mutedOnServer() }
        assertTrue(card.postId !in mutedOnServer())
    }

    @Test
    fun aMemberBlocksAPostsAuthorAfterConfirming() {
        // Ben's post tops the feed, and it is his she blocks; Dev posts before the feed loads again.
        post(server.tokenFor(server.memberIds()[1]), "Bikes for sale\nTwo city bikes, barely used.")
        val (feed, card) = openPostMenu(mine = false)
        val author = card.creator.id
        val devs = post(server.tokenFor(server.memberIds()[3]), "Hall reopens\nThe hall reopens on Friday.")
        tap(main, main.getString(R.string.block_member, card.creator.firstName))
        // The first commit's confirmation asks; "Block" blocks the author on the server.
        val asked = server.requests().size
        tap(main, main.getString(R.string.block_member_confirm))
        val blocked = { serverMe(token).getAsJsonArray("blacklisted_member_ids").map { it.asLong } }
        idleUntil { author in blocked() }
        assertTrue(author in blocked())
        // The feed, made stale, loads its first page again: her cards come back, none by the author.
        idleUntil { server.requests().drop(asked).any { it.startsWith("GET /spaces/${server.networkId()}/feed") } && feed.feedModel.items.isNotEmpty() && !feed.feedModel.isStale }
        assertTrue(feed.feedModel.items.isNotEmpty() && feed.feedModel.items.none { it is PostCard && it.creator.id == author })
        // The top row on screen (the row Ben's card had) shows Dev's post, every text as a row made for it.
        val top = feed.feedModel.items.first() as ArticleCard
        assertEquals(devs, top.postId)
        val list = views(feed.requireView()).filterIsInstance<RecyclerView>().first { it.adapter === feed.feedComponent.componentAdapter }
        val row = { list.findViewHolderForAdapterPosition(feed.feedComponent.componentAdapter.firstDataItemIndex)?.itemView }
        idleUntil { row() != null }
        assertEquals(texts(cardRow(feed, top)).map { it.text.toString() }, texts(row()!!).map { it.text.toString() })
    }

    @Test
    fun viewFullPostOpensTheDetailScreenOnly() {
        val (_, card) = openPostMenu(mine = false)
        tap(main, main.getString(R.string.view_full_post))
        idleUntil { shown<PostDetailFragment>(main.supportFragmentManager)?.isResumed == true }
        runLastFrames()
        val shownNow = all(main.supportFragmentManager).filter { it.isResumed }
        assertEquals(card.postId, shownNow.filterIsInstance<PostDetailFragment>().single().post.postId)
        assertTrue(shownNow.none { it is PostFragment })
    }

    @Test
    fun aMemberEditsHerPostAndTheCardShowsTheNewText() {
        val (feed, card) = postAndOpenFeed("Lost keys\nA ring of three keys by the fountain.")
        val id = card.postId
        openMenu(feed, card)

        // The editor opens on her post, with its text.
        val editor = edit()
        assertEquals(id, editor.editedCard?.postId)
        assertEquals("Lost keys\nA ring of three keys by the fountain.", editor.composer.binding.contentEditText.text.toString())

        // She changes the text and saves: the editor closes, the server holds the new text (its line break a <br>) and the card shows it.
        val text = "Keys found<br>The keys are at the front desk."
        editor.composer.binding.contentEditText.setText(text.replace("<br>", "\n"))
        publish(editor)
        val edited = { feed.feedModel.items.firstOrNull { it is ArticleCard && it.postId == id } as ArticleCard? }
        idleUntil { !FullScreenContainerDialog.isShowing() && edited()?.postText == text }
        assertFalse(FullScreenContainerDialog.isShowing())
        val onServer = JsonParser.parseString(get("posts/$id").inputStream.bufferedReader().readText()).asJsonObject
        assertEquals(text, onServer.get("text").asString)
        assertEquals("Keys found", onServer.get("title").asString)
        assertEquals(text, edited()?.postText)
        val shownTexts = texts(cardRow(feed, edited()!!)).map { it.text.toString() }
        assertTrue(shownTexts.toString(), shownTexts.any { "The keys are at the front desk." in it })
    }

    @Test
    fun aMemberEditsHerPostWithALinkAndItKeepsTheLink() {
        token = server.tokenFor(server.memberIds()[2])
        val id = call("POST", "networks/${server.networkId()}/posts", token, """{"text":"Tool library opens","link":"https://example.org/tool-library"}""").get("id").asLong
        main = start(server.memberIds()[2])
        val feed = openNetworkFeed(main)

        // She changes the text and saves: the server keeps the link she attached.
        val onServer = editOnServer({ feed }, id, "Tool library opens on Monday")
        assertEquals("Tool library opens on Monday", onServer.get("text").asString)
        assertEquals("https://example.org/tool-library", onServer.getAsJsonObject("embedded_link")?.get("url")?.asString)
    }

    @Test
    fun theHostEditsHerPhotoPostAndItKeepsThePhoto() {
        token = server.tokenFor(server.memberIds()[0])
        main = start(server.memberIds()[0])
        val feed = openNetworkFeed(main)
        idleUntil { feed.feedModel.items.any { it is ArticleCard && it.hasMainImage() } }
        val card = feed.feedModel.items.first { it is ArticleCard && it.hasMainImage() } as ArticleCard
        val image = card.post.mainImageUrl

        // She changes the text and saves: the server keeps the post's photo and the card still shows it.
        val onServer = editOnServer({ feed }, card.postId, "Sunset over the fjord\nTaken on the walk home, at nine.")
        assertEquals("Sunset over the fjord<br>Taken on the walk home, at nine.", onServer.get("text").asString)
        assertEquals(image, onServer.get("main_image_url")?.asString)
        assertEquals(image, (feed.feedModel.items.first { it is ArticleCard && it.postId == card.postId } as ArticleCard).post.mainImageUrl)
    }

    @Test
    fun aMemberEditsHerPostWithAHashtagAndItKeepsTheHashtag() {
        val (feed, card) = postAndOpenFeed("Seed swap on Sunday\nBring cuttings for the #garden")
        val id = card.postId
        // The app has the post's text as the server's HTML, the hashtag a link.
        assertTrue(card.postText, card.postText.contains("\">#garden</a>"))
        openMenu(feed, card)

        // The editor shows the text of that HTML: the hashtag as she wrote it, no markup.
        val editor = edit()
        val field = editor.composer.binding.contentEditText
        assertEquals("Seed swap on Sunday\nBring cuttings for the #garden", field.text.toString())

        // She changes the day only and saves: the server keeps the text with its hashtag (linked once) and the card shows it.
        field.text!!.replace(0, "Seed swap on Sunday".length, "Seed swap on Saturday")
        publish(editor)
        idleUntil { !FullScreenContainerDialog.isShowing() && (feed.feedModel.items.firstOrNull { it is ArticleCard && it.postId == id } as ArticleCard?)?.postText?.startsWith("Seed swap on Saturday") == true }
        val onServer = JsonParser.parseString(get("posts/$id").inputStream.bufferedReader().readText()).asJsonObject.get("text").asString
        val linked = Regex("^Seed swap on Saturday<br>Bring cuttings for the <a href=\"[^\"<>]+/hashtags/garden\">#garden</a>$")
        assertTrue(onServer, linked.matches(onServer))
        val edited = feed.feedModel.items.first { it is ArticleCard && it.postId == id } as ArticleCard
        assertEquals(onServer, edited.postText)
        val shownTexts = texts(cardRow(feed, edited)).map { it.text.toString() }
        assertTrue(shownTexts.toString(), shownTexts.any { "Bring cuttings for the #garden" in it })
    }

    @Test
    fun aMemberSavesHerPostWithAMentionAndAHashtagUntouchedAndBothStayLinked() {
        val ben = server.memberIds()[1]
        val (feed, card) = postAndOpenFeed("Thanks <a href=\"mention://$ben\">@Ben Okafor</a> for the #garden seeds")
        val id = card.postId
        // The server's HTML as it first made it: the mention a link to Ben, the hashtag a link.
        val posted = card.postText
        assertTrue(posted, posted.startsWith("Thanks <a href=\"mention://$ben\">@Ben Okafor</a> for the <a href=") && posted.endsWith("\">#garden</a> seeds"))
        openMenu(feed, card)
        val editor = edit()
        assertEquals("Thanks @Ben Okafor for the #garden seeds", editor.composer.binding.contentEditText.text.toString())

        // She saves it untouched: the server holds the same HTML (the hashtag linked once, the mention still Ben's) and the card shows its text.
        publish(editor)
        idleUntil { !FullScreenContainerDialog.isShowing() }
        assertFalse(FullScreenContainerDialog.isShowing())
        val onServer = JsonParser.parseString(get("posts/$id").inputStream.bufferedReader().readText()).asJsonObject.get("text").asString
        assertEquals(posted, onServer)
        val edited = feed.feedModel.items.first { it is ArticleCard && it.postId == id } as ArticleCard
        assertEquals(posted, edited.postText)
        val shownTexts = texts(cardRow(feed, edited)).map { it.text.toString() }
        assertTrue(shownTexts.toString(), shownTexts.any { "Thanks @Ben Okafor for the #garden seeds" in it })

        // She edits it again and changes a word: the mention and the hashtag stay links, as the server first made them.
        openMenu(feed, edited)
        val again = edit()
        again.composer.binding.contentEditText.text!!.replace(0, "Thanks".length, "Thank you")
        publish(again)
        idleUntil { !FullScreenContainerDialog.isShowing() && (feed.feedModel.items.firstOrNull { it is ArticleCard && it.postId == id } as ArticleCard?)?.postText?.startsWith("Thank you") == true }
        assertEquals(posted.replaceFirst("Thanks", "Thank you"), JsonParser.parseString(get("posts/$id").inputStream.bufferedReader().readText()).asJsonObject.get("text").asString)
    }

    @Test
    fun theHostEditsAnotherMembersPostInASpaceAndInTheNetwork() {
        val chloe = server.tokenFor(server.memberIds()[2])
        val id = post(chloe, "Choir practice moves to Thursday")
        val inNetwork = call("POST", "networks/${server.networkId()}/posts", chloe, """{"text":"Hall closed on Monday","space_id":${server.networkId()}}""").get("id").asLong
        val host = server.memberIds()[0]
        token = server.tokenFor(host)
        main = start(host)

        // A post in the network itself: the network tells the app she hosts it, so her menu there offers "Edit" too.
        val feed = openNetworkFeed(main)
        assertEquals("Hall closed on Tuesday", editOnServer({ feed }, inNetwork, "Hall closed on Tuesday").get("text").asString)

        // The space tells the app she hosts it, so her menu on another's post offers "Edit"; the server takes her text.
        val space = openSpace(main, "General")
        assertEquals("Choir practice moves to Friday", editOnServer({ shown<FlexSpaceFeedFragment>(space.childFragmentManager) }, id, "Choir practice moves to Friday").get("text").asString)
    }

    @Test
    fun aMemberReportsAnothersPostWithAReason() {
        val ben = server.memberIds()[1]
        val id = post(server.tokenFor(ben), "Cheap watches, follow the link")
        val member = server.memberIds()[2]
        token = server.tokenFor(member)
        main = start(member)
        val feed = openNetworkFeed(main)
        idleUntil { feed.feedModel.items.any { it is ArticleCard && it.postId == id } }
        openMenu(feed, feed.feedModel.items.first { it is ArticleCard && it.postId == id } as ArticleCard)
        tap(main, main.getString(R.string.button_report))

        // The dialog asks why; she picks spam. The server keeps her report of Ben for that post, and the dialog closes.
        tap(main, main.getString(R.string.report_reason_spam))
        idleUntil { server.reports().isNotEmpty() && shownText(main, main.getString(R.string.report_reason_spam)) == null }
        assertEquals(listOf("$member -> $ben: spam, post $id"), server.reports())
        assertTrue(shownText(main, main.getString(R.string.report_reason, "Ben")) == null)
    }
}
