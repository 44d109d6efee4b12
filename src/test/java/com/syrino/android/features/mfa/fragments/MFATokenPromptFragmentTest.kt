package com.syrino.android.features.mfa.fragments

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonParser
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.settings.fragments.MFASettingsFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsScreenTest
import com.syrino.android.ui.dialogs.compose.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
 * A member whose account has an authenticator app signs in with her email and password: the server
 * asks for the second factor, the app shows the code prompt, a wrong code is refused and the right
 * one (worked out from her authenticator's secret) starts her session. Where the network requires
 * the second factor, a member without an authenticator sets one up at sign-in, and one who has
 * one can reset it from her account's settings.
 */
@RunWith(RobolectricTestRunner::class)
class MFATokenPromptFragmentTest : SettingsScreenTest() {

    private val secret = "JBSWY3DPEHPK3PXP"

    /** The RFC 6238 code of the Base32 [secret] for the 30-second step [step] (HmacSHA1, 6 digits). */
    private fun totp(secret: String = this.secret, step: Long = System.currentTimeMillis() / 30_000): String {
        val bits = secret.map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it).toString(2).padStart(5, '0') }.joinToString("")
        val key = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
        val h = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }.doFinal(ByteBuffer.allocate(8).putLong(step).array())
        val o = h.last().toInt() and 0xf
        val bin = ((h[o].toInt() and 0x7f) shl 24) or ((h[o + 1].toInt() and 0xff) shl 16) or ((h[o + 2].toInt() and 0xff) shl 8) or (h[o + 3].toInt() and 0xff)
        return "%06d".format(bin % 1_000_000)
    }

    /** A server request as [token]: its status and body. */
    private fun request(method: String, path: String, token: String): Pair<Int, String> =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            requestMethod = method
            setRequestProperty("Authorization", "Bearer $token")
            val status = responseCode
            status to ((if (status < 400) inputStream else errorStream)?.bufferedReader()?.readText() ?: "")
        }

    /** Types [code] into the prompt's code field (the prompt is in a dialog window, which no frame lays out). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun type(prompt: MFATokenPromptFragment, code: String) {
        val roots = composeRoots(prompt.requireView()).onEach { it.measureAndLayoutForTest() }
        val field = roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }.first { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
    }

    @Test
    fun aMemberWithAnAuthenticatorSignsInOnlyWithTheRightCode() {
        val eva = server.memberIds()[4]
        // Eva has set up her authenticator app on the server (with a code of its secret).
        assertEquals(200, request("POST", "networks/${server.networkId()}/mfa/authenticator?secret=$secret&code=${totp()}", server.tokenFor(eva)).first)

        val activity = signInFromSignUp("Eva")

        // The server asks for the second factor: the app shows the code prompt, and the sign-in's
        // token opens nothing on the server yet.
        var prompt: MFATokenPromptFragment? = null
        idleUntil { prompt = shown<MFATokenPromptFragment>(activity.supportFragmentManager); prompt?.view != null }
        val token = prompt!!.viewModel.userToken
        assertEquals(449, request("GET", "networks/${server.networkId()}/me", token).first)
        assertFalse(AppSession.isLoggedIn)

        // A wrong code: the server refuses it, the prompt's error dialog says so (MfaTokenPromptVerifyAction),
        // the prompt stays and no session starts.
        val valid = (-1L..1L).map { totp(step = System.currentTimeMillis() / 30_000 + it) }
        type(prompt!!, listOf("000000", "111111", "222222", "333333").first { it !in valid })
        var oops: SmallDialog? = null
        idleUntil { oops = shown<SmallDialog>(activity.supportFragmentManager); oops != null && !prompt!!.viewModel.isContinueButtonLoading }
        assertEquals("The code does not match", oops!!.subtitle.get(activity))
        assertTrue(prompt!!.isAdded)
        assertFalse(AppSession.isLoggedIn)
        assertEquals(449, request("GET", "networks/${server.networkId()}/me", token).first)

        // The code her authenticator shows now: the prompt closes and she is in the network as herself.
        type(prompt!!, totp())
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        assertFalse(prompt!!.isAdded)
        assertTrue(AppSession.isLoggedIn)
        assertEquals(eva, AppSession.currentUser.id)
        assertEquals(token, AppSession.getUserToken(server.networkId()))
        val (status, me) = request("GET", "networks/${server.networkId()}/me", token)
        assertEquals(200, status)
        val body = JsonParser.parseString(me).asJsonObject
        assertEquals(eva, (body.getAsJsonObject("user") ?: body)["id"].asLong)
    }

    /**
     * The network requires two-factor sign-in and Dev has no authenticator yet: signing in opens the
     * setup, she adds the key the server gave to her app, sends its code, and is in the network with
     * that authenticator held by the server.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun aMemberSetsUpTheAuthenticatorTheNetworkRequires() {
        val dev = server.memberIds()[3]
        server.requireMfa()

        val activity = signInFromSignUp("Dev")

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

    /**
     * The network asks for two-factor sign-in: Settings, Account, "Two-factor authentication" opens
     * its settings (ConversationCallbacks' default), whose reset, once confirmed, takes Fay's
     * authenticator off the server.
     */
    @Test
    fun aMemberResetsHerAuthenticatorFromHerAccount() {
        val fay = server.memberIds()[5]
        val token = server.tokenFor(fay)
        server.requireMfa()
        assertEquals(200, request("POST", "networks/${server.networkId()}/mfa/authenticator?secret=$secret&code=${totp()}", token).first)
        val settings = openSettings(fay)
        val manager = (activity as MainActivity).supportFragmentManager
        control(settings, "Account").performClick()
        idleUntil { shown<SettingsAccountFragment>(manager)?.isResumed == true }
        control(shown<SettingsAccountFragment>(manager)!!, "Two-factor authentication").performClick()

        var mfa: MFASettingsFragment? = null
        idleUntil { mfa = shown<MFASettingsFragment>(manager); mfa?.view?.let { clickable(it) { t -> t == "Reset authenticator app" } } != null }
        tap(clickable(mfa!!.requireView()) { it == "Reset authenticator app" }!!)
        var confirm: MFASettingsFragment.MFAResetConfirmationDialog? = null
        idleUntil { confirm = shown(manager); confirm?.view?.let { clickable(it) { t -> t == "Reset" } } != null }
        tap(clickable(confirm!!.requireView()) { it == "Reset" }!!)

        idleUntil { confirm?.isAdded == false }
        val me = serverMe(token)
        assertFalse((me.getAsJsonObject("user") ?: me)["mfa_required"].asBoolean)
    }

    /**
     * A member was signed in before the network came to require a second factor and has no authenticator:
     * her next start finds her session refused (449), and the setup-required screen's "Sign out" ends it.
     */
    @Test
    fun aSignedInMemberWithoutAnAuthenticatorCanOnlySignOut() {
        val member = server.memberIds()[2]
        val token = server.tokenFor(member)
        server.requireMfa()
        assertEquals(449, request("GET", "networks/${server.networkId()}/me", token).first)
        signIn(member)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get().also { this.activity = it }

        var required: MFASetupRequiredFragment? = null
        idleUntil { required = shown(activity.supportFragmentManager); required?.view?.let { clickable(it) { t -> t == "Sign out" } } != null }
        tap(clickable(required!!.requireView()) { it == "Sign out" }!!)
        idleUntil { !AppSession.hasUserToken(server.networkId()) && required?.isAdded == false }
        assertNull(server.tokenFor(member))
        assertFalse(FragmentNavigator.isMainFragmentShowing())
    }
}
