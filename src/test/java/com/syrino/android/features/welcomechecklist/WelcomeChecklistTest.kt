package com.syrino.android.features.welcomechecklist

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member who has not posted yet opens the app: the welcome checklist panel over the main tabs
 * shows how many of the server's steps she has done (her profile and a space, not a first post);
 * her last step done, the congratulations' "Done" closes the steps screen too.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeChecklistTest : StandInServerTest() {

    @Test
    fun theMainScreenShowsTheMembersChecklistProgress() {
        val eva = server.memberIds()[4]
        val activity = start(eva)

        val progress = activity.getString(R.string.welcome_checklist_progress, 2, 3)
        idleUntil { texts(activity.window.decorView).any { it.text == progress } }
        assertTrue(texts(activity.window.decorView).any { it.text == progress && it.isShown })
        assertEquals(listOf("Complete your profile" to true, "Join a space" to true, "Write your first post" to false),
            Network.current().welcomeChecklist.items.map { it.data.title to it.isComplete })

        // A tap on the panel opens the checklist's screen with her steps.
        texts(activity.window.decorView).first { it.text == progress }.performClick()
        idleUntil { shown<WelcomeChecklistFragment>(activity.supportFragmentManager)?.isResumed == true }
        val screen = shown<WelcomeChecklistFragment>(activity.supportFragmentManager)!!.requireView()
        idleUntil { texts(screen).any { it.text == "Write your first post" } }

        // She posts and the screen fetches her steps again: all done, the congratulations show; their "Done" closes them and the screen.
        post(server.tokenFor(eva), "Hello, everyone")
        Network.current().welcomeChecklist.triggerFetch(shown<WelcomeChecklistFragment>(activity.supportFragmentManager)!!)
        idleUntil { shown<WelcomeChecklistCompleteFragment>(activity.supportFragmentManager)?.isResumed == true }
        click(texts(shown<WelcomeChecklistCompleteFragment>(activity.supportFragmentManager)!!.requireView()).single { it.text == activity.getString(R.string.welcome_checklist_complete_done) })
        idleUntil { shown<WelcomeChecklistFragment>(activity.supportFragmentManager) == null }
        assertNull(shown<WelcomeChecklistFragment>(activity.supportFragmentManager) ?: shown<WelcomeChecklistCompleteFragment>(activity.supportFragmentManager))
    }

    /**
     * A member's last step done while the panel shows her checklist unfinished (she posts; the checklist is
     * fetched again, as its screen's pull to refresh does): the congratulations show once and the
     * panel goes. A checklist already done when the app starts congratulates no more, and its panel is gone.
     */
    @Test
    fun theLastStepDoneCongratulatesOnce() {
        val femi = server.memberIds()[5]
        val activity = start(femi)
        val checklist = Network.current().welcomeChecklist
        val unfinished = activity.getString(R.string.welcome_checklist_progress, 2, 3)
        idleUntil { texts(activity.window.decorView).any { it.text == unfinished && it.isShown } }
        assertNull(shown<WelcomeChecklistCompleteFragment>(activity.supportFragmentManager))

        post(server.tokenFor(femi), "Hello, runners")
        checklist.triggerFetch(shown<MainFragment>(activity.supportFragmentManager)!!)
        // The congratulations are the completion screen in the full-screen container; its "Done" closes it.
        idleUntil { shown<WelcomeChecklistCompleteFragment>(activity.supportFragmentManager)?.isResumed == true }
        val screen = shown<WelcomeChecklistCompleteFragment>(activity.supportFragmentManager)!!
        assertTrue(screen.parentFragment === FullScreenContainerDialog.getInstance())
        assertTrue(texts(screen.requireView()).any { it.text == activity.getString(R.string.welcome_checklist_complete_title) && it.isShown })
        val done = activity.getString(R.string.welcome_checklist_progress, 3, 3)
        assertFalse(texts(activity.window.decorView).any { (it.text == done || it.text == unfinished) && it.isShown })
        click(texts(screen.requireView()).single { it.text == activity.getString(R.string.welcome_checklist_complete_done) })
        idleUntil { shown<WelcomeChecklistCompleteFragment>(activity.supportFragmentManager) == null }

        // Fetched again, and at the next start: no second congratulations.
        val fetches = server.requests().count { "welcome_checklist" in it }
        checklist.triggerFetch(shown<MainFragment>(activity.supportFragmentManager)!!)
        idleUntil { server.requests().count { "welcome_checklist" in it } > fetches }
        val settled = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > settled }
        assertNull(shown<WelcomeChecklistCompleteFragment>(activity.supportFragmentManager))
        endTheApp()
        val again = start(femi)
        idleUntil { texts(again.window.decorView).any { it.text == done } }
        assertFalse(texts(again.window.decorView).any { it.text == done && it.isShown })
        assertNull(shown<WelcomeChecklistCompleteFragment>(again.supportFragmentManager))
    }
}
