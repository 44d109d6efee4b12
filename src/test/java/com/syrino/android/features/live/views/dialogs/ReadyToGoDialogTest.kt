package com.syrino.android.features.live.views.dialogs

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.net.URL

/**
 * Ada's room in General waits for her: she opens the space, taps its header's join button, and
 * on the ready-to-go step's setup screen taps "Start live"; the room is on air for the others, and
 * she is in its meeting as its caster, on its screen. When it ends, her space's header no longer
 * offers it.
 */
@RunWith(RobolectricTestRunner::class)
class ReadyToGoDialogTest : StandInServerTest() {

    @Test
    fun theHostTakesHerRoomOnAir() {
        val ada = server.memberIds()[0]
        val eva = server.memberIds()[4]
        val live = server.openRoom(ada, "General", "Morning photo walk")
        assertEquals(emptyList<Long>(), onAir(eva))
        // The phone's front camera is offered on the ready-to-go step.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        val main = start(ada)

        val space = openSpace(main, "General")
        val join = space.headerComponent.rootView!!.findViewById<View>(R.id.liveSpaceJoin)!!
        idleUntil { join.isShown }
        join.performClick()
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component?.className)
        val broadcast = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup().get()
        activity = broadcast
        // The step shows the creator's setup screen (ReadyToGoCreatorFragment).
        idleUntil { shown<ReadyToGoCreatorFragment>(broadcast.supportFragmentManager)?.isResumed == true }
        val setup = shown<ReadyToGoCreatorFragment>(broadcast.supportFragmentManager)!!.requireView()
        assertTrue(texts(setup).any { it.text.toString() == "0 (front)" })
        click(texts(setup).single { it.text.toString() == main.getString(R.string.start_live) })

        idleUntil { shown<LiveBroadcastFragment>(broadcast.supportFragmentManager)?.broadcastViewModel()?.meeting != null }
        val screen = shown<LiveBroadcastFragment>(broadcast.supportFragmentManager)!!
        assertTrue(screen.broadcastViewModel().isCaster)
        // The broadcast screen stays (the step's dismissal closed it as it took the step's place).
        assertFalse(broadcast.isFinishing)
        assertEquals("meeting-$live", screen.broadcastViewModel().meeting!!.meetingId)
        assertEquals(listOf(live), onAir(eva))

        server.endLive(live)
        activity = main
        leaveAndComeBack()
        idleUntil { !join.isShown }
        assertEquals(emptyList<Long>(), onAir(eva))
    }

    /** The live spaces on air that [member] is offered. */
    private fun onAir(member: Long): List<Long> {
        val connection = URL(server.url() + "networks/${server.networkId()}/live_spaces").openConnection()
        connection.setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
        return JsonParser.parseString(connection.getInputStream().bufferedReader().use { it.readText() }).asJsonObject
            .getAsJsonArray("items").map { it.asJsonObject }.filter { it.get("online").asBoolean }.map { it.get("id").asLong }
    }
}
