package com.syrino.android.features.onboarding.external.screens.authentication.signin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.testing.StandInServerTest
import com.syrino.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member who has an account opens the sign-in from the sign-up screen a signed-out start shows,
 * signs in with her email and password, and is in the network as herself.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalSignInFragmentTest : StandInServerTest() {

    /** The field titled [title] in [root]. */
    private fun field(root: View, title: String): EditText? =
        views(root).firstOrNull { it.id == R.id.field_title_float && (it as TextView).text.toString() == title }
            ?.let { t -> generateSequence(t.parent as View) { it.parent as? View }.firstNotNullOf { it.findViewById<EditText>(R.id.field_input) } }

    /** The button reading [label] in [root]. */
    private fun button(root: View, label: String): View? =
        texts(root).firstOrNull { it.text.toString() == label && it.isShown }
            ?.let { t -> generateSequence(t as View) { it.parent as? View }.firstOrNull { it.id == R.id.button } }

    /** The member the server knows by [token]. */
    private fun serverMemberId(token: String): Long =
        (URL(server.url() + "networks/${server.networkId()}/me").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            val body = JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject
            (body.getAsJsonObject("user") ?: body)["id"].asLong
        }

    @Test
    fun aMemberOpensSignInFromSignUpAndSignsIn() {
        val ada = server.memberIds()[0]
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        this.activity = activity
        val signInLabel = activity.getString(R.string.sign_in)
        val email = activity.getString(R.string.onb_email)
        val password = activity.getString(R.string.onb_password)

        // The sign-up screen offers "Sign in" to a member who has an account.
        var signUp: ExternalSignUpFragment? = null
        idleUntil { signUp = shown<ExternalSignUpFragment>(activity.supportFragmentManager); signUp?.view?.let { button(it, signInLabel) } != null }
        button(signUp!!.requireView(), signInLabel)!!.performClick()

        var signIn: ExternalSignInFragment? = null
        idleUntil { signIn = shown<ExternalSignInFragment>(activity.supportFragmentManager); signIn?.view?.let { field(it, password) } != null }
        field(signIn!!.requireView(), email)!!.setText("ada@example.org")
        field(signIn!!.requireView(), password)!!.setText(StubServer.passwordOf("Ada"))
        signIn!!.footerComponent.binding.actionButton.performClick()

        // She is in the network as herself, and the session the app keeps is hers on the server.
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        assertEquals(ada, AppSession.currentUser.id)
        assertEquals(server.networkId(), AppSession.currentNetwork.id)
        assertEquals(ada, serverMemberId(AppSession.getUserToken(server.networkId())))
    }
}
