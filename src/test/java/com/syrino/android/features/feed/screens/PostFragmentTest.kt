package com.syrino.android.features.feed.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.media.attachments.video.VideoAttachment
import android.widget.Switch
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A member writes a new post from the network feed's header; the link in its text is looked up and
 * its preview shows in the composer (Back, with the text unsaved, asks first); the post, with the
 * link attached, shows on top of the feed, its card shows the link's card, and a tap on that opens
 * the link in the browser.
 */
@RunWith(RobolectricTestRunner::class)
class PostFragmentTest : StandInServerTest() {

    /** The newest post of the network's feed as the server gives it to [token]'s member. */
    private fun newestOnServer(token: String): JsonObject {
        val connection = URL(server.url() + "spaces/${server.networkId()}/feed?sort=newest").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        val body = connection.inputStream.bufferedReader().use { it.readText() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray("items")[0].asJsonObject.getAsJsonObject("post")
    }

    /** [member] starts the app and taps "New post" in the network feed's header; the app and the composer. */
    private fun openNewPost(member: Long): Pair<MainActivity, PostFragment> {
        val activity = start(member)
        idleUntil { shown<GlobalFeedFragment>(activity.supportFragmentManager)?.let { it.isResumed && !it.feedModel.isStale } == true }
        texts(shown<GlobalFeedFragment>(activity.supportFragmentManager)!!.requireView()).first { it.text.toString() == "New post" }.performClick()
        idleUntil { shown<PostFragment>(activity.supportFragmentManager)?.isResumed == true }
        return activity to shown<PostFragment>(activity.supportFragmentManager)!!
    }

    /** Taps [label] in the small dialog the composer's menu opens, once it shows, and waits for the dialog to close. */
    private fun pickType(activity: MainActivity, label: String) {
        idleUntil { shown<LegacySmallDialog>(activity.supportFragmentManager)?.view?.let { texts(it) }?.any { it.text == label } == true }
        click(texts(shown<LegacySmallDialog>(activity.supportFragmentManager)!!.requireView()).first { it.text == label })
        idleUntil { shown<LegacySmallDialog>(activity.supportFragmentManager) == null }
    }

    @Test
    fun aNewPostWrittenFromTheFeedHeaderShowsOnTopOfTheFeed() {
        val member = server.memberIds()[3]
        val activity = start(member)
        idleUntil { shown<GlobalFeedFragment>(activity.supportFragmentManager)?.let { it.isResumed && !it.feedModel.isStale } == true }
        val feed = shown<GlobalFeedFragment>(activity.supportFragmentManager)!!
        val postsBefore = server.postIds().size

        // The member taps "New post" in the feed's header; the composer opens as a popup.
        texts(feed.requireView()).first { it.text.toString() == "New post" }.performClick()
        idleUntil { shown<PostFragment>(activity.supportFragmentManager)?.isResumed == true }
        val composer = shown<PostFragment>(activity.supportFragmentManager)!!
        assertEquals(FullScreenContainerDialog.getInstance(), composer.parentFragment)

        // A title line and a body with a link (and characters HTML would read); 3 s after the typing stops the link is looked up.
        val link = "https://example.com/spring-picnic-guide"
        val text = "Picnic on Saturday\nBring <b>Tom's</b> cake & more, the plan: $link"
        val html = "Picnic on Saturday<br>Bring &lt;b&gt;Tom&#39;s&lt;/b&gt; cake &amp; more, the plan: $link"
        composer.composer.binding.contentEditText.setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val preview = composer.composer.attachmentComponent
        idleUntil { preview.model.attachment is ExternalLinkAttachment }
        assertTrue(preview.rootView.isVisible)
        assertEquals("Spring picnic guide", (preview.model.attachment as ExternalLinkAttachment).title)
        assertTrue(texts(preview.rootView).single { it.text.toString() == "Spring picnic guide" }.isShown)
        assertFalse(composer.composer.binding.linkSpinner.isVisible)

        // Back with the text unsaved asks, as Cancel does (save or discard it); "Cancel" stays in the composer.
        FullScreenContainerDialog.getInstance()!!.requireDialog().onBackPressed()
        idleUntil { shown<LegacySmallDialog>(activity.supportFragmentManager)?.view?.let { texts(it) }?.any { it.text == "Leave this post?" } == true }
        click(texts(shown<LegacySmallDialog>(activity.supportFragmentManager)!!.requireView()).first { it.text == "Cancel" })
        idleUntil { shown<LegacySmallDialog>(activity.supportFragmentManager) == null }
        assertTrue(composer.isResumed)

        // The title bar's "Post".
        texts(composer.requireView()).first { it.text.toString().equals("Post", ignoreCase = true) }.performClick()
        idleUntil { !FullScreenContainerDialog.isShowing() && (feed.feedModel.items.firstOrNull() as? PostCard)?.postText == html }

        // The composer closed and the post is the first card of the open feed, as the member's.
        assertFalse(FullScreenContainerDialog.isShowing())
        val top = feed.feedModel.items.first() as PostCard
        assertEquals(html, top.postText)
        assertEquals(member, top.creator.id)
        // Its excerpt shows the two lines as typed.
        assertTrue(texts(cardRow(feed, top)).map { it.text.toString() }.toString(), texts(cardRow(feed, top)).any { it.text.toString() == text })

        // The card shows the link's card; a tap on it opens the link in the browser.
        val linkTitle = texts(cardRow(feed, top)).single { it.text.toString() == "Spring picnic guide" }
        assertTrue(linkTitle.isShown)
        generateSequence<View>(linkTitle) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil { app.peekNextStartedActivity() != null }
        val opened = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)

        // The server holds it: one post more, the member's, posted, with the text written.
        assertEquals(postsBefore + 1, server.postIds().size)
        val onServer = newestOnServer(server.tokenFor(member))
        assertEquals(top.postId, onServer.get("id").asLong)
        assertEquals(html, onServer.get("text").asString)
        assertEquals("Picnic on Saturday", onServer.get("title").asString)
        assertEquals("posted", onServer.get("status").asString)
        assertEquals(member, onServer.getAsJsonObject("creator").get("id").asLong)
        assertEquals(link, onServer.getAsJsonObject("embedded_link").get("url").asString)
    }

    /**
     * "Photo or video" in the composer opens the media chooser; the picture picked
     * from the gallery is uploaded as the draft's asset (DispatchingConsumer 7, CallbackDispatcher 2),
     * shows under the text, and the post goes out with it.
     */
    @Test
    fun aPhotoPickedFromTheGalleryIsPostedWithTheText() {
        val member = server.memberIds()[3]
        val (activity, composer) = openNewPost(member)
        composer.composer.binding.contentEditText.setText("Our picnic spot")

        click(texts(composer.requireView()).first { it.text.toString() == "Photo or video" })
        idleUntil { shown<LegacySmallDialog>(activity.supportFragmentManager)?.view?.let { texts(it) }?.any { it.text == "Gallery" } == true }
        click(texts(shown<LegacySmallDialog>(activity.supportFragmentManager)!!.requireView()).first { it.text == "Gallery" })
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = File(activity.cacheDir, "picnic.jpg")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val preview = composer.composer.attachmentComponent
        idleUntil { preview.model.attachment !is EmptyAttachment }
        assertTrue(preview.rootView.isVisible)

        texts(composer.requireView()).first { it.text.toString().equals("Post", ignoreCase = true) }.performClick()
        idleUntil { !FullScreenContainerDialog.isShowing() }
        val onServer = newestOnServer(server.tokenFor(member))
        assertEquals("Our picnic spot", onServer.get("text").asString)
        assertTrue(onServer.get("main_image_url").asString.endsWith("/picnic.jpg"))
    }

    /**
     * "@" and a name in the new post's text list the members so named (SuggestionQueryReceiver 0);
     * the one tapped is put in as a mention (ComposerConsumer 0), which the post sends as an anchor.
     */
    @Test
    fun typingAtInANewPostListsMembersAndTheOnePickedIsMentioned() {
        val member = server.memberIds()[3]
        val ben = server.memberIds()[1]
        val (_, composer) = openNewPost(member)
        val field = composer.composer.binding.contentEditText
        field.text!!.append("Picnic with @Be")
        val list = composer.composerToolbar.suggestionsRecycler
        idleUntil { list.isShown && list.adapter!!.itemCount > 0 }
        val mentions = composer.composerToolbar.mentionMemberAdapter
        val holder = mentions.onCreateViewHolder(list, 0)
        mentions.onBindViewHolder(holder, 0)
        assertEquals("Ben Okafor", holder.name.text.toString())

        // She taps Ben and posts at once: the list hides and the post mentions him.
        holder.row.performClick()
        assertFalse(list.isShown)
        texts(composer.requireView()).first { it.text.toString().equals("Post", ignoreCase = true) }.performClick()
        idleUntil { !FullScreenContainerDialog.isShowing() }
        val text = newestOnServer(server.tokenFor(member)).get("text").asString
        assertTrue(text, text.startsWith("Picnic with <a href=\"mention://$ben\">Ben Okafor</a>"))
    }

    /**
     * "#" and a word in the new post's text list the network's hashtags that start so, as the stand-in
     * has them (SuggestionQueryReceiver 0, MultiActionRunnable 5); a letter more narrows the list.
     */
    @Test
    fun typingAHashtagInANewPostListsTheMatchingHashtags() {
        val token = server.tokenFor(server.memberIds()[1])
        post(token, "Trail day #hiking #hills")
        post(token, "Old town walk #history")
        val (_, composer) = openNewPost(server.memberIds()[3])
        val field = composer.composer.binding.contentEditText
        val list = composer.composerToolbar.suggestionsRecycler
        fun shownTags() = texts(list).filter { it.isShown }.map { it.text.toString() }.sorted()
        field.text!!.append("Weekend #hi")
        idleUntil { list.isShown && shownTags().size == 3 }
        assertEquals(listOf("#hiking", "#hills", "#history"), shownTags())
        field.text!!.append("s")
        idleUntil { shownTags() == listOf("#history") }
        assertEquals(listOf("#history"), shownTags())

        // A tap on "#history" puts it in place of "#his", with a space, and closes the list.
        click(texts(list).first { it.text.toString() == "#history" })
        assertEquals("Weekend #history ", field.text.toString())
        assertFalse(list.isShown)
    }

    /**
     * A tap in the text (MultiClickListener 17) follows the cursor: away from the "@" being typed it
     * hides the member list, back in it lists the members so named again.
     */
    @Test
    fun aTapInTheTextListsTheMembersOfTheMentionAtTheCursor() {
        val (_, composer) = openNewPost(server.memberIds()[3])
        val field = composer.composer.binding.contentEditText
        field.text!!.append("Picnic with @Be")
        val list = composer.composerToolbar.suggestionsRecycler
        idleUntil { list.isShown && list.adapter!!.itemCount > 0 }

        field.setSelection(3)
        field.performClick()
        assertFalse(list.isShown)

        field.setSelection(field.length())
        field.performClick()
        idleUntil { list.isShown && list.adapter!!.itemCount > 0 }
        val holder = composer.composerToolbar.mentionMemberAdapter.run { onCreateViewHolder(list, 0).also { onBindViewHolder(it, 0) } }
        assertEquals("Ben Okafor", holder.name.text.toString())
    }

    /**
     * The link card's remove button (AttachmentClickListener 6, ComposerActionRunner 3) takes the link
     * off the new post: the preview goes, more typing doesn't look it up again, and the post goes out
     * without it.
     */
    @Test
    fun aLinkPreviewRemovedInTheComposerIsNotPosted() {
        val member = server.memberIds()[3]
        val (_, composer) = openNewPost(member)
        val field = composer.composer.binding.contentEditText
        field.setText("Games night https://example.com/spring-picnic-guide")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val preview = composer.composer.attachmentComponent
        idleUntil { preview.model.attachment is ExternalLinkAttachment }

        click(views(composer.requireView()).single { it.contentDescription == "Remove attachment" && it.isShown })
        assertFalse(preview.rootView.isVisible)
        field.text!!.append(" tonight")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(preview.rootView.isVisible)

        texts(composer.requireView()).first { it.text.toString().equals("Post", ignoreCase = true) }.performClick()
        idleUntil { !FullScreenContainerDialog.isShowing() }
        val onServer = newestOnServer(server.tokenFor(member))
        assertEquals("Games night https://example.com/spring-picnic-guide tonight", onServer.get("text").asString)
        assertFalse(onServer.has("embedded_link"))
    }

    /**
     * Back on a new post offers to keep it (DialogUtil.showSaveOrRevertPostDraftDialog): "Save draft"
     * closes the composer, the next new post starts from the saved text, and once that is posted
     * (QuickPostCommitCallback 0) the next one starts empty.
     */
    @Test
    fun aNewPostSavedAsADraftComesBackInTheNextNewPost() {
        val member = server.memberIds()[3]
        val (activity, composer) = openNewPost(member)
        composer.composer.binding.contentEditText.setText("Bake sale on Sunday")
        FullScreenContainerDialog.getInstance()!!.requireDialog().onBackPressed()
        idleUntil { shown<LegacySmallDialog>(activity.supportFragmentManager)?.view?.let { texts(it) }?.any { it.text == "Save draft" } == true }
        click(texts(shown<LegacySmallDialog>(activity.supportFragmentManager)!!.requireView()).first { it.text == "Save draft" })
        idleUntil { !FullScreenContainerDialog.isShowing() }

        val feed = shown<GlobalFeedFragment>(activity.supportFragmentManager)!!
        fun newPost(): PostFragment {
            texts(feed.requireView()).first { it.text.toString() == "New post" }.performClick()
            idleUntil { shown<PostFragment>(activity.supportFragmentManager)?.isResumed == true }
            return shown<PostFragment>(activity.supportFragmentManager)!!
        }
        val again = newPost()
        assertEquals("Bake sale on Sunday", again.composer.binding.contentEditText.text.toString())
        texts(again.requireView()).first { it.text.toString().equals("Post", ignoreCase = true) }.performClick()
        idleUntil { !FullScreenContainerDialog.isShowing() }
        assertEquals("Bake sale on Sunday", newestOnServer(server.tokenFor(member)).get("text").asString)
        assertEquals("", newPost().composer.binding.contentEditText.text.toString())
    }

    /**
     * A video picked in the composer is uploaded and answered as a video (CallbackDispatcher 2 takes
     * it as VideoAssetData); its captions switch (ComposerConsumer 1) goes out as captions_enabled,
     * and the feed's card shows the video with captions.
     */
    @Test
    fun aVideoPickedInTheComposerIsPostedWithCaptions() {
        val member = server.memberIds()[3]
        val (activity, composer) = openNewPost(member)
        composer.composer.binding.contentEditText.setText("Our picnic, filmed")
        click(texts(composer.requireView()).first { it.text.toString() == "Photo or video" })
        idleUntil { shown<LegacySmallDialog>(activity.supportFragmentManager)?.view?.let { texts(it) }?.any { it.text == "Gallery" } == true }
        click(texts(shown<LegacySmallDialog>(activity.supportFragmentManager)!!.requireView()).first { it.text == "Gallery" })
        val pick = shadowOf(activity).nextStartedActivityForResult
        // A movie header (mvhd) of 90 s: timescale 1000, duration 90000.
        val clip = File(activity.cacheDir, "clip.mp4")
        clip.writeBytes(java.nio.ByteBuffer.allocate(48).putInt(48).put("mvhd".toByteArray()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(90000).array())
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        val captions = composer.composer.captionsSwitch
        idleUntil { captions.rootView.isShown && composer.composer.attachmentComponent.model.attachment is VideoAttachment }
        assertEquals(90, composer.composer.model.draftPost.videoAsset.duration)
        click(views(captions.rootView).filterIsInstance<Switch>().single())

        texts(composer.requireView()).first { it.text.toString().equals("Post", ignoreCase = true) }.performClick()
        idleUntil { !FullScreenContainerDialog.isShowing() }
        val onServer = newestOnServer(server.tokenFor(member))
        assertTrue(onServer.get("is_video").asBoolean)
        assertTrue(onServer.get("captions_enabled").asBoolean)
        val feed = shown<GlobalFeedFragment>(activity.supportFragmentManager)!!
        val top = feed.feedModel.items.first() as PostCard
        assertEquals(onServer.get("id").asLong, top.postId)
        assertTrue((top.post.toAttachment() as VideoAttachment).isCaptionsEnabled)
        // The card shows the video's thumbnail under its play icon.
        assertTrue(views(cardRow(feed, top)).any { it is android.widget.ImageView && it.isShown && it.drawable != null && shadowOf(it.drawable).createdFromResId == com.syrino.android.R.drawable.ic_play_large })
    }

    /**
     * A host's new post asks first whether everyone in the space is notified (NotifyAllDialog, with
     * the notify-alls left this week); her answer goes with the post, and one fewer is left.
     */
    @Test
    fun aHostsNewPostAsksWhetherToNotifyEveryoneAndSendsTheAnswer() {
        val host = server.memberIds()[0]
        val (activity, composer) = openNewPost(host)
        composer.composer.binding.contentEditText.setText("Town hall tonight")
        texts(composer.requireView()).first { it.text.toString().equals("Post", ignoreCase = true) }.performClick()
        idleUntil { shown<NotifyAllDialog>(activity.supportFragmentManager)?.view?.let { texts(it) }?.any { it.text == "3 notifications left this week" } == true }
        click(texts(shown<NotifyAllDialog>(activity.supportFragmentManager)!!.requireView()).first { it.text == "Notify everyone" })
        idleUntil { !FullScreenContainerDialog.isShowing() }
        val onServer = newestOnServer(server.tokenFor(host))
        assertEquals("Town hall tonight", onServer.get("text").asString)
        assertTrue(onServer.get("notify_all").asBoolean)
        assertEquals(2, call("GET", "spaces/${server.networkId()}/notify_all", server.tokenFor(host)).get("count").asInt)
    }

    /**
     * "Post type" opens the first commit's type menu; Poll, then List, makes the draft a poll with
     * two choice rows and a "?" on its question. A row taken out leaves the others in order
     * (ActionDispatcher 26); the poll is posted (CallbackDispatcher 4), the stand-in holds it, and
     * the member votes on its card in the feed.
     */
    @Test
    fun aPollFromTheTypeMenuIsPostedAndVotedOn() {
        val member = server.memberIds()[3]
        val (activity, composer) = openNewPost(member)
        click(texts(composer.requireView()).first { it.text.toString() == "Post type" })
        pickType(activity, "Poll")
        pickType(activity, "List")
        composer.composer.binding.contentEditText.setText("Where shall we meet")
        assertEquals("Where shall we meet?", composer.composer.binding.contentEditText.text.toString())
        fun choice(n: Int) = texts(composer.requireView()).single { it.hint == "Choice $n" }
        choice(1).text = "Park"
        choice(2).text = "Library"
        click(texts(composer.requireView()).first { it.text.toString() == "Add choice" })
        choice(3).text = "Cafe"
        // Library's remove button: the rows left show Park and Cafe, as Choice 1 and 2.
        ((choice(2).parent as ViewGroup).getChildAt(1)).performClick()
        assertEquals(listOf("Park", "Cafe"), (1..2).map { choice(it).text.toString() })
        assertTrue(texts(composer.requireView()).none { it.hint == "Choice 3" })

        texts(composer.requireView()).first { it.text.toString().equals("Post", ignoreCase = true) }.performClick()
        val feed = shown<GlobalFeedFragment>(activity.supportFragmentManager)!!
        idleUntil { !FullScreenContainerDialog.isShowing() && (feed.feedModel.items.firstOrNull() as? PollMultipleChoiceCard)?.postText == "Where shall we meet?" }
        val card = feed.feedModel.items.first() as PollMultipleChoiceCard
        val onServer = newestOnServer(server.tokenFor(member))
        assertEquals(card.postId, onServer.get("id").asLong)
        assertEquals("list", onServer.get("poll_type").asString)
        assertEquals(listOf("Park", "Cafe"), onServer.getAsJsonArray("choices").map { it.asJsonObject.get("text").asString })

        // A tap on Cafe in the feed is her vote, counted on the stand-in.
        val poll = rowComponent<PollMultipleChoiceComposite>(feed, card)
        texts(poll.rootView).first { it.text == "Cafe" }.performClick()
        idleUntil { User.current().hasAnsweredPoll(card.postId) && !poll.pollComponent.model.isBusy }
        assertEquals("Cafe", call("GET", "posts/${card.postId}", server.tokenFor(member)).getAsJsonObject("answer").getAsJsonObject("choice").get("text").asString)
    }

    /** In night mode the composer's window is dark: the typed text and a poll's typed choice read on it. */
    @Test
    @Config(qualifiers = "night")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theComposersTextReadsInNightMode() {
        val (activity, composer) = openNewPost(server.memberIds()[3])
        click(texts(composer.requireView()).first { it.text.toString() == "Post type" })
        pickType(activity, "Poll")
        pickType(activity, "List")
        composer.composer.binding.contentEditText.setText("Where shall we meet")
        val choice = texts(composer.requireView()).first { it.hint == "Choice 1" }.apply { text = "Park" }
        val window = TypedValue().also { composer.requireView().context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        assertTrue(ColorUtils.calculateLuminance(window) < 0.1)
        contrasts(composer.requireView().rootView, window, listOf(composer.composer.binding.contentEditText, choice)).forEach { (text, contrast) ->
            assertTrue("\"${(text as TextView).text}\": $contrast", contrast >= 3.0)
        }
    }
}
