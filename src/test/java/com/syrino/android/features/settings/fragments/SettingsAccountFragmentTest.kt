package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import com.syrino.android.features.webui.screens.WebFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A member renamed on the web syncs their account from settings (Account, then "Sync my
 * account"): the app takes the member as the server now holds them and says so. A member changes
 * their email under Account (its row inside the screen's margin): a bad address is refused, a good one is saved on the server. The network's
 * host finds "Manage Zoom" there, and a member who has bought something "Billing information".
 */
@RunWith(RobolectricTestRunner::class)
class SettingsAccountFragmentTest : SettingsScreenTest() {

    /** Signs in as [member] and opens Settings, then Account, as they would. */
    private fun openAccount(member: Long): SettingsAccountFragment {
        val settings = openSettings(member)
        control(settings, "Account").performClick()
        idleUntil { shown<SettingsAccountFragment>((activity as MainActivity).supportFragmentManager)?.isResumed == true }
        return shown<SettingsAccountFragment>((activity as MainActivity).supportFragmentManager)!!
    }

    @Test
    fun aMemberSyncsTheirAccount() {
        val member = server.memberIds()[5]
        val token = server.tokenFor(member)
        val account = openAccount(member)
        val activity = activity as MainActivity

        // Renamed elsewhere (the web app saves the same way).
        call("PUT", "me", token, """{"first_name": "Roberta"}""")
        assertEquals("Roberta", serverMe(token).get("first_name").asString)

        control(account, activity.getString(R.string.settings_account_sync)).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.settings_sync_done) }
        assertEquals(activity.getString(R.string.settings_sync_done), ShadowToast.getTextOfLatestToast())

        // The app's member is the server's now.
        assertEquals("Roberta", User.current().firstName)
    }

    @Test
    fun aMemberChangesTheirEmail() {
        val member = server.memberIds()[4]
        val token = server.tokenFor(member)
        val account = openAccount(member)
        val activity = activity as MainActivity
        val old = serverMe(token).get("email").asString
        // The "Email" row starts inside the screen's margin (16dp).
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.margin_16),
            gaps(account, texts(account.requireView()).first { it.text.toString() == activity.getString(R.string.settings_account_email) }).first)
        val save = { email: String ->
            control(account, activity.getString(R.string.settings_account_email)).performClick()
            views(account.requireView()).filterIsInstance<EditText>().single().setText(email)
            views(account.requireView()).first { it is Button && it.text.toString() == activity.getString(android.R.string.ok) }.performClick()
        }

        // Not an address: refused with a toast, the server keeps the old one.
        save("eve.example.org")
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.settings_account_email_invalid) }
        assertEquals(old, serverMe(token).get("email").asString)

        // A new address is saved on the server and shown in the row.
        save("eve.new@example.org")
        idleUntil { serverMe(token).get("email").asString == "eve.new@example.org" && ShadowToast.getTextOfLatestToast() == activity.getString(R.string.saved_successfully) }
        assertEquals("eve.new@example.org", serverMe(token).get("email").asString)
        assertTrue(texts(account.requireView()).any { it.text.toString() == "eve.new@example.org" })
    }

    @Test
    fun theHostManagesZoomAndAPayingMemberSeesHerBillingInformation() {
        // The host has bought Supporter (the server's own request; unpaid): she pays, so both rows show.
        val host = server.memberIds()[0]
        val token = server.tokenFor(host)
        buy(token, supporter(token))
        val account = openAccount(host)
        val activity = activity as MainActivity

        // Billing information (SettingsActionCallback 15) fetches her anew, the row busy meanwhile.
        val asked = server.requests().size
        control(account, activity.getString(R.string.settings_billing_information)).performClick()
        idleUntil { server.requests().drop(asked).any { it.startsWith("GET /networks/${server.networkId()}/me") } }
        assertTrue(account.isResumed)

        // Manage Zoom (SettingsActionCallback 0) opens the network's Zoom page in the web screen.
        control(account, activity.getString(R.string.settings_manage_zoom)).performClick()
        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        assertEquals(server.url() + "spaces/${server.networkId()}/settings/integrations/zoom",
            shadowOf(shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView).lastLoadedUrl)
    }

    @Test
    fun aMemberWhoHasBoughtNothingHasNeitherRow() {
        val account = openAccount(server.memberIds()[4])
        val activity = activity as MainActivity
        val shownTexts = texts(account.requireView()).map { it.text.toString() }
        assertTrue(activity.getString(R.string.settings_account_sync) in shownTexts)
        assertFalse(activity.getString(R.string.settings_billing_information) in shownTexts)
        assertFalse(activity.getString(R.string.settings_manage_zoom) in shownTexts)
    }
}
