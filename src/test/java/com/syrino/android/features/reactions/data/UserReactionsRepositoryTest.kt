/*
 * Points CommandExecutor at a freshly started StubServer with one member's token, gives
 * FragmentNavigator a real fragment manager, then has UserReactionsRepository fetch that member's
 * post reactions and polls the main looper until they arrive. It checks that reactions are kept
 * per post and that removing one empties only that post's entry. The After step resets the
 * repository and the token supplier, since both are held on shared objects that outlive a test.
 */
package com.syrino.android.features.reactions.data

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.reactions.services.ReactionsServiceImpl
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.stubserver.StubServer
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The current user's reactions, loaded from the stand-in server through the reactions service. */
@RunWith(RobolectricTestRunner::class)
class UserReactionsRepositoryTest {

    /**
     * Reports itself as the view context and as always available.
     */
    class HostActivity : FragmentActivity(), SubscriptionHandler {
        override fun getViewContext(): Context = this
        override fun isViewAvailable(): Boolean = true
    }

    private val server = StubServer.start(0)

    @After
    fun stop() {
        // The repository is called on its type, so its reactions stay between tests unless cleared
        // here.
        UserReactionsRepository.clearAllReactions()
        CommandExecutor.authTokenSupplier = null
        server.stop()
    }

    @Test
    fun theUsersPostReactionsAreFetchedAndLookedUpByPost() {
        val me = server.memberIds().first()
        CommandExecutor.serverUrl = server.url()
        CommandExecutor.authTokenSupplier = { server.tokenFor(me) }
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(Fragment(), "host").commitNow()
        // The fragment manager already holds one committed fragment when the navigator is given
        // it.
        FragmentNavigator.initialize(activity.supportFragmentManager)

        UserReactionsRepository.initialize(ReactionsServiceImpl())
        UserReactionsRepository.fetchReactions(TargetableType.POST, MainScope())
        // The stand-in server seeds four posts that every member reacts to.
        val postIds = server.postIds()
        // MainScope's coroutines run on the main looper, which Robolectric advances only when
        // idled, so each pass drains it and sleeps briefly while the server replies; the
        // ten-second deadline keeps the loop from hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (postIds.none { UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, it).isNotEmpty() }
            && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The loop stops at the first post with a reaction; all four are then expected to be
        // filled.
        val reacted = postIds.filter { UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, it).isNotEmpty() }
        assertEquals(4, reacted.size)
        // single() fails unless this member has exactly one reaction on that post.
        val reaction = UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, reacted.first()).single()
        assertEquals(me.toString(), reaction.userId)
        assertEquals(TargetableType.POST, reaction.targetableType)

        // The removal is checked straight after the call, with no looper idling, so the local
        // entry is expected to be gone at once; the other three posts keep theirs.
        UserReactionsRepository.removeReaction(reaction, TargetableType.POST)
        assertTrue(UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, reacted.first()).isEmpty())
        assertEquals(3, postIds.count { UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, it).isNotEmpty() })
    }
}
