package com.syrino.android.features.invite.screens

import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A newcomer who signed up with an invitation opens the app: the main screen greets her with the
 * welcome popup naming her inviter, and its "Send a message" opens a chat with the inviter.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeFragmentTest : StandInServerTest() {

    @Test
    fun anInvitedNewcomerSaysHelloToTheInviter() {
        val inviter = server.memberIds()[0]
        // Nina signs up with the network's invitation, in the sign-up request the app sends (UserBody).
        val signUp = JsonObject().apply {
            addProperty("first_name", "Nina"); addProperty("email", "nina@example.org")
            addProperty("password", "correct horse"); addProperty("invite_token", server.inviteTokens().single())
        }
        call("POST", "networks/${server.networkId()}/users", "", signUp.toString())
        val nina = server.memberIds().last()

        // The welcome names the inviter, and showing it clears the member's new-user mark.
        val inviterName = serverMe(server.tokenFor(inviter)).get("first_name").asString
        val activity = start(nina)
        idleUntil { shown<WelcomeFragment>(activity.supportFragmentManager)?.view?.let { v -> texts(v).any { inviterName in it.text } } == true }
        val welcome = shown<WelcomeFragment>(activity.supportFragmentManager)!!
        assertFalse(User.current().isNewUser)

        click(texts(welcome.requireView()).first { it.text.toString() == activity.getString(R.string.send_a_message) })
        idleUntil { shown<PairConversationDetailFragment>(activity.supportFragmentManager)?.isLoaded == true }
        val chat = shown<PairConversationDetailFragment>(activity.supportFragmentManager)!!
        assertEquals(setOf(nina, inviter), chat.conversation.data.users.map { it.id }.toSet())
    }
}
