package com.syrino.android.features.welcomechecklist

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member who has not posted yet opens the app: the welcome checklist panel over the main tabs
 * shows how many of the server's steps she has done (her profile and a space, not a first post).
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
    }
}
