package com.syrino.android.app.navigation.bottom

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/**
 * With the network's home navigation on (`mobile_home_nav`, a flag of the whole class's network),
 * the feed's title button shows the home page beside the main content; a space tapped there opens
 * in the main content, which comes back, and so does a custom link opened there.
 */
@RunWith(RobolectricTestRunner::class)
class MainFragmentHomeNavTest : StandInServerTest() {

    @Test
    fun aSpaceTappedOnTheHomePageOpensInTheMainContent() {
        server.turnOnFlag("mobile_home_nav")
        val activity = start(server.memberIds()[2])
        val fm = activity.supportFragmentManager
        tapFeedTitleButton(activity)
        val main = shown<MainFragment>(fm)!!
        val row = {
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") == "General" && it.config.contains(SemanticsActions.OnClick) }
        }
        idleUntil { main.isHomeNavVisible && row() != null }

        tap(row()!!)
        idleUntil { !main.isHomeNavVisible && shown<FlexSpaceFragment>(fm)?.spaceId == server.spaceId("General") }
        assertFalse(main.isHomeNavVisible)
        assertEquals(server.spaceId("General"), shown<FlexSpaceFragment>(fm)?.spaceId)

        // The home page's custom link opens its address, and the main content comes back.
        activity.openDrawer(false)
        val link = call("GET", "networks/${server.networkId()}", server.tokenFor(server.memberIds()[2])).getAsJsonArray("space_links")[0].asJsonObject
        val linkRow = { nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") == link.get("title").asString && it.config.contains(SemanticsActions.OnClick) } }
        // The link's row is the home page's last; the member scrolls down to it.
        val list = { nodes().firstOrNull { it.config.contains(SemanticsProperties.VerticalScrollAxisRange) }?.config?.getOrNull(SemanticsActions.ScrollBy) }
        idleUntil { if (main.isHomeNavVisible) linkRow() ?: list()?.action?.invoke(0f, 200f); main.isHomeNavVisible && linkRow() != null }
        tap(linkRow()!!)
        var intent: Intent? = null
        idleUntil { intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null && !main.isHomeNavVisible }
        assertEquals(link.get("url").asString, intent!!.dataString)
        assertFalse(main.isHomeNavVisible)
    }

    @Test
    fun theHomePageSwipedToListsTheSpaces() {
        server.turnOnFlag("mobile_home_nav")
        val activity = start(server.memberIds()[2])
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        idleUntil { !main.isHomeNavVisible && main.view != null }
        // The member swipes the main content to the right, from its middle.
        val content = main.requireView()
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, at: Long) =
            MotionEvent.obtain(start, start + at, action, x, content.height / 2f, 0).also { content.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, content.width * 0.2f, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, content.width * (0.2f + it * 0.07f), it * 20L) }
        send(MotionEvent.ACTION_UP, content.width * 0.9f, 220)
        val listed = { nodes().any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") == "General" && it.config.contains(SemanticsActions.OnClick) } }
        idleUntil { main.isHomeNavVisible && listed() }
        assertTrue(main.isHomeNavVisible && listed())
    }
}
