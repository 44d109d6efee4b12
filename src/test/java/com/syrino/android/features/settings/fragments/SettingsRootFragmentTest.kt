/*
 * Covers the settings root and its "Feedback and info" screen under Robolectric, against the fake
 * server that SettingsScreenTest provides. Each test opens settings as a chosen member and clicks
 * a control found by its label. It then waits with idleUntil until the expected fragment is
 * resumed or has a view. The checks then cover one outcome per test: session tokens after
 * sign-out, the URL loaded in the web screen's WebView, the network shown by the about page, or
 * the intent started for the browser.
 */
package com.syrino.android.features.settings.fragments

import android.content.Context
import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A member signs out from their settings: the server ends the session, the app forgets it and starts signed out. */
@RunWith(RobolectricTestRunner::class)
class SettingsRootFragmentTest : SettingsScreenTest() {

    @Test
    fun aMemberSignsOutFromSettings() {
        val member = server.memberIds()[5]
        val token = server.tokenFor(member)
        val networkId = server.networkId()
        val settings = openSettings(member)
        val activity = this.activity as MainActivity
        // Before signing out, AppSession holds the very token the server issued, so the later
        // checks show a real change.
        assertEquals(token, AppSession.getUserToken(networkId))

        // "Sign out" at the foot of the settings.
        control(settings, "Sign out").performClick()
        // Both conditions must hold: the token gone and the navigator's current non-dialog
        // fragment being the sign-up screen, compared by class simple name.
        idleUntil { !AppSession.hasUserToken(networkId) && FragmentNavigator.getCurrentFragmentNonDialog()?.javaClass?.simpleName == "ExternalSignUpFragment" }

        // The server ended the session; the app dropped its token and starts signed out.
        assertNull(server.tokenFor(member))
        assertFalse(AppSession.hasUserToken(networkId))
        // The read falls back to a default when the key is missing, so the check passes whether
        // the stored entry is gone or merely no longer includes the old token.
        val saved = RuntimeEnvironment.getApplication().getSharedPreferences("mn_shared_preferences", Context.MODE_PRIVATE)
            .getString("pref_user_token_v2", "")
        assertFalse(saved.orEmpty().contains(token))
        assertFalse(FragmentNavigator.isMainFragmentShowing())
        // Sign-out must not leave a LoadingDialog anywhere in the activity's fragments.
        assertTrue(all(activity.supportFragmentManager).none { it is LoadingDialog })
        assertEquals("ExternalSignUpFragment", FragmentNavigator.getCurrentFragmentNonDialog()?.javaClass?.simpleName)
    }

    /** A member opens Settings' "Feedback and info"; the app and that screen. */
    private fun openFeedbackAndInfo(): Pair<MainActivity, SettingsInfoFragment> {
        val settings = openSettings(server.memberIds()[4])
        val activity = this.activity as MainActivity
        control(settings, activity.getString(R.string.settings_info)).performClick()
        idleUntil { shown<SettingsInfoFragment>(activity.supportFragmentManager)?.isResumed == true }
        return activity to shown<SettingsInfoFragment>(activity.supportFragmentManager)!!
    }

    @Test
    fun feedbackAndInfoNamesTheCommunityAndTheAppVersion() {
        val (activity, info) = openFeedbackAndInfo()
        val shownTexts = texts(info.requireView()).map { it.text.toString() }
        // The version must be a TextView's whole text, not part of a longer label; the list is
        // printed on failure.
        assertTrue(shownTexts.toString(), "0.1" in shownTexts)

        // Its "Privacy policy" opens the policy the server's configuration names in the web screen.
        control(info, activity.getString(R.string.settings_info_privacy)).performClick()
        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        // The shadow WebView records its last loaded URL, compared with the fake server's base URL
        // plus the policy path.
        assertEquals(server.url() + "legal/privacy", shadowOf(shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView).lastLoadedUrl)
    }

    @Test
    fun theCommunityInFeedbackAndInfoOpensItsAboutPage() {
        val (activity, info) = openFeedbackAndInfo()
        // The control is found by the current network's name, so it depends on Network.current()
        // matching the server's network.
        control(info, Network.current().name).performClick()
        idleUntil { shown<AboutNetworkFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(server.networkId(), shown<AboutNetworkFragment>(activity.supportFragmentManager)!!.space.id)
    }

    @Test
    fun theCommunityTermsOpenInTheWebScreen() {
        val (activity, info) = openFeedbackAndInfo()
        control(info, activity.getString(R.string.settings_info_community_terms)).performClick()
        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        assertEquals(server.url() + "legal/community-terms", shadowOf(shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView).lastLoadedUrl)
    }

    @Test
    fun reportAProblemOpensTheReportPageInTheBrowser() {
        val (activity, info) = openFeedbackAndInfo()
        control(info, activity.getString(R.string.settings_info_report_problem)).performClick()
        // This row leaves the app, so there is no fragment to wait for; the next started intent is
        // null if nothing was launched, and the following line then throws.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(server.url() + "help/report", opened.dataString)
    }
}
