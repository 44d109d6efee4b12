package com.syrino.android.features.settings.fragments

import android.content.Context
import android.widget.CheckBox
import com.google.gson.JsonObject
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.ui.dialogs.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A member deactivates their account, leaving the network, from settings (Account, then
 * "Deactivate account"): the server removes their membership, the app ends the session and starts
 * signed out.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsLeaveFragmentTest : SettingsScreenTest() {

    /** The member's membership of the network as the server answers it. */
    private fun membership(token: String): JsonObject =
        serverMe(token).getAsJsonObject("membership")

    @Test
    fun aMemberLeavesTheNetwork() {
        val member = server.memberIds()[4]
        val token = server.tokenFor(member)
        val networkId = server.networkId()
        val settings = openSettings(member)
        val activity = this.activity as MainActivity
        assertEquals("member", membership(token).get("role").asString)

        control(settings, "Account").performClick()
        idleUntil { shown<SettingsAccountFragment>(activity.supportFragmentManager)?.isResumed == true }
        control(shown<SettingsAccountFragment>(activity.supportFragmentManager)!!, "Deactivate account").performClick()
        idleUntil { shown<SettingsLeaveFragment>(activity.supportFragmentManager)?.isResumed == true }
        val leave = shown<SettingsLeaveFragment>(activity.supportFragmentManager)!!

        // The button turns on once the member confirmed.
        val button = views(leave.leaveButtonComponent.rootView).first { it.hasOnClickListeners() }
        assertFalse(button.isEnabled)
        views(leave.confirmCheckBoxComponent.rootView).filterIsInstance<CheckBox>().single().performClick()
        idleUntil { button.isEnabled }
        button.performClick()
        idleUntil { !AppSession.hasUserToken(networkId) && FragmentNavigator.getCurrentFragmentNonDialog()?.javaClass?.simpleName == "ExternalSignUpFragment" }

        // The server no longer counts them a member (their membership has no role); the app forgot
        // the session and starts signed out.
        assertFalse(membership(token).has("role"))
        assertFalse(AppSession.hasUserToken(networkId))
        val saved = RuntimeEnvironment.getApplication().getSharedPreferences("mn_shared_preferences", Context.MODE_PRIVATE)
            .getString("pref_user_token_v2", "")
        assertFalse(saved.orEmpty().contains(token))
        assertFalse(FragmentNavigator.isMainFragmentShowing())
        assertTrue(all(activity.supportFragmentManager).none { it is SettingsLeaveFragment || it is LoadingDialog })
    }
}
