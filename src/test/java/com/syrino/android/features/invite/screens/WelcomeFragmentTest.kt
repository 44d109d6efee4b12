package com.syrino.android.features.invite.screens

import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signs [name] up with the network's one invitation, in the sign-up request the app sends (UserBody). */
private fun StandInServerTest.signUpInvited(name: String): Long {
    val signUp = JsonObject().apply {
        addProperty("first_name", name); addProperty("email", "${name.lowercase()}@example.org")
        addProperty("password", "correct horse"); addProperty("invite_token", StandInServerTest.server.inviteTokens().single())
    }
    call("POST", "networks/${StandInServerTest.server.networkId()}/users", "", signUp.toString())
    return StandInServerTest.server.memberIds().last()
}

/**
 * A newcomer who signed up with an invitation opens the app: the main screen greets her with the
 * welcome popup naming her inviter, and its "Send a message" opens a chat with the inviter.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeFragmentTest : StandInServerTest() {

    @Test
    fun anInvitedNewcomerSaysHelloToTheInviter() {
        val inviter = server.memberIds()[0]
        val nina = signUpInvited("Nina")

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

/** An inviter who blocked the newcomer takes no chat: the welcome's button opens the inviter's profile preview instead. */
@RunWith(RobolectricTestRunner::class)
class WelcomeFragmentBlockedTest : StandInServerTest() {

    @Test
    fun aBlockingInviterIsShownAsAProfile() {
        val inviter = server.memberIds()[0]
        val omar = signUpInvited("Omar")
        call("POST", "members/$omar/blacklist", server.tokenFor(inviter))

        val activity = start(omar)
        val label = activity.getString(R.string.view_welcome_page)
        idleUntil { shown<WelcomeFragment>(activity.supportFragmentManager)?.view?.let { v -> texts(v).any { it.text.toString() == label } } == true }
        click(texts(shown<WelcomeFragment>(activity.supportFragmentManager)!!.requireView()).first { it.text.toString() == label })
        val inviterName = serverMe(server.tokenFor(inviter)).get("first_name").asString
        idleUntil { shown<ProfilePreviewDialog>(activity.supportFragmentManager)?.view?.let { v -> nodes(v).any { n -> words(n).any { inviterName in it } } } == true }
        assertEquals(null, shown<PairConversationDetailFragment>(activity.supportFragmentManager))
    }
}
