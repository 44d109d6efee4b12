package com.syrino.android.features.content.shared

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.SmallDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member's row in a member list: the signed-in member's tap on its follow button follows them,
 * a second tap unfollows; the row's options follow them too. (No screen of the build shows a follow
 * control yet: no screen lists members with this row, the profile has no follow button. So the test
 * makes the row for a member the server has, over the signed-in main screen.)
 */
@RunWith(RobolectricTestRunner::class)
class MemberListComponentTest : StandInServerTest() {

    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Whom [token]'s member follows, as the server has it. */
    private fun serverFollowing(token: String): List<Long> =
        (URL(server.url() + "networks/${server.networkId()}/me").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            val body = JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject
            val user = body.getAsJsonObject("user") ?: body
            user.getAsJsonArray("followed_member_ids").map { it.asLong }
        }

    @Test
    fun theFollowButtonFollowsTheMemberAndUnfollows() {
        val follower = server.memberIds()[3]
        val followed = server.memberIds()[1]
        val token = server.tokenFor(follower)
        signIn(follower)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        var member: MemberData? = null
        NetworkPresenter.getMember(FragmentNavigator.subscriptionHandler, followed, MNConsumer<MemberData> { member = it }, null)
        idleUntil { member != null }
        assertFalse(User.current().hasFollowedMember(followed))

        val row = MemberListComponent(MemberListModel().setMember(member!!))
        val root = row.createView(activity, FrameLayout(activity))
        val follow = texts(root).first { it.text == activity.getString(R.string.profile_follow) }
        follow.performClick()
        idleUntil { !row.followRequestPending }
        assertTrue(User.current().hasFollowedMember(followed))
        assertEquals(activity.getString(R.string.member_list_following), follow.text)
        assertEquals(listOf(followed), serverFollowing(token))

        // A second tap unfollows.
        follow.performClick()
        idleUntil { !row.followRequestPending }
        assertFalse(User.current().hasFollowedMember(followed))
        assertEquals(activity.getString(R.string.profile_follow), follow.text)
        assertEquals(emptyList<Long>(), serverFollowing(token))
    }

    @Test
    fun theRowsOptionsFollowTheMember() {
        val follower = server.memberIds()[5]
        val followed = server.memberIds()[1]
        val token = server.tokenFor(follower)
        signIn(follower)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        var member: MemberData? = null
        NetworkPresenter.getMember(FragmentNavigator.subscriptionHandler, followed, MNConsumer<MemberData> { member = it }, null)
        idleUntil { member != null }
        val row = MemberListComponent(MemberListModel().setMember(member!!))
        val root = row.createView(activity, FrameLayout(activity))

        // The row's more button opens the member's options; "Follow member: <first name>" follows.
        val line = (root as ViewGroup).getChildAt(0) as ViewGroup
        line.getChildAt(line.childCount - 1).performClick()
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager)?.view != null }
        val menu = shown<SmallDialogFragment>(activity.supportFragmentManager)!!
        val label = activity.getString(R.string.follow_member, member!!.firstName)
        val option = texts(menu.requireView()).first { it.text == label }
        generateSequence<View>(option) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idleUntil { serverFollowing(token).isNotEmpty() && texts(root).any { it.text == activity.getString(R.string.member_list_following) } }
        assertTrue(User.current().hasFollowedMember(followed))
        assertEquals(listOf(followed), serverFollowing(token))
        assertTrue(texts(root).any { it.text == activity.getString(R.string.member_list_following) })
    }
}
