package com.syrino.android.features.feed.components.events

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.stubserver.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** An event in the network's feed: a member's tap on its card's RSVP button says they are going. */
@RunWith(RobolectricTestRunner::class)
class EventInfoCompositeTest {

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

    private inline fun <reified T> shown(manager: FragmentManager): T? = all(manager).firstNotNullOfOrNull { it as? T }

    private fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The occurrence as the server answers it to [token]'s member. */
    private fun serverInstance(token: String, eventId: Long, index: Int) =
        (URL(server.url() + "events/$eventId/instances/$index").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonObject("event_instance")
        }

    @Test
    fun theRsvpButtonSaysTheMemberIsGoing() {
        // The seed puts the members of even id in the Events space.
        val member = server.memberIds().drop(2).first { it % 2 == 0L }
        val token = server.tokenFor(member)
        RuntimeEnvironment.getApplication().getSharedPreferences("mn_shared_preferences", Context.MODE_PRIVATE).edit()
            .putString("pref_user_token_v2", "{\"${server.networkId()}\":\"$token\"}").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        val main = shown<MainContainerFragment>(activity.supportFragmentManager)!!
        MainContainerFragment.navigateToFeature(main, OwnableSpaceFeature.FEED) {}
        idleUntil { shown<BaseFeedFragment>(activity.supportFragmentManager)?.isResumed == true }
        val feed = shown<BaseFeedFragment>(activity.supportFragmentManager)!!
        idleUntil { feed.feedModel.items.any { it is EventCard } }
        val card = feed.feedModel.items.first { it is EventCard } as EventCard
        assertEquals(RsvpResponse.NONE, card.event.response)

        // The feed's adapter makes and binds the card's row as its list does.
        val adapter = feed.feedComponent.componentAdapter
        val position = adapter.firstDataItemIndex + feed.feedModel.items.indexOf(card)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        val root = holder.itemView
        val rsvp = texts(root).first { it.text == activity.getString(R.string.event_rsvp_action) }
        generateSequence<View>(rsvp) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        idleUntil { card.event.response == RsvpResponse.YES }
        assertEquals(RsvpResponse.YES, card.event.response)
        // The card now shows the member is going, and the server has their answer.
        idleUntil { texts(root).any { it.text == activity.getString(R.string.rsvp_you_are_going) } }
        assertTrue(texts(root).any { it.text == activity.getString(R.string.rsvp_you_are_going) })
        val instance = serverInstance(token, card.event.id, card.event.instanceIndex)
        assertEquals("yes", instance.get("rsvp").asString)
        assertEquals(1, instance.get("rsvp_yes_count").asInt)
    }
}
