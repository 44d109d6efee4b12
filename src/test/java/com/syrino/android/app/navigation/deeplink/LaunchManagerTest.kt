package com.syrino.android.app.navigation.deeplink

import android.content.Intent
import android.net.Uri
import com.syrino.android.contexts.MainActivity
import com.syrino.android.contexts.services.MNFCMListenerService
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The links the app is started or resumed with (`LaunchManager`): a link to a space opened from
 * outside reaches MainActivity through the manifest and opens the space; a tapped push starts the
 * app on its link.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchManagerTest : StandInServerTest() {

    private fun shownSpace(activity: MainActivity): Long? =
        shown<FlexSpaceFragment>(activity.supportFragmentManager)?.takeIf { it.isResumed }?.spaceId

    @Test
    fun aSpaceLinkFromOutsideOpensTheSpace() {
        val space = server.spaceId("Events")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("syrino://${server.networkId()}/spaces/$space"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val app = RuntimeEnvironment.getApplication()
        // The system finds the activity that takes the app's links in the manifest.
        val taker = app.packageManager.queryIntentActivities(link, 0).single().activityInfo
        assertEquals(MainActivity::class.java.name, taker.name)

        val activity = start(server.memberIds()[2])
        openNetworkFeed(activity)
        controller.pause().newIntent(link.setClassName(app, taker.name)).resume()
        idleUntil { shownSpace(activity) == space }
        assertEquals(space, shownSpace(activity))
    }

    @Test
    fun aTappedPushStartsTheAppOnItsLink() {
        val space = server.spaceId("General")
        signIn(server.memberIds()[3])
        // The intent MNFCMListenerService puts on its notification, the app not running.
        val push = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).setAction(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .putExtra(MNFCMListenerService.NOTIFICATION_LINK, "syrino://${server.networkId()}/spaces/$space")
        controller = Robolectric.buildActivity(MainActivity::class.java, push).setup()
        val activity = controller.get()
        this.activity = activity
        idleUntil { shownSpace(activity) == space }
        assertEquals(space, shownSpace(activity))
    }
}
