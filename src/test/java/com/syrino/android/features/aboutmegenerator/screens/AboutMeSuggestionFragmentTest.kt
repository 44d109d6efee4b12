/*
 * Drives the introduction generator as one member, from the intro prompt's AI button through three
 * answers to the stored introduction. Each step waits with idleUntil, because navigation and the
 * server round trip finish asynchronously.
 */
package com.syrino.android.features.aboutmegenerator.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.AddIntroFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.syrino.android.testing.StandInServerTest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The introduction generator, from the intro prompt's AI button to the member's new introduction. */
@RunWith(RobolectricTestRunner::class)
class AboutMeSuggestionFragmentTest : StandInServerTest() {

    @Test
    fun theAnswersBecomeTheMembersIntroduction() {
        val member = server.memberIds()[0]
        val activity = start(member)

        val intro = AddIntroFragment()
        FragmentNavigator.showFragment(intro)
        // The AI button is clicked only once the prompt is resumed, so its binding is in place.
        idleUntil { intro.isResumed }
        intro.binding.aiGeneratorButton.performClick()
        idleUntil { shown<AboutMeSuggestionFragment>(activity.supportFragmentManager)?.isResumed == true }
        val screen = shown<AboutMeSuggestionFragment>(activity.supportFragmentManager)!!

        val fields = screen.editComponents
        assertEquals(3, fields.size)
        assertTrue(fields.all { it.binding.fieldHint.isShown && "${it.binding.fieldHint.text}" == it.model.titleText.get(screen) }) // each empty box shows its question
        // With two of the three answers filled the button stays disabled, and only the third
        // enables it.
        fields.dropLast(1).forEach { it.model.signalTextChanged("gardening") }
        assertFalse(screen.buttonComponent.model.isEnabled)
        fields.last().model.signalTextChanged("gardening")
        assertTrue(screen.buttonComponent.model.isEnabled)

        screen.buttonComponent.model.signalClick()
        // The screen leaves once submission ends, which marks when the introduction can be read.
        idleUntil { !screen.isAdded }
        // The message argument shows the actual text if the check fails; the expected ending is
        // each answer capitalised as its own sentence.
        assertTrue(User.current().introductionText, User.current().introductionText.endsWith("Gardening. Gardening. Gardening."))
        assertFalse(screen.isSubmitting)
    }
}
