package com.syrino.android.features.flexspaces.fragments

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.syrino.android.testing.StandInServerTest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A member opens the General space: its features are its tabs, and its chat tab shows the space's conversation. */
@RunWith(RobolectricTestRunner::class)
class FlexSpaceFragmentTest : StandInServerTest() {

    @Test
    fun theChatTabShowsTheSpacesConversation() {
        val member = server.memberIds()[2]
        val activity = start(member)

        // The member opens General from the drawer: the feed's title bar button, then its row.
        val general = server.spaceId("General")
        val space = openSpace(activity, "General")
        assertEquals(general, space.spaceId)
        val tabs = space.tabComponent.wrappedView
        assertEquals(listOf("Feed", "Member list", "Events", "General"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The chat tab: a spinner until the space's conversation is in, then its messages, oldest first.
        tabs.getTabAt(3)!!.view.performClick()
        idleUntil { shown<FlexSpaceConversationDetailFragment>(space.childFragmentManager)?.isLoaded == true }
        val chat = shown<FlexSpaceConversationDetailFragment>(space.childFragmentManager)!!
        assertEquals(general, chat.conversation.id)
        assertEquals(listOf("Hello General 1", "Hello General 2"), chat.messageItems.map { it.text })

        // The loaded chat takes its spinner's place and stays the page shown, on its tab.
        idleUntil { chat.isResumed }
        assertEquals(true, chat.isResumed)
        assertEquals(3, tabs.selectedTabPosition)
        // The tabs are laid out in the space's screen: no window of their own shows over it.
        assertEquals(emptyList<Fragment>(), all(space.childFragmentManager).filter { (it as? DialogFragment)?.dialog?.isShowing == true })

        // Its messages are drawn dark on the light page (the app's theme, not the main screen's dark one).
        val layouts = mutableListOf<TextLayoutResult>()
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Hello General 1" } }.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        assertTrue(layouts.single().layoutInput.style.color.toString(), layouts.single().layoutInput.style.color.luminance() < 0.5f)

        // A message's thread opened and left: the chat draws its messages again and takes a new one.
        tap(nodes().first { n -> n.config.contains(SemanticsActions.OnClick) && (n.children + n).any { words(it).contains("Hello General 1") } })
        idleUntil { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager)?.isLoaded == true }
        FragmentNavigator.handleBackPressed()
        idleUntil { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager) == null && realtimeSubscribed() && shows("Hello General 2") }
        assertTrue("the chat draws its messages after the thread", shows("Hello General 2"))
        call("POST", "conversations/$general/messages?text=Back+in+General", server.tokenFor(server.memberIds()[0]))
        idleUntil { shows("Back in General") }
        assertTrue("the chat takes a new message", shows("Back in General"))
    }

    @Test
    fun anEmptyChatSuggestsAFirstMessage() {
        val activity = start(server.memberIds()[1])

        // The Events space's chat has no messages: it suggests a first one from the server, to the space's other members.
        val space = openSpace(activity, "Events")
        space.tabComponent.wrappedView.getTabAt(3)!!.view.performClick()
        idleUntil { shown<FlexSpaceConversationDetailFragment>(space.childFragmentManager)?.isLoaded == true }
        val chat = shown<FlexSpaceConversationDetailFragment>(space.childFragmentManager)!!
        val suggestion = { nodes(chat.view!!).flatMap { words(it) }.firstOrNull { it.startsWith("Hi ") } }
        idleUntil { suggestion() != null }
        assertEquals("Hi Ada, Dev, Femi! We're all in General.", suggestion())

        // Its "Send" makes the suggestion the composer's text, in place of what the member had written.
        val input = chat.composerBar.binding.inputField
        input.setText("Hey")
        tap(labelled(chat.view!!, "Send")!!)
        idleUntil { input.text.toString() != "Hey" }
        assertEquals(suggestion(), input.text.toString())
    }

    /** Drawn as on a phone (native graphics), so the tabs' labels are measured as they show. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTabsShowTheirLabelsWhole() {
        val activity = start(server.memberIds()[2])

        // The course's five tabs each show their label on one line, not cut short ("Photography course" among them).
        val tabs = openSpace(activity, "Photography course").tabComponent.wrappedView
        val labels = (0 until tabs.tabCount).map { texts(tabs.getTabAt(it)!!.view).single() }
        idleUntil { labels.all { it.layout != null } }
        assertTrue(labels.any { it.text.toString() == "Photography course" })
        assertEquals(emptyList<String>(), labels.filter { it.lineCount != 1 || it.layout.getEllipsisCount(0) > 0 }.map { it.text.toString() })
    }
}
