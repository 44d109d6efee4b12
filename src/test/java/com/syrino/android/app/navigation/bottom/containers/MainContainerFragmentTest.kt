package com.syrino.android.app.navigation.bottom.containers

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * A member opens the app: once the main tab's first screen shows, the deep-link check finds
 * nothing deferred and no greeting popup is due, the app asks the store for its review flow
 * (no prompt was ever shown on this device) and logs that it did.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainContainerFragmentTest.PlayReviews::class])
class MainContainerFragmentTest : StandInServerTest() {

    /** The Play review API is an outside service: the library's own FakeReviewManager answers, noting each flow it launches. */
    @Implements(ReviewManagerFactory::class)
    class PlayReviews {
        companion object {
            val launchedOver = mutableListOf<Activity>()

            @JvmStatic
            @Implementation
            fun create(context: Context): ReviewManager = object : FakeReviewManager(context) {
                override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> {
                    launchedOver += activity
                    return super.launchReviewFlow(activity, reviewInfo)
                }
            }
        }
    }

    @Test
    fun openingTheAppAsksForAStoreReview() {
        PlayReviews.launchedOver.clear()
        assertTrue(server.loggedEvents().none { it == "app_review_prompt_requested" })

        val activity = start(server.memberIds()[2])
        idleUntil { "app_review_prompt_requested" in server.loggedEvents() }

        // The review flow ran once, over the app's screen, and the server heard of it once.
        assertEquals(listOf<Activity>(activity), PlayReviews.launchedOver)
        assertEquals(1, server.loggedEvents().count { it == "app_review_prompt_requested" })
    }
}
