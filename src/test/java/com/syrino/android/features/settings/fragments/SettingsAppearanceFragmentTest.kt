package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member turns GIF autoplay off in their appearance settings: the server keeps it on the member,
 * and the switch shows it off when the screen is opened again. The switch row keeps the screen's margins.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsAppearanceFragmentTest : SettingsScreenTest() {

    @Test
    fun aMemberTurnsGifAutoplayOff() {
        val member = server.memberIds()[5]
        val token = server.tokenFor(member)
        openSettings(member)
        val activity = activity as MainActivity
        fun autoplaySwitch() = run {
            control(shown<SettingsRootFragment>(activity.supportFragmentManager)!!, activity.getString(R.string.settings_root_appearance)).performClick()
            idleUntil { shown<SettingsAppearanceFragment>(activity.supportFragmentManager)?.isResumed == true }
            switchOf(shown<SettingsAppearanceFragment>(activity.supportFragmentManager)!!, activity.getString(R.string.settings_gif_autoplay))
        }
        val autoplay = autoplaySwitch()
        assertTrue(autoplay.isChecked)
        // The row keeps the screen's margins: its title starts, and its switch ends, 16dp in.
        val appearance = shown<SettingsAppearanceFragment>(activity.supportFragmentManager)!!
        val margin = activity.resources.getDimensionPixelSize(R.dimen.margin_16)
        assertEquals(margin, gaps(appearance, texts(appearance.requireView()).first { it.text.toString() == activity.getString(R.string.settings_gif_autoplay) }).first)
        assertEquals(margin, gaps(appearance, autoplay).second)

        autoplay.performClick()
        idleUntil { serverMe(token).get("gif_autoplay_enabled")?.asBoolean == false }
        assertFalse(serverMe(token).get("gif_autoplay_enabled").asBoolean)

        // Back to settings and in again: the switch shows the saved setting.
        FragmentNavigator.handleBackPressed()
        idleUntil { shown<SettingsAppearanceFragment>(activity.supportFragmentManager) == null }
        idleUntil { shown<SettingsRootFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertFalse(autoplaySwitch().isChecked)
    }
}
