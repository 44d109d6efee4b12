package com.syrino.android.features.chat.compose.screens

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.os.Looper
import com.syrino.android.testing.StandInServerTest
import java.net.URLEncoder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A long press on a reaction under a chat message shows who reacted with it: the dialog lists the
 * members the server names for the message and emoji.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class UsersReactionsDialogTest : StandInServerTest() {

    @Test
    fun aLongPressOnAReactionListsWhoReacted() {
        val ids = server.memberIds()
        val member = ids[1]
        val token = server.tokenFor(member)
        val party = "\ud83c\udf89"
        val emoji = URLEncoder.encode(party, "UTF-8")

        // Ada and the member (Ben) each reacted to Ada's "Message 3" with a party popper.
        val conversationId = call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").single().asJsonObject.get("id").asLong
        val messageId = serverMessages(conversationId, token).getValue("Message 3").get("id").asLong
        for (who in listOf(ids[0], member)) call("POST", "conversations/$conversationId/messages/$messageId/reactions?emoji=$emoji", server.tokenFor(who))
        val reacted = call("GET", "conversations/$conversationId/messages/$messageId/reactions/users?emoji=$emoji", token).getAsJsonArray("items")
            .map { it.asJsonObject.getAsJsonObject("user").let { u -> u.get("first_name").asString + " " + u.get("last_name").asString } }
        assertEquals(listOf("Ada Lind", "Ben Okafor"), reacted.sorted())

        // The member opens the conversation and long-presses the reaction under Message 3.
        val activity = start(member)
        openPairConversation(activity)
        fun chip(): SemanticsNode? = composeRoots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .firstOrNull { n -> n.config.contains(SemanticsActions.OnLongClick) && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "$party 2" } }
        idleUntil { chip() != null }
        chip()!!.config[SemanticsActions.OnLongClick].action!!.invoke()

        // The dialog lists both members who reacted, by name. As on a device, it is laid out after
        // each task the app runs, so it is drawn before its first page comes in.
        fun shownNames(): List<String> = shown<UsersReactionsDialog>(activity.supportFragmentManager)?.view
            ?.let { view -> nodes(view).flatMap { words(it) } }.orEmpty().filter { it in reacted }
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000
        while (shownNames().size < reacted.size && System.currentTimeMillis() < deadline) {
            if (looper.nextScheduledTaskTime > Duration.ZERO) looper.runOneTask() else Thread.sleep(10)
        }
        val dialog = shown<UsersReactionsDialog>(activity.supportFragmentManager)
        assertTrue("the dialog is shown", dialog?.isAdded == true)
        assertEquals(party, dialog!!.emoji)
        assertEquals(reacted.sorted(), shownNames().sorted())
    }
}
