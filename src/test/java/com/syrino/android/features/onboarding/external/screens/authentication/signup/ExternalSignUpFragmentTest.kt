package com.syrino.android.features.onboarding.external.screens.authentication.signup

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * A newcomer signs up to the network from the sign-up screen a signed-out start shows: she fills
 * the form and the footer's next creates her account, then she goes on past the profile photo into the
 * network; an email already taken is refused under the field; an invite link's invitee is handed to sign-up;
 * the form is checked as she types and as she leaves a field; where the network requires two-factor
 * sign-in, her sign-up opens its setup.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the gated case gates the class's network, so the public one runs first; the two-factor one runs last
class ExternalSignUpFragmentTest : StandInServerTest() {

    /** The sign-up screen a signed-out start leads to, once its form is shown. */
    private fun signUpScreen(link: Intent? = null): ExternalSignUpFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        this.activity = activity
        var screen: ExternalSignUpFragment? = null
        idleUntil { screen = shown<ExternalSignUpFragment>(activity.supportFragmentManager); screen?.view?.let { field(screen!!, R.string.onb_password) } != null }
        return screen!!
    }

    /** The form's field titled [title]. */
    private fun field(screen: ExternalSignUpFragment, title: Int): EditText? =
        views(screen.requireView()).firstOrNull { it.id == R.id.field_title_float && (it as TextView).text.toString() == screen.getString(title) }
            ?.let { t -> generateSequence(t.parent as View) { it.parent as? View }.firstNotNullOf { it.findViewById<EditText>(R.id.field_input) } }

    /** The message under the field titled [title]. */
    private fun message(screen: ExternalSignUpFragment, title: Int): String = part(screen, title, R.id.field_left_message).text.toString()

    /** The part [id] of the field titled [title]. */
    private fun part(screen: ExternalSignUpFragment, title: Int, id: Int): TextView =
        generateSequence(field(screen, title)!!.parent as View) { it.parent as? View }.firstNotNullOf { it.findViewById<TextView>(id) }

    private fun fill(screen: ExternalSignUpFragment, first: String, last: String, email: String, password: String) {
        field(screen, R.string.onb_first_name)!!.setText(first)
        field(screen, R.string.onb_last_name)!!.setText(last)
        field(screen, R.string.onb_email)!!.setText(email)
        field(screen, R.string.onb_password)!!.setText(password)
    }

    /** The footer's next button. */
    private fun next(screen: ExternalSignUpFragment): Button = screen.footerComponent.binding.actionButton

    /** The server's answer to signing in with [email] and [password]: the member's data, or null when it refuses. */
    private fun serverMember(email: String, password: String): JsonObject? =
        runCatching { call("POST", "networks/${server.networkId()}/user_access_token", "", """{"email":"$email","password":"$password"}""") }
            .getOrNull()?.let { serverMe(it["token"].asString) }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNewcomerFillsTheFormAndTheServerHoldsHerAccount() {
        val screen = signUpScreen()
        // The form's boxes are drawn: none fades out with the floating titles (alpha 0 until they float).
        assertTrue(listOf(R.string.onb_first_name, R.string.onb_last_name, R.string.onb_email, R.string.onb_password)
            .all { title -> generateSequence<View>(field(screen, title)) { it.parent as? View }.all { it.alpha == 1f } })
        // Each empty box shows its label as a hint; typed in, the hint gives way to the title floating in above it.
        val hint = part(screen, R.string.onb_password, R.id.field_hint)
        val title = part(screen, R.string.onb_password, R.id.field_title_float).parent as View
        assertTrue(hint.isShown && hint.text == screen.getString(R.string.onb_password) && title.alpha == 0f)
        val before = server.memberIds().size
        fill(screen, "Nora", "Quist", "nora@example.org", "nora-password")
        idleUntil { !hint.isShown && title.alpha == 1f }
        assertTrue(title.alpha == 1f && !hint.isShown)
        next(screen).performClick()

        // She is the app's member now, and the onboarding goes on past the form.
        idleUntil { AppSession.currentUser.email == "nora@example.org" && ExternalOnboarding.navigator.currentStrategy.currentScreenType != ExternalOnboardingScreen.SIGN_UP }
        assertEquals("Nora", AppSession.currentUser.firstName)
        assertEquals(ExternalOnboardingScreen.PROFILE_PHOTO, ExternalOnboarding.navigator.currentStrategy.currentScreenType)
        assertEquals(server.networkId(), AppSession.currentNetwork.id)

        // The server holds her account: one member more, who signs in with what she typed.
        assertEquals(before + 1, server.memberIds().size)
        val member = serverMember("nora@example.org", "nora-password")!!
        assertEquals(AppSession.currentUser.id, member["id"].asLong)
        assertEquals("Nora", member["first_name"].asString)
        assertEquals("Quist", member["last_name"].asString)

        // The profile photo step shows her photo's button (the stand-in draws every member a picture,
        // so it offers to delete it); she goes on and enters the network.
        var photo: ExternalProfilePhotoFragment? = null
        idleUntil { photo = shown((activity as MainActivity).supportFragmentManager); photo?.view != null && photo!!.hasFooterComponent() }
        assertTrue(texts(photo!!.requireView()).any { it.text == photo!!.getString(R.string.onb_delete_photo) && it.isShown })
        photo!!.footerComponent.binding.actionButton.performClick()
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        // The network's feed is drawn on the app's light background, as a signed-in start shows it,
        // though the splash left the window's background navy.
        val window = (activity as MainActivity).window.decorView
        idleUntil { texts(window).any { it.text.toString() == "Ben Okafor" && it.isShown } }
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        assertTrue((0 until window.height step 8).flatMap { y -> (0 until window.width step 8).map { x -> Color.luminance(picture.getPixel(x, y)) } }.average() > 0.5)
    }

    @Test
    fun aNewcomerSignsUpToAGatedNetworkWhoseBundlesSellItsSpaces() {
        server.gateSpace(server.networkId())
        val screen = signUpScreen()
        fill(screen, "Gail", "Moss", "gail@example.org", "gail-password")
        next(screen).performClick()

        // No bundle includes the network, so no plan is asked for: her account goes on past the form
        // with no bundle membership made (it asked one of bundle -1, refused, and the form stayed).
        idleUntil { AppSession.currentUser.email == "gail@example.org" && ExternalOnboarding.navigator.currentStrategy.currentScreenType != ExternalOnboardingScreen.SIGN_UP }
        assertEquals(ExternalOnboardingScreen.PROFILE_PHOTO, ExternalOnboarding.navigator.currentStrategy.currentScreenType)
        assertTrue(server.requests().none { it.contains("membership_status") })
    }

    @Test
    fun anEmailAlreadyTakenIsRefusedUnderTheField() {
        val screen = signUpScreen()
        // The form's boxes are drawn: none fades out with the floating titles (alpha 0 until they float).
        assertTrue(listOf(R.string.onb_first_name, R.string.onb_last_name, R.string.onb_email, R.string.onb_password)
            .all { title -> generateSequence<View>(field(screen, title)) { it.parent as? View }.all { it.alpha == 1f } })
        val before = server.memberIds().size
        fill(screen, "Ada", "Other", "ada@example.org", "another-password")
        next(screen).performClick()

        // The server refuses it; the form stays, with the server's reason under the email and next ready again.
        idleUntil { message(screen, R.string.onb_email).isNotEmpty() && next(screen).isEnabled }
        assertEquals("This email is already in use", message(screen, R.string.onb_email))
        assertTrue(next(screen).isEnabled)
        assertEquals(ExternalOnboardingScreen.SIGN_UP, ExternalOnboarding.navigator.currentStrategy.currentScreenType)
        assertEquals(before, server.memberIds().size)
        assertEquals(null, serverMember("ada@example.org", "another-password"))
    }

    @Test
    fun anEmptiedLastNameIsShownUnderItsFieldWhenSheContinues() {
        val screen = signUpScreen()
        val before = server.memberIds().size
        fill(screen, "Nora", "", "nora.q@example.org", "nora-password")
        next(screen).performClick()
        // Continue makes no account, and the last name shows why.
        idleUntil { message(screen, R.string.onb_last_name).isNotEmpty() }
        assertEquals(screen.getString(R.string.onb_error_last_name_blank), message(screen, R.string.onb_last_name))
        assertTrue(part(screen, R.string.onb_last_name, R.id.field_left_message).isShown && message(screen, R.string.onb_first_name).isEmpty())
        // The title over her field and its message read on the navy screen: the dark screen's field colours.
        assertEquals(MNColor.grey_5.get(screen.requireContext()), part(screen, R.string.onb_last_name, R.id.field_title_float).currentTextColor)
        assertEquals(MNColor.semantic_error.get(screen.requireContext()), part(screen, R.string.onb_last_name, R.id.field_left_message).currentTextColor)
        assertEquals(before, server.memberIds().size)
    }

    @Test
    fun anInviteLinkOpenedSignedOutGivesSignUpWhomItInvites() {
        val token = server.inviteTokens().first()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("syrino://${server.networkId()}?invite_token=$token"))
            .setClassName(RuntimeEnvironment.getApplication(), MainActivity::class.java.name)
        signUpScreen(link)
        // The app's network waits to be joined (not current), so ActionDispatcher 0 hands the link's
        // invite to the sign-up credentials; the link itself waits for her session.
        val credentials = ExternalOnboarding.userCredentials
        idleUntil { credentials.inviteToken == token }
        assertEquals(token, credentials.inviteToken)
        assertEquals(listOf("Gus", "Guest", "guest@example.org"), listOf(credentials.firstName, credentials.lastName, credentials.email))
        assertEquals(server.networkId(), AppSession.intermediateNetwork.id)
    }

    @Test
    fun theFormIsCheckedAsSheTypesAndAsSheLeavesAField() {
        val screen = signUpScreen()
        val email = field(screen, R.string.onb_email)!!
        // An email that is not one is refused under its field as it is typed, and the message goes once it is one.
        email.setText("nora@")
        idleUntil { message(screen, R.string.onb_email).isNotEmpty() }
        assertEquals(screen.getString(R.string.onb_error_invalid_email), message(screen, R.string.onb_email))
        email.setText("nora@example.org")
        val shown = { part(screen, R.string.onb_email, R.id.field_left_message).isShown }
        idleUntil { !shown() }
        assertTrue(!shown())
        // Leaving the first name empty checks the form, which marks it in error.
        val first = field(screen, R.string.onb_first_name)!!.apply { setText(""); requestFocus() }
        field(screen, R.string.onb_last_name)!!.requestFocus()
        assertTrue(!first.hasFocus() && (screen.viewModel as ExternalSignUpFragmentModel).firstNameModel.hasError)
    }

    @Test
    fun theNetworkRequiringTwoFactorSignInHasTheNewcomerSetItUp() {
        server.requireMfa()
        val screen = signUpScreen()
        fill(screen, "Mia", "Lund", "mia@example.org", "mia-password")
        next(screen).performClick()
        // The setup of the second factor the network requires opens, before any session.
        idleUntil { shown<MFASetupIntroductionFragment>((activity as MainActivity).supportFragmentManager)?.view != null }
        assertTrue(shown<MFASetupIntroductionFragment>((activity as MainActivity).supportFragmentManager)?.view != null)
        assertFalse(AppSession.isLoggedIn)
    }
}
