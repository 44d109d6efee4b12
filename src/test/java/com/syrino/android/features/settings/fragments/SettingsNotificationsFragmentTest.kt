package com.syrino.android.features.settings.fragments

import android.app.NotificationManager
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.ui.dialogs.SmallDialogFragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A member turns off email notifications, a space's notifications and one of their own switches
 * in their notification settings: the server keeps each (the email switch saves once), and the
 * screen shows them off, then and when opened again. The switch rows keep the screen's margins.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsNotificationsFragmentTest : SettingsScreenTest() {

    /** The notification screen, opened from the settings row that leads to it. */
    private fun openNotifications(settings: SettingsRootFragment): SettingsNotificationsFragment {
        val manager = activity!! as MainActivity
        control(settings, "Notifications").performClick()
        idleUntil { shown<SettingsNotificationsFragment>(manager.supportFragmentManager)?.isResumed == true }
        return shown<SettingsNotificationsFragment>(manager.supportFragmentManager)!!
    }

    private fun emailOnServer(token: String): Boolean? =
        serverMe(token).getAsJsonObject("notification_delivery")?.get("email")?.asBoolean

    /** The member's own notification switch [id] as the server answers it. */
    private fun switchOnServer(token: String, id: String): Boolean? =
        serverMe(token).getAsJsonArray("notification_settings").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == id }?.get("enabled")?.asBoolean

    /** The member's notification setting of space [spaceId] as the server answers it. */
    private fun spaceOnServer(token: String, spaceId: Long): Boolean? =
        (URL(server.url() + "me/space_notification_settings?page=1&per_page=50").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().use { it.readText() }).asJsonObject
        }.getAsJsonArray("items").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == spaceId.toString() }?.get("value")?.asBoolean

    /** The switch in the row labelled [label], once it is on screen. */
    private fun rowSwitch(title: String): Switch {
        idleUntil { views(shown<SettingsNotificationsFragment>((activity as MainActivity).supportFragmentManager)!!.requireView())
            .any { it is TextView && it !is Switch && it.text.toString() == title } }
        return switchOf(shown<SettingsNotificationsFragment>((activity as MainActivity).supportFragmentManager)!!, title)
    }

    @Test
    fun aMemberTurnsNotificationsOff() {
        val member = server.memberIds()[5]
        val token = server.tokenFor(member)
        val settings = openSettings(member)
        var notifications = openNotifications(settings)
        val email = switchOf(notifications, "Email notifications")
        assertTrue(email.isChecked)

        val sent = server.requests().size
        email.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == notifications.getString(R.string.notifications_saved) }
        assertFalse(emailOnServer(token)!!)
        // Saved once: the switch records the change, the screen's save sends it.
        assertEquals(listOf("PUT /me"), server.requests().drop(sent).filter { it.startsWith("PUT") })

        // The "General" space's notifications too.
        val general = server.spaceId("General")
        assertEquals(true, spaceOnServer(token, general))
        assertEquals(true, spaceOnServer(token, server.spaceId("Events")))
        assertTrue(rowSwitch("Events").isChecked)
        val generalSwitch = rowSwitch("General")
        assertTrue(generalSwitch.isChecked)
        // Its row and the member's own ones keep the screen's margins: titles start, and switches end, 16dp in.
        val margin = notifications.resources.getDimensionPixelSize(R.dimen.margin_16)
        assertEquals(listOf(margin to margin, margin to margin), listOf("General", "Mentions").map { title ->
            gaps(notifications, texts(notifications.requireView()).first { it.text.toString() == title }).first to gaps(notifications, rowSwitch(title)).second })
        generalSwitch.performClick()
        idleUntil { spaceOnServer(token, general) == false }
        assertFalse(rowSwitch("General").isChecked)
        // The other space's switch is still shown, untouched.
        assertTrue(rowSwitch("Events").isChecked)

        // And one of their own switches: mentions.
        assertEquals(true, switchOnServer(token, "mentions"))
        val mentions = rowSwitch("Mentions")
        assertTrue(mentions.isChecked)
        mentions.performClick()
        idleUntil { switchOnServer(token, "mentions") == false }
        assertEquals(true, switchOnServer(token, "comments"))

        // Back to the settings, then the notifications again: email is still off there.
        FragmentNavigator.handleBackPressed()
        idleUntil { shown<SettingsNotificationsFragment>((activity as MainActivity).supportFragmentManager) == null }
        idleUntil { shown<SettingsRootFragment>((activity as MainActivity).supportFragmentManager)?.isResumed == true }
        notifications = openNotifications(shown<SettingsRootFragment>((activity as MainActivity).supportFragmentManager)!!)
        assertFalse(switchOf(notifications, "Email notifications").isChecked)
        assertFalse(rowSwitch("General").isChecked)
        assertFalse(rowSwitch("Mentions").isChecked)
        assertTrue(rowSwitch("Comments on my posts").isChecked)
        assertTrue(switchOf(notifications, "Push notifications").isChecked)
        assertEquals(true, serverMe(token).getAsJsonObject("notification_delivery")?.get("push")?.asBoolean ?: true)
    }

    /** A member chooses emails as activity happens over the daily digest: the server keeps it, and the choice shows when reopened. */
    @Test
    fun aMemberChoosesHowOftenEmailsCome() {
        val member = server.memberIds()[4]
        val token = server.tokenFor(member)
        val notifications = openNotifications(openSettings(member))
        fun radio(fragment: SettingsNotificationsFragment, title: String) =
            views(fragment.requireView()).filterIsInstance<RadioButton>().single { it.text.toString() == title }
        assertTrue(radio(notifications, "Daily digest").isChecked)

        radio(notifications, "As activity happens").performClick()
        idleUntil { serverMe(token).getAsJsonObject("notification_delivery")?.get("email_digest")?.asBoolean == false }
        assertFalse(radio(notifications, "Daily digest").isChecked)

        FragmentNavigator.handleBackPressed()
        idleUntil { shown<SettingsRootFragment>((activity as MainActivity).supportFragmentManager)?.isResumed == true }
        val reopened = openNotifications(shown<SettingsRootFragment>((activity as MainActivity).supportFragmentManager)!!)
        assertTrue(radio(reopened, "As activity happens").isChecked)
        assertFalse(radio(reopened, "Daily digest").isChecked)
    }

    /**
     * A member turns push notifications off: the server keeps it on the member, and the switch shows it
     * off when reopened. With the app's notifications then blocked by the system, turning push back on
     * is refused: the switch stays off, nothing is saved, and a dialog says why.
     */
    @Test
    fun aMemberTurnsPushOffAndCantTurnItOnWhileTheSystemBlocksNotifications() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val push = switchOf(openNotifications(openSettings(member)), "Push notifications")
        assertTrue(push.isChecked)

        push.performClick()
        idleUntil { serverMe(token).getAsJsonObject("notification_delivery")?.get("push")?.asBoolean == false }
        assertEquals(false, serverMe(token).getAsJsonObject("notification_delivery")?.get("push")?.asBoolean)

        FragmentNavigator.handleBackPressed()
        idleUntil { shown<SettingsRootFragment>((activity as MainActivity).supportFragmentManager)?.isResumed == true }
        val reopened = openNotifications(shown<SettingsRootFragment>((activity as MainActivity).supportFragmentManager)!!)
        assertFalse(switchOf(reopened, "Push notifications").isChecked)

        shadowOf(reopened.requireContext().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val sent = server.requests().size
        switchOf(reopened, "Push notifications").performClick()
        idleUntil { shown<SmallDialogFragment>((activity as MainActivity).supportFragmentManager) != null }
        assertFalse(switchOf(reopened, "Push notifications").isChecked)
        assertTrue(server.requests().drop(sent).none { it.startsWith("PUT") })
        assertEquals(false, serverMe(token).getAsJsonObject("notification_delivery")?.get("push")?.asBoolean)
    }
}
