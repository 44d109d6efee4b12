/*
 * Drives account deletion end to end through the settings screens, then checks the server and the
 * app separately. The status helper sends its own HTTP request with a bearer token, so the
 * server's answer is read directly instead of through the app. The test first shows another member
 * can see the target, then walks from Settings to Account to Delete account and ticks the
 * confirmation box to enable the button. It waits until the token is gone and the signed-out
 * screen is current before asserting.
 */
package com.syrino.android.features.settings.fragments

import android.content.Context
import android.widget.CheckBox
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.ui.dialogs.LoadingDialog
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A member deletes their account from settings (Account, then "Delete account"): the server
 * removes the member, the app ends the session and starts signed out.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsDeleteAccountFragmentTest : SettingsScreenTest() {

    /** The HTTP status the server answers [path] with, asked with [token]. */
    private fun status(path: String, token: String): Int =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            // Reading responseCode sends the request and returns the status, and for 4xx answers
            // it does not throw, so the 404 and 401 below come back as plain numbers.
            responseCode
        }

    @Test
    fun aMemberDeletesTheirAccount() {
        val member = server.memberIds()[4]
        // Another member's token asks about the deleted member from outside, so that check stays
        // valid after the member's own token is revoked.
        val other = server.tokenFor(server.memberIds()[1])
        val token = server.tokenFor(member)
        val networkId = server.networkId()
        val settings = openSettings(member)
        val activity = this.activity as MainActivity
        assertEquals(200, status("members/$member", other))

        control(settings, "Account").performClick()
        idleUntil { shown<SettingsAccountFragment>(activity.supportFragmentManager)?.isResumed == true }
        control(shown<SettingsAccountFragment>(activity.supportFragmentManager)!!, "Delete account").performClick()
        idleUntil { shown<SettingsDeleteAccountFragment>(activity.supportFragmentManager)?.isResumed == true }
        val delete = shown<SettingsDeleteAccountFragment>(activity.supportFragmentManager)!!

        // The button turns on once the member confirmed.
        val button = views(delete.deleteAccountButtonComponent.rootView).first { it.hasOnClickListeners() }
        assertFalse(button.isEnabled)
        views(delete.confirmCheckBoxComponent.rootView).filterIsInstance<CheckBox>().single().performClick()
        idleUntil { button.isEnabled }
        button.performClick()
        // Waiting on both conditions keeps the assertions below from running before the session is
        // cleared and the signed-out screen is shown.
        idleUntil { !AppSession.hasUserToken(networkId) && FragmentNavigator.getCurrentFragmentNonDialog()?.javaClass?.simpleName == "ExternalSignUpFragment" }

        // The server removed the member and their session; the app forgot it and starts signed out.
        assertEquals(404, status("members/$member", other))
        // A 401 for the old token shows the session was revoked, not just the member record.
        assertEquals(401, status("networks/$networkId/me", token))
        assertNull(server.tokenFor(member))
        assertFalse(AppSession.hasUserToken(networkId))
        // The stored token is read from the app's preferences with an empty default, so a removed
        // entry passes the check below.
        val saved = RuntimeEnvironment.getApplication().getSharedPreferences("mn_shared_preferences", Context.MODE_PRIVATE)
            .getString("pref_user_token_v2", "")
        assertFalse(saved.orEmpty().contains(token))
        assertFalse(FragmentNavigator.isMainFragmentShowing())
        // All fragments are searched, so a leftover delete screen or loading dialog anywhere in
        // the stack fails the test.
        assertTrue(all(activity.supportFragmentManager).none { it is SettingsDeleteAccountFragment || it is LoadingDialog })
    }
}
