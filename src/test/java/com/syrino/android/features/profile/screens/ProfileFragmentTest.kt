package com.syrino.android.features.profile.screens

import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.R
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.net.HttpURLConnection
import com.google.gson.JsonParser

/**
 * A member opens Ben's profile: its follow button follows him, a second tap unfollows; the more
 * button's options follow him again, or report him with a reason. The server and the signed-in user have each change. Ada's
 * profile, opened from the network's member list, shows the custom fields she answered (but the badge field) and her personal links.
 * A card author's preview opens the author's full profile.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest : StandInServerTest() {

    /** The profile's clickable node showing [label] (as text or as its spoken description). */
    private fun control(profile: ProfileFragment, label: String): SemanticsNode? =
        composeRoots(profile.requireView()).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.firstOrNull { node ->
            val words = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            node.config.contains(SemanticsActions.OnClick) && words.any { it.equals(label, ignoreCase = true) }
        }

    /** Whom [token]'s member follows, as the server has it. */
    private fun serverFollowing(token: String): List<Long> =
        serverMe(token).getAsJsonArray("followed_member_ids").map { it.asLong }

    @Test
    fun theProfileFollowsTheMemberAndUnfollows() {
        val follower = server.memberIds()[3]
        val ben = server.memberIds()[1]
        val token = server.tokenFor(follower)
        val activity = start(follower)

        // Ben's profile, as a tap on his name opens it.
        sendNavigationCommand(NavigateToProfile(ben, bypassPreview = true))
        val follow = activity.getString(R.string.profile_follow)
        val following = activity.getString(R.string.member_list_following)
        var profile: ProfileFragment? = null
        idleUntil { profile = shown<ProfileFragment>(activity.supportFragmentManager); profile?.view?.let { control(profile!!, follow) } != null }
        assertEquals(ben, profile!!.userId)
        assertFalse(User.current().hasFollowedMember(ben))

        tap(control(profile!!, follow)!!)
        idleUntil { control(profile!!, following) != null && serverFollowing(token).isNotEmpty() }
        assertTrue(User.current().hasFollowedMember(ben))
        assertEquals(listOf(ben), serverFollowing(token))
        assertTrue(control(profile!!, following) != null)

        // A second tap unfollows.
        tap(control(profile!!, following)!!)
        idleUntil { control(profile!!, follow) != null && serverFollowing(token).isEmpty() }
        assertFalse(User.current().hasFollowedMember(ben))
        assertEquals(emptyList<Long>(), serverFollowing(token))
        assertTrue(control(profile!!, follow) != null)

        // The more button: Ben's options, whose "Follow Ben" follows him.
        tap(control(profile!!, activity.getString(R.string.member_events_more))!!)
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager)?.view != null }
        val menu = shown<SmallDialogFragment>(activity.supportFragmentManager)!!
        val option = texts(menu.requireView()).first { it.text == activity.getString(R.string.follow_member, "Ben") }
        generateSequence<View>(option) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idleUntil { control(profile!!, following) != null && serverFollowing(token).isNotEmpty() }
        assertTrue(User.current().hasFollowedMember(ben))
        assertEquals(listOf(ben), serverFollowing(token))
        assertTrue(control(profile!!, following) != null)
    }

    /** Member [of]'s answers to the public custom fields, by title, as the server gives them to [viewer]. */
    private fun serverAnswers(viewer: Long, of: Long): Map<String, String> =
        (URL(server.url() + "members/$of/custom_fields?only_with_responses=true").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(viewer)}")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
                .associate { it.get("title").asString to it.getAsJsonObject("answer").get("text").asString }
        }

    @Test
    fun anotherMembersProfileShowsHerAnsweredCustomFields() {
        val viewer = server.memberIds()[3]
        val ada = server.memberIds()[0]
        // Ada has a personal link (made hers through the server's API).
        val adaToken = server.tokenFor(ada)
        val link = call("GET", "embedded_links?url=https://example.org/ada-runs&context=personal_link", adaToken).get("id").asLong
        call("PUT", "me", adaToken, "{\"personal_embedded_link_ids\": [$link]}")
        val activity = start(viewer)
        assertEquals("10K", serverAnswers(viewer, ada)["Favourite distance"])

        // The network's member list from the drawer; a tap on Ada opens her profile.
        tapDrawerRow(activity, "Member list")
        idleUntil { shown<SpaceMembersFragment>(activity.supportFragmentManager)?.view?.let { v -> texts(v).any { it.text.toString() == "Ada Lind" } } == true }
        val row = texts(shown<SpaceMembersFragment>(activity.supportFragmentManager)!!.requireView()).first { it.text.toString() == "Ada Lind" }
        generateSequence<View>(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val shownTexts = { shown<ProfileFragment>(activity.supportFragmentManager)?.view?.let { v ->
            composeRoots(v).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } }.orEmpty() }
        idleUntil { "Favourite distance: 10K" in shownTexts() }

        // Each of her answers as "title: answer"; none of the viewer's own. Her link, by its title.
        assertEquals(ada, shown<ProfileFragment>(activity.supportFragmentManager)!!.userId)
        val expected = serverAnswers(viewer, ada).map { (title, answer) -> "$title: $answer" }
        assertTrue(shownTexts().toString(), shownTexts().containsAll(expected) && "Favourite distance: 10K" in expected)
        assertFalse(shownTexts().toString(), "City: ${serverAnswers(viewer, viewer)["City"]}" in shownTexts())
        assertTrue(shownTexts().toString(), "Ada runs" in shownTexts())
        // Not her badge: the profile asks include_badges=false, which leaves the badge field out.
        assertFalse(shownTexts().toString(), shownTexts().any { it.startsWith("Badges:") })
    }

    @Test
    fun aMemberReportsAnotherFromHisProfilesMoreButton() {
        val member = server.memberIds()[3]
        val ben = server.memberIds()[1]
        val activity = start(member)
        sendNavigationCommand(NavigateToProfile(ben, bypassPreview = true))
        val more = activity.getString(R.string.member_events_more)
        var profile: ProfileFragment? = null
        idleUntil { profile = shown<ProfileFragment>(activity.supportFragmentManager); profile?.view?.let { control(profile!!, more) } != null }

        // His options offer Report; she gives hate speech as the reason. The server keeps her report of Ben, with no post.
        tap(control(profile!!, more)!!)
        tap(activity, activity.getString(R.string.button_report))
        tap(activity, activity.getString(R.string.report_reason_hate_speech))
        idleUntil { server.reports().isNotEmpty() && shownText(activity, activity.getString(R.string.report_reason_hate_speech)) == null }
        assertEquals(listOf("$member -> $ben: hate_speech, post "), server.reports())
    }

    @Test
    fun aCardAuthorsPreviewOpensHerFullProfile() {
        val member = server.memberIds()[3]
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { it is ArticleCard && it.attributedUser.id != member } }
        val author = (feed.feedModel.items.first { it is ArticleCard && it.attributedUser.id != member } as ArticleCard).attributedUser

        // The author's name on her card opens her preview; its "View profile" closes it and opens her profile.
        val card = feed.feedModel.items.first { it is ArticleCard && it.attributedUser.id == author.id }
        views(cardRow(feed, card)).first { it is TextView && it.text.toString() == author.fullName }.performClick()
        idleUntil { shown<ProfilePreviewDialog>(activity.supportFragmentManager)?.view?.let { labelled(it, "View profile") } != null }
        val preview = shown<ProfilePreviewDialog>(activity.supportFragmentManager)!!
        tap(labelled(preview.requireView(), "View profile")!!)
        val more = activity.getString(R.string.member_events_more)
        idleUntil { !preview.isAdded && shown<ProfileFragment>(activity.supportFragmentManager)?.let { it.view != null && control(it, more) != null } == true }
        assertFalse(preview.isAdded)
        assertEquals(author.id, shown<ProfileFragment>(activity.supportFragmentManager)!!.userId)
    }
}
