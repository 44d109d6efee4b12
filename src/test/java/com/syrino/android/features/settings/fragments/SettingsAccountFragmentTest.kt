package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A member renamed on the web syncs their account from settings (Account, then "Sync my
 * account"): the app takes the member as the server now holds them and says so.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsAccountFragmentTest : SettingsScreenTest() {

    @Test
    fun aMemberSyncsTheirAccount() {
        val member = server.memberIds()[5]
        val token = server.tokenFor(member)
        val settings = openSettings(member)
        val activity = activity as MainActivity
        control(settings, "Account").performClick()
        idleUntil { shown<SettingsAccountFragment>(activity.supportFragmentManager)?.isResumed == true }
        val account = shown<SettingsAccountFragment>(activity.supportFragmentManager)!!

        // Renamed elsewhere (the web app saves the same way).
        call("PUT", "me", token, """{"first_name": "Roberta"}""")
        assertEquals("Roberta", serverMe(token).get("first_name").asString)

        control(account, activity.getString(R.string.settings_account_sync)).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.settings_sync_done) }
        assertEquals(activity.getString(R.string.settings_sync_done), ShadowToast.getTextOfLatestToast())

        // The app's member is the server's now.
        assertEquals("Roberta", User.current().firstName)
    }
}
