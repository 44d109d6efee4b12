package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member who has an account opens the sign-in from the sign-up screen a signed-out start shows,
 * signs in with her email and password, and is in the network as herself (after the raise-curtain
 * screen); a wrong password is refused with the server's reason, and the form stays.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalSignInFragmentTest : StandInServerTest() {

    /** The member the server knows by [token]. */
    private fun serverMemberId(token: String): Long = serverMe(token)["id"].asLong

    @Test
    fun aMemberOpensSignInFromSignUpAndSignsIn() {
        val ada = server.memberIds()[0]
        // The sign-up screen offers "Sign in" to a member who has an account: her email and password.
        val activity = signInFromSignUp("Ada")

        // The curtain rises (onboarding's completion), then she is in the network as herself, and
        // the session the app keeps is hers on the server.
        var curtain = false
        idleUntil { curtain = curtain || shown<ExternalRaiseCurtainFragment>(activity.supportFragmentManager) != null; FragmentNavigator.isMainFragmentShowing() }
        assertTrue(curtain)
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        assertEquals(ada, AppSession.currentUser.id)
        assertEquals(server.networkId(), AppSession.currentNetwork.id)
        assertEquals(ada, serverMemberId(AppSession.getUserToken(server.networkId())))
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersReason() {
        val signIn = openSignIn()
        field(signIn.requireView(), signIn.getString(R.string.onb_email))!!.setText("ada@example.org")
        field(signIn.requireView(), signIn.getString(R.string.onb_password))!!.setText("not-her-password")
        val next = signIn.footerComponent.binding.actionButton
        next.performClick()

        // The server's reason shows over the form, which stays, with next ready again; no session is kept.
        idleUntil { shownText(activity as MainActivity, "Wrong email or password") != null }
        assertTrue(shownText(activity as MainActivity, "Wrong email or password") != null)
        assertTrue(next.isEnabled)
        assertEquals(signIn, FragmentNavigator.getCurrentFragmentNonDialog())
        assertFalse(AppSession.isLoggedIn)
    }

    @Test
    fun backFromSignInLeavesTheApp() {
        val signIn = openSignIn()
        val activity = signIn.requireActivity()

        // Sign-in began anew (its strategy replaced the sign-up's), so it is the root: back sends the
        // app to the background (it popped to the sign-up screen, whose model no strategy made: a crash).
        activity.onBackPressed()
        assertEquals(signIn, FragmentNavigator.getCurrentFragmentNonDialog())
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }
}
