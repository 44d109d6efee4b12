package com.syrino.android.features.mfa.fragments

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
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
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The network requires two-factor sign-in and Dev has no authenticator yet: signing in opens the
 * setup, she adds the key the server gave to her app, sends its code, and is in the network with
 * that authenticator held by the server.
 */
@RunWith(RobolectricTestRunner::class)
class MFASetupKeyFragmentTest : StandInServerTest() {

    /** The RFC 6238 code of the Base32 [secret] now (HmacSHA1, 30-second steps, 6 digits). */
    private fun totp(secret: String): String {
        val bits = secret.map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it).toString(2).padStart(5, '0') }.joinToString("")
        val key = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
        val h = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
            .doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30_000).array())
        val o = h.last().toInt() and 0xf
        val bin = ((h[o].toInt() and 0x7f) shl 24) or ((h[o + 1].toInt() and 0xff) shl 16) or ((h[o + 2].toInt() and 0xff) shl 8) or (h[o + 3].toInt() and 0xff)
        return "%06d".format(bin % 1_000_000)
    }

    private fun request(method: String, path: String, token: String): Pair<Int, String> =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            requestMethod = method
            setRequestProperty("Authorization", "Bearer $token")
            val status = responseCode
            status to ((if (status < 400) inputStream else errorStream)?.bufferedReader()?.readText() ?: "")
        }

    private fun field(root: View, title: String): EditText? =
        views(root).firstOrNull { it.id == R.id.field_title_float && (it as TextView).text.toString() == title }
            ?.let { t -> generateSequence(t.parent as View) { it.parent as? View }.firstNotNullOf { it.findViewById<EditText>(R.id.field_input) } }

    private fun button(root: View, label: String): View? =
        texts(root).firstOrNull { it.text.toString() == label && it.isShown }
            ?.let { t -> generateSequence(t as View) { it.parent as? View }.firstOrNull { it.id == R.id.button } }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun aMemberSetsUpTheAuthenticatorTheNetworkRequires() {
        val dev = server.memberIds()[3]
        server.requireMfa()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        this.activity = activity
        val signInLabel = activity.getString(R.string.sign_in)
        var signUp: ExternalSignUpFragment? = null
        idleUntil { signUp = shown<ExternalSignUpFragment>(activity.supportFragmentManager); signUp?.view?.let { button(it, signInLabel) } != null }
        button(signUp!!.requireView(), signInLabel)!!.performClick()
        var signIn: ExternalSignInFragment? = null
        idleUntil { signIn = shown<ExternalSignInFragment>(activity.supportFragmentManager); signIn?.view?.let { field(it, activity.getString(R.string.onb_password)) } != null }
        field(signIn!!.requireView(), activity.getString(R.string.onb_email))!!.setText("dev@example.org")
        field(signIn!!.requireView(), activity.getString(R.string.onb_password))!!.setText(StubServer.passwordOf("Dev"))
        signIn!!.footerComponent.binding.actionButton.performClick()

        // The setup opens; its Continue shows the key the server gave.
        var intro: MFASetupIntroductionFragment? = null
        idleUntil { intro = shown<MFASetupIntroductionFragment>(activity.supportFragmentManager); intro?.view?.let { clickable(it) { t -> t == "Continue" } } != null }
        val token = intro!!.viewModel.mfaSetupPayload.userToken
        assertEquals(449, request("GET", "networks/${server.networkId()}/me", token).first)
        tap(clickable(intro!!.requireView()) { it == "Continue" }!!)
        var key: MFASetupKeyFragment? = null
        idleUntil { key = shown<MFASetupKeyFragment>(activity.supportFragmentManager); key?.view?.let { clickable(it) { t -> t == "Verify" } } != null }
        val nodes = composeRoots(key!!.requireView()).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
        val secret = nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
            .single { it.matches(Regex("[A-Z2-7]{4}( [A-Z2-7]{4})+")) }.replace(" ", "")

        // She types the code her authenticator shows for that key and verifies it.
        nodes.first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(totp(secret)))
        idleUntil { key!!.viewModel.isVerifyEnabled }
        tap(clickable(key!!.requireView()) { it == "Verify" }!!)

        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        assertTrue(AppSession.isLoggedIn)
        assertEquals(dev, AppSession.currentUser.id)
        // The server holds her authenticator of that key: her token opens the network, her profile
        // says a second factor is required, and a code of that key verifies.
        val (status, me) = request("GET", "networks/${server.networkId()}/me", token)
        assertEquals(200, status)
        val body = JsonParser.parseString(me).asJsonObject
        assertTrue((body.getAsJsonObject("user") ?: body)["mfa_required"].asBoolean)
        assertEquals(200, request("POST", "networks/${server.networkId()}/mfa/verify?code=${totp(secret)}", token).first)
    }
}
