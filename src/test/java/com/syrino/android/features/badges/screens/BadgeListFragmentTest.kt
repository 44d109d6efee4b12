package com.syrino.android.features.badges.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.R
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A moderator opens her badges from her profile: the list shows the badge the server gives her and
 * how many hold it; a tap on the badge opens its detail popup, whose "See members" lists its holders.
 */
@RunWith(RobolectricTestRunner::class)
class BadgeListFragmentTest : StandInServerTest() {

    private fun texts(): List<String> = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private fun tappable(text: String): SemanticsNode? = nodes().firstOrNull {
        it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true && it.config.getOrNull(SemanticsActions.OnClick) != null
    }

    @Test
    fun theProfileOpensTheMembersBadges() {
        val ben = server.memberIds()[1]
        val activity = start(ben)

        // The profile tab, then "Badges".
        openProfileTab(activity)
        val badges = activity.getString(R.string.your_profile_badges)
        idleUntil { tappable(badges) != null }
        tap(tappable(badges)!!)

        idleUntil { shown<BadgeListFragment>(activity.supportFragmentManager)?.isResumed == true && "Moderator" in texts() }
        val list = shown<BadgeListFragment>(activity.supportFragmentManager)!!
        assertEquals(ben, list.userId)
        // Her own list, titled for her, with the one badge the server gives her and its holder count.
        val shownTexts = texts()
        assertTrue(activity.getString(R.string.badge_list_title_own) in shownTexts)
        assertEquals(listOf("Moderator"), shownTexts.filter { it == "Moderator" || it == "Host" })
        assertTrue(activity.resources.getQuantityString(R.plurals.badge_member_count, 1, 1) in shownTexts)

        // The badge's row opens its popup (the badge's segment from the server); "See members" its holders.
        tap(labelled(list.requireView(), "Moderator")!!)
        val seeMembers = activity.getString(R.string.badge_see_members)
        idleUntil { shown<BadgeDetailPopup>(activity.supportFragmentManager)?.view?.let { labelled(it, seeMembers) } != null }
        tap(labelled(shown<BadgeDetailPopup>(activity.supportFragmentManager)!!.requireView(), seeMembers)!!)
        val names = { shown<SpaceMembersFragment>(activity.supportFragmentManager)?.view?.let { v -> texts(v).map { it.text.toString() } }.orEmpty() }
        idleUntil { "Ben Okafor" in names() }
        assertTrue("Ben Okafor" in names() && "Ada Lind" !in names())
        assertEquals(null, shown<BadgeDetailPopup>(activity.supportFragmentManager))
    }

    @Test
    fun anotherMembersProfileOpensTheirBadges() {
        val ben = server.memberIds()[1]
        val activity = start(server.memberIds()[3])

        // Ben's profile; its "Badges" lists his.
        sendNavigationCommand(NavigateToProfile(ben, bypassPreview = true))
        val badges = activity.getString(R.string.your_profile_badges)
        idleUntil { shown<ProfileFragment>(activity.supportFragmentManager)?.isResumed == true && tappable(badges) != null }
        tap(tappable(badges)!!)

        // The member and the badges load apart: wait for both.
        val title = activity.getString(R.string.badge_list_title_member, "Ben")
        idleUntil { shown<BadgeListFragment>(activity.supportFragmentManager)?.isResumed == true && "Moderator" in texts() && title in texts() }
        assertEquals(ben, shown<BadgeListFragment>(activity.supportFragmentManager)!!.userId)
    }
}
