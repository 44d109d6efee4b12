package com.syrino.android.features.chat.fragments

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.utils.sendNavigationCommand
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member starts a private chat from another member's profile (more, "Direct message"): the
 * first message sent makes the conversation on the server, which holds the message.
 */
@RunWith(RobolectricTestRunner::class)
class StartNewChatTest : StandInServerTest() {

    /** The profile's clickable node showing [label] (as text or as its spoken description). */
    private fun control(profile: ProfileFragment, label: String): SemanticsNode? =
        composeRoots(profile.requireView()).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.firstOrNull { node ->
            val words = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            node.config.contains(SemanticsActions.OnClick) && words.any { it.equals(label, ignoreCase = true) }
        }

    private fun get(path: String, token: String): JsonObject =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().use { it.readText() }).asJsonObject
        }

    @Test
    fun aFirstMessageFromTheProfileStartsTheConversation() {
        val member = server.memberIds()[3]
        val ben = server.memberIds()[1]
        val token = server.tokenFor(member)
        val activity = start(member)
        val conversationsBefore = get("networks/${server.networkId()}/conversations", token).getAsJsonArray("items").size()

        // Ben's profile; its more button offers "Direct message".
        sendNavigationCommand(NavigateToProfile(ben, bypassPreview = true))
        val more = activity.getString(R.string.member_events_more)
        var profile: ProfileFragment? = null
        idleUntil { profile = shown<ProfileFragment>(activity.supportFragmentManager); profile?.view?.let { control(profile!!, more) } != null }
        tap(control(profile!!, more)!!)
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager)?.view != null }
        val menu = shown<SmallDialogFragment>(activity.supportFragmentManager)!!
        val option = texts(menu.requireView()).first { it.text == activity.getString(R.string.direct_message) }
        generateSequence<View>(option) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        // The chat with Ben opens empty: the conversation is not on the server yet.
        idleUntil { shown<PairConversationDetailFragment>(activity.supportFragmentManager)?.isLoaded == true }
        val chat = shown<PairConversationDetailFragment>(activity.supportFragmentManager)!!
        assertTrue(chat.conversation.isNew)
        assertEquals(setOf(member, ben), chat.conversation.data.users.map { it.id }.toSet())
        assertTrue(chat.messageItems.isEmpty())
        // Its title bar names Ben, as the chat tab's list does.
        val title = { texts(chat.titleComponent.rootView).map { it.text.toString() } }
        assertTrue(title().toString(), "Ben Okafor" in title())

        // The member writes the first message and sends it with the keyboard's send key.
        val text = "Hi Ben, are you coming on Saturday?"
        val input = chat.composerBar.binding.inputField
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !chat.composerBar.model.isBusy && chat.messageItems.any { it.text == text } }

        // The chat now is the server's conversation of the two, holding the message as the member's.
        val id = chat.conversation.id
        assertTrue(id > 0)
        assertEquals(text to member, chat.messageItems.single().let { it.text to it.user.id })
        assertEquals("", input.text.toString())
        assertTrue(title().toString(), "Ben Okafor" in title())
        // No messages were asked for before the conversation was on the server.
        assertTrue(server.requests().toString(), server.requests().none { it.contains("/conversations/-1/") })
        val mine = get("networks/${server.networkId()}/conversations", token).getAsJsonArray("items").map { it.asJsonObject }
        assertEquals(conversationsBefore + 1, mine.size)
        val created = mine.single { it.get("id").asLong == id }
        assertEquals(setOf(member, ben), created.getAsJsonArray("users").map { it.asJsonObject.get("id").asLong }.toSet())
        val messages = get("conversations/$id/messages", server.tokenFor(ben)).getAsJsonArray("items").map { it.asJsonObject }
        assertEquals(listOf(member to text), messages.map { it.getAsJsonObject("user").get("id").asLong to it.get("text").asString })

        // Back to the main screen: its chat tab lists the new conversation.
        FragmentNavigator.handleBackPressed()
        idleUntil { shown<PairConversationDetailFragment>(activity.supportFragmentManager) == null }
        FragmentNavigator.handleBackPressed()
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        main.lifecycleScope.launch { main.viewModel.switchToTab(main.viewModel.chatTab) }
        idleUntil { shown<ConversationListFragment>(main.childFragmentManager)?.let { it.isResumed && it.conversations.any { c -> c.id == id } } == true }
        val list = shown<ConversationListFragment>(main.childFragmentManager)!!
        assertTrue(list.conversations.any { it.id == id })
    }

    /** The member screen, once it lists [name]; taps [name]'s row. */
    private fun pickMember(activity: MainActivity, name: String): ConversationMemberFragment {
        idleUntil { shown<ConversationMemberFragment>(activity.supportFragmentManager)?.view?.let { v -> texts(v).any { it.text.toString() == name } } == true }
        val members = shown<ConversationMemberFragment>(activity.supportFragmentManager)!!
        click(texts(members.requireView()).first { it.text.toString() == name })
        return members
    }

    @Test
    fun peopleInAPrivateChatMakeAGroupChat() {
        val (ada, ben, chloe) = server.memberIds()
        val activity = start(ben)
        val chat = openPairConversation(activity)
        tapMoreButton(chat.titleComponent.rootView)
        tap(activity, activity.getString(R.string.people_in_conversation))

        // Ada comes picked; Ben picks Chloe and starts the chat: the server's conversation of the three opens.
        val members = pickMember(activity, "Chloe Martin")
        assertEquals(listOf(ada, chloe), members.selectedMembers.map { it.id })
        tap(activity, activity.getString(R.string.start_chat))
        idleUntil { shown<BaseConversationDetailFragment>(activity.supportFragmentManager)?.let { it.conversation.id != chat.conversation.id && it.isLoaded } == true }
        val group = shown<BaseConversationDetailFragment>(activity.supportFragmentManager)!!
        val created = get("networks/${server.networkId()}/conversations", server.tokenFor(ben)).getAsJsonArray("items").map { it.asJsonObject }.single { it.get("id").asLong == group.conversation.id }
        assertEquals(setOf(ada, ben, chloe), created.getAsJsonArray("users").map { it.asJsonObject.get("id").asLong }.toSet())
    }

    @Test
    fun theChatTabsNewChatRowStartsAChat() {
        val (_, ben, chloe) = server.memberIds()
        val activity = start(ben)
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        main.lifecycleScope.launch { main.viewModel.switchToTab(main.viewModel.chatTab) }
        tap(activity, activity.getString(R.string.start_new_chat))

        // Ben picks Chloe and starts the chat ("Start chat" stays under the list, tall enough to tap): his chat with her opens, made on the server by the first message.
        pickMember(activity, "Chloe Martin")
        assertTrue(shownText(activity, activity.getString(R.string.start_chat))!!.height > 0)
        tap(activity, activity.getString(R.string.start_chat))
        idleUntil { shown<PairConversationDetailFragment>(activity.supportFragmentManager)?.isLoaded == true }
        val chat = shown<PairConversationDetailFragment>(activity.supportFragmentManager)!!
        assertEquals(setOf(ben, chloe), chat.conversation.data.users.map { it.id }.toSet())
        chat.composerBar.binding.inputField.apply { setText("Hi Chloe") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { chat.conversation.id > 0 && chat.messageItems.any { it.text == "Hi Chloe" } }
        val messages = get("conversations/${chat.conversation.id}/messages", server.tokenFor(chloe)).getAsJsonArray("items")
        assertEquals("Hi Chloe", messages.single().asJsonObject.get("text").asString)

        // Back past the member screen to the chat tab: its list shows one "New chat" row, as before.
        FragmentNavigator.handleBackPressed()
        idleUntil { shown<ConversationMemberFragment>(activity.supportFragmentManager)?.isResumed == true }
        FragmentNavigator.handleBackPressed()
        idleUntil { shown<ConversationListFragment>(main.childFragmentManager)?.isResumed == true }
        assertEquals(1, texts(shown<ConversationListFragment>(main.childFragmentManager)!!.requireView()).count { it.text == activity.getString(R.string.start_new_chat) })
    }
}
