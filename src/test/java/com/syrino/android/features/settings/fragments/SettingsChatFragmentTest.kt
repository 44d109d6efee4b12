package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * On a network that lets each member choose (its private chat flags on), a member turns private
 * chats off in her settings: the server keeps it, other members see she takes none, and the switch
 * shows it off when the screen is opened again.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsChatFragmentTest : SettingsScreenTest() {

    @Test
    fun aMemberTurnsPrivateChatsOff() {
        server.turnOnFeatureFlag("private_chat")
        server.turnOnFeatureFlag("individual_private_chat_control")
        val member = server.memberIds()[5]
        val token = server.tokenFor(member)
        openSettings(member)
        val activity = activity as MainActivity
        fun privateChatSwitch() = run {
            control(shown<SettingsRootFragment>(activity.supportFragmentManager)!!, activity.getString(R.string.settings_private_chat)).performClick()
            idleUntil { shown<SettingsChatFragment>(activity.supportFragmentManager)?.isResumed == true }
            switchOf(shown<SettingsChatFragment>(activity.supportFragmentManager)!!, activity.getString(R.string.settings_private_chat))
        }
        val privateChat = privateChatSwitch()
        assertTrue(privateChat.isChecked)

        privateChat.performClick()
        idleUntil { serverMe(token).get("private_chat_enabled")?.asBoolean == false }
        assertFalse(serverMe(token).get("private_chat_enabled").asBoolean)
        val seenByAda = call("GET", "members/$member", server.tokenFor(server.memberIds()[0]))
        assertFalse(seenByAda.getAsJsonObject("enabled_features").get("private_chat").asBoolean)

        // Back to settings and in again: the switch shows the saved setting.
        FragmentNavigator.handleBackPressed()
        idleUntil { shown<SettingsChatFragment>(activity.supportFragmentManager) == null }
        idleUntil { shown<SettingsRootFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertFalse(privateChatSwitch().isChecked)
    }
}
