package com.syrino.android.features.aboutmegenerator.screens

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.stubserver.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The introduction generator, from the intro prompt's AI button to the member's new introduction. */
@RunWith(RobolectricTestRunner::class)
class AboutMeSuggestionFragmentTest {

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty(CommandExecutor.SERVER_URL_PROPERTY, server.url())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** The suggestion screen wherever the navigator put it (the main screen shows screens in its tabs). */
    private fun shownScreen(manager: FragmentManager): AboutMeSuggestionFragment? =
        manager.fragments.firstNotNullOfOrNull { it as? AboutMeSuggestionFragment ?: shownScreen(it.childFragmentManager) }

    @Test
    fun theAnswersBecomeTheMembersIntroduction() {
        val member = server.memberIds()[0]
        RuntimeEnvironment.getApplication().getSharedPreferences("mn_shared_preferences", Context.MODE_PRIVATE).edit()
            .putString("pref_user_token_v2", "{\"${server.networkId()}\":\"${server.tokenFor(member)}\"}").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { FragmentNavigator.isMainFragmentShowing() }

        val intro = AddIntroFragment()
        FragmentNavigator.showFragment(intro)
        idleUntil { intro.isResumed }
        intro.binding.aiGeneratorButton.performClick()
        idleUntil { shownScreen(activity.supportFragmentManager)?.isResumed == true }
        val screen = shownScreen(activity.supportFragmentManager)!!

        val fields = screen.editComponents
        assertEquals(3, fields.size)
        fields.dropLast(1).forEach { it.model.signalTextChanged("gardening") }
        assertFalse(screen.buttonComponent.model.isEnabled)
        fields.last().model.signalTextChanged("gardening")
        assertTrue(screen.buttonComponent.model.isEnabled)

        screen.buttonComponent.model.signalClick()
        idleUntil { !screen.isAdded }
        assertTrue(User.current().introductionText, User.current().introductionText.endsWith("Gardening. Gardening. Gardening."))
        assertFalse(screen.isSubmitting)
    }
}
