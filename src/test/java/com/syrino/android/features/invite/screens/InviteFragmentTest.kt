package com.syrino.android.features.invite.screens

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.settings.fragments.SettingsScreenTest
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A member invites people to the network from their settings ("Invite members"): the invite screen,
 * titled so, shows the member's referral link that the server gives, "Copy" puts it on the clipboard and
 * "Invite" shares it as text.
 */
@RunWith(RobolectricTestRunner::class)
class InviteFragmentTest : SettingsScreenTest() {

    /** The member's referral link as the server answers it. */
    private fun referralLink(token: String): String =
        (URL(server.url() + "networks/${server.networkId()}/referral_link").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().use { it.readText() }).asJsonObject
        }.get("referral_link").asString

    @Test
    fun aMemberCopiesAndSharesTheNetworksInviteLink() {
        val member = server.memberIds()[3]
        val link = referralLink(server.tokenFor(member))
        val settings = openSettings(member)
        val activity = this.activity as MainActivity

        control(settings, "Invite members").performClick()
        idleUntil { shown<InviteFragment>(activity.supportFragmentManager)?.isResumed == true }
        val invite = shown<InviteFragment>(activity.supportFragmentManager)!!
        // Its title bar names it.
        assertTrue(texts(invite.requireView()).any { it.text.toString() == activity.getString(R.string.settings_invite_members) && it.isShown })
        idleUntil { texts(invite.requireView()).any { it.text.toString() == link } }
        assertTrue(texts(invite.requireView()).any { it.text.toString() == link })

        // "Copy" puts the link on the clipboard.
        control(invite, "Copy").performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip?.getItemAt(0)?.text?.toString())

        // "Invite" shares it as plain text through the chooser.
        control(invite, "Invite").performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theMembersLevelBadgeOpensTheAmbassadorLevels() {
        val settings = openSettings(server.memberIds()[3])
        val activity = this.activity as MainActivity

        control(settings, "Invite members").performClick()
        idleUntil { shown<InviteFragment>(activity.supportFragmentManager)?.isResumed == true }
        // Her level (no one she invited has joined yet) is the first; a tap opens the program's levels.
        click(views(shown<InviteFragment>(activity.supportFragmentManager)!!.requireView()).first { it.contentDescription == "Newcomer" })
        val levels = { shown<UserLevelFragment>(activity.supportFragmentManager)?.view?.let { v -> texts(v).map { it.text.toString() } }.orEmpty() }
        idleUntil { "Achieved" in levels() }
        // Her level's row, marked achieved; the summary names the next level.
        assertTrue("Newcomer" in levels() && "Achieved" in levels() && levels().any { it.endsWith("Connector") })
    }
}
