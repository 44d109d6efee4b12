package com.syrino.android.app.navigation.bottom

import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The main screen's bottom tabs: tapping the selected Home tab again takes its stack back to the
 * network's feed, Back on another tab returns to the Home tab, and the pulse over the Profile tab
 * ends once the member has tapped it.
 */
@RunWith(RobolectricTestRunner::class)
class MainFragmentTest : StandInServerTest() {

    /** The bottom bar's tab tagged [tag], once it shows. */
    private fun tab(tag: String): SemanticsNode {
        idleUntil { nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }
        return nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    }

    private fun pulses(tab: SemanticsNode): Boolean =
        tab.children.any { it.config.getOrNull(SemanticsProperties.TestTag) == "Bottom Tab Coachmark" }

    @Test
    fun theHomeTabTappedAgainGoesBackToTheFeed() {
        val activity = start(server.memberIds()[2])
        openSpace(activity, "General")

        // General shows in the Home tab; a tap on that tab, selected already, pops its stack to the feed.
        val home = shown<MainFragment>(activity.supportFragmentManager)!!.viewModel.mainTab
        tap(tab(home.testTag).children.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        idleUntil { shown<FlexSpaceFragment>(activity.supportFragmentManager) == null && shown<GlobalFeedFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertNull(shown<FlexSpaceFragment>(activity.supportFragmentManager))
        assertTrue(shown<GlobalFeedFragment>(activity.supportFragmentManager)!!.isResumed)
        assertEquals(home, shown<MainFragment>(activity.supportFragmentManager)!!.viewModel.currentTab)
    }

    @Test
    fun backOnTheNotificationsTabReturnsToTheHomeTab() {
        val activity = start(server.memberIds()[2])
        openNetworkFeed(activity)
        val tabs = shown<MainFragment>(activity.supportFragmentManager)!!.viewModel

        // The Notifications tab, then Back: the Home tab and its feed again, the app still open.
        tap(tab(tabs.notificationsTab.testTag).children.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        idleUntil { tabs.notificationsTab.isSelected }
        @Suppress("DEPRECATION") activity.onBackPressed()
        idleUntil { tabs.mainTab.isSelected }
        assertEquals(tabs.mainTab, tabs.currentTab)
        assertFalse(tabs.notificationsTab.isSelected)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theProfileTabsPulseEndsOnceTapped() {
        val activity = start(server.memberIds()[2])
        openNetworkFeed(activity)
        val profile = shown<MainFragment>(activity.supportFragmentManager)!!.viewModel.profileTab

        // A new member's Profile tab pulses until she taps it (it stayed on for the whole session).
        assertTrue(pulses(tab(profile.testTag)))
        val own = openProfileTab(activity)
        idleUntil { !pulses(tab(profile.testTag)) }
        assertFalse(pulses(tab(profile.testTag)))

        // The profile's title is drawn dark on its light page (the app's theme, not the main screen's dark one).
        val layouts = mutableListOf<TextLayoutResult>()
        nodes(own.requireView()).first { "Profile" in words(it) }.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        assertTrue(layouts.single().layoutInput.style.color.toString(), layouts.single().layoutInput.style.color.luminance() < 0.5f)
    }
}
