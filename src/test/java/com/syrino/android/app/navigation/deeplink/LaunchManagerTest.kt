package com.syrino.android.app.navigation.deeplink

import android.content.Intent
import android.net.Uri
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.contexts.services.MNFCMListenerService
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The links the app is started or resumed with (`LaunchManager`): a link to a space opened from
 * outside reaches MainActivity through the manifest and opens the space; a link to the network ends
 * on its feed; a tapped push starts the app on its link; a sign-in link (its one-time access token)
 * starts the signed-out app in the network.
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
        // The drawer marks the space that shows, though it was not opened from the drawer.
        assertEquals(space, shown<MainFragment>(activity.supportFragmentManager)!!.navigationDrawerViewModel.state.value.selectedSpaceId)
    }

    @Test
    fun aNetworkLinkEndsOnTheNetworksFeed() {
        val activity = start(server.memberIds()[2])
        openSpace(activity, "General")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("syrino://${server.networkId()}"))
            .setClassName(RuntimeEnvironment.getApplication(), MainActivity::class.java.name)
        controller.pause().newIntent(link).resume()
        // PopToNetworkRoot puts a spinner in the main tab's root, then the network's first feature, its feed.
        idleUntil { shown<FlexSpaceFragment>(activity.supportFragmentManager) == null && shown<GlobalFeedFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertTrue(shown<GlobalFeedFragment>(activity.supportFragmentManager)!!.isResumed)
        assertNull(shown<PlaceholderFragment>(activity.supportFragmentManager))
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

    @Test
    fun aSignInLinkStartsTheSignedOutAppInTheNetwork() {
        val member = server.memberIds()[2]
        // Signed out, the app is started from a link that carries her one-time access token (muat).
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("syrino://${server.networkId()}?muat=${server.tokenFor(member)}"))
            .setClassName(RuntimeEnvironment.getApplication(), MainActivity::class.java.name)
        controller = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val activity = controller.get()
        this.activity = activity
        // Onboarding takes the link, its session ends onboarding, and she is in the network as herself.
        idleUntil { FragmentNavigator.isMainFragmentShowing() && shown<GlobalFeedFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        assertEquals(member, AppSession.currentUser.id)
        assertEquals(member, serverMe(AppSession.getUserToken(server.networkId()))["id"].asLong)
    }
}
