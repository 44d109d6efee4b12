package com.syrino.android.features.flexspaces.fragments

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.stubserver.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A member opens the General space: its features are its tabs, and its chat tab shows the space's conversation. */
@RunWith(RobolectricTestRunner::class)
class FlexSpaceFragmentTest {

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty(CommandExecutor.SERVER_URL_PROPERTY, server.url())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private var activity: MainActivity? = null

    /**
     * Runs the main thread and its frames until [done]. Robolectric draws no frames, and Compose lays
     * out the views it hosts (the main screen's tabs) when it draws, so each frame lays them out here.
     */
    private fun idleUntil(done: () -> Boolean) {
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

    /** The screen of type [T] wherever the navigator put it (the main screen shows screens in its tabs). */
    private inline fun <reified T> shown(manager: FragmentManager): T? = all(manager).firstNotNullOfOrNull { it as? T }

    private fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @Test
    fun theChatTabShowsTheSpacesConversation() {
        val member = server.memberIds()[2]
        RuntimeEnvironment.getApplication().getSharedPreferences("mn_shared_preferences", Context.MODE_PRIVATE).edit()
            .putString("pref_user_token_v2", "{\"${server.networkId()}\":\"${server.tokenFor(member)}\"}").commit()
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
