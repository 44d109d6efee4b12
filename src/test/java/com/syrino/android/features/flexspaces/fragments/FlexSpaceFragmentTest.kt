package com.syrino.android.features.flexspaces.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import com.syrino.android.testing.StandInServerTest
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A member opens the General space: its features are its tabs, and its chat tab shows the space's conversation. */
@RunWith(RobolectricTestRunner::class)
class FlexSpaceFragmentTest : StandInServerTest() {

    private var activity: MainActivity? = null

    /**
     * Runs the main thread and its frames until [done]. Robolectric draws no frames, and Compose lays
     * out the views it hosts (the main screen's tabs) when it draws, so each frame lays them out here.
     */
    override fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            activity?.window?.decorView?.let { composeViews(it) }?.forEach {
                it.javaClass.getMethod("measureAndLayout", Boolean::class.javaPrimitiveType).invoke(it, true)
            }
            Thread.sleep(50)
        }
    }

    /** The Compose hosts in [view]'s tree, outer ones first. */
    private fun composeViews(view: View): List<View> {
        val inner = if (view is ViewGroup) (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) } else emptyList()
        return if (view.javaClass.name == "androidx.compose.ui.platform.AndroidComposeView") listOf(view) + inner else inner
    }

    @Test
    fun theChatTabShowsTheSpacesConversation() {
        val member = server.memberIds()[2]
        signIn(member)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        this.activity = activity
        idleUntil { FragmentNavigator.isMainFragmentShowing() }

        // The member opens General, as its row in the space list does.
        val general = server.spaceId("General")
        sendNavigationCommand(NavigateToSpace(general))
        idleUntil { shown<FlexSpaceFragment>(activity.supportFragmentManager)?.isResumed == true }
        val space = shown<FlexSpaceFragment>(activity.supportFragmentManager)!!
        assertEquals(general, space.spaceId)
        val tabs = space.tabComponent.wrappedView
        assertEquals(listOf("Feed", "Member list", "Events", "General"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The chat tab: a spinner until the space's conversation is in, then its messages, oldest first.
        tabs.getTabAt(3)!!.view.performClick()
        idleUntil { shown<FlexSpaceConversationDetailFragment>(space.childFragmentManager)?.isLoaded == true }
        val chat = shown<FlexSpaceConversationDetailFragment>(space.childFragmentManager)!!
        assertEquals(general, chat.conversation.id)
        assertEquals(listOf("Hello General 1", "Hello General 2"), chat.messageItems.map { it.text })
    }
}
