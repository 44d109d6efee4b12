package com.syrino.android.features.live.views.dialogs

import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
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
 * offers it. Closing the setup screen instead leaves the broadcast.
 */
@RunWith(RobolectricTestRunner::class)
class ReadyToGoDialogTest : StandInServerTest() {

    /** Ada's room [name] in General: she opens the space and taps its header's join button; the broadcast screen, on its ready-to-go step. */
    private fun openRoomSetup(name: String): Triple<Long, MainActivity, LiveBroadcastActivity> {
        val live = server.openRoom(server.memberIds()[0], "General", name)
        // The phone's front and back cameras are offered on the ready-to-go step.
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_FRONT, "1" to CameraCharacteristics.LENS_FACING_BACK)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)).addCamera(id, characteristics)
        }
        val main = start(server.memberIds()[0])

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
        return Triple(live, main, broadcast)
    }

    @Test
    fun theHostTakesHerRoomOnAir() {
        val eva = server.memberIds()[4]
        assertEquals(emptyList<Long>(), onAir(eva))
        val (live, main, broadcast) = openRoomSetup("Morning photo walk")
        val join = shown<FlexSpaceFragment>(main.supportFragmentManager)!!.headerComponent.rootView!!.findViewById<View>(R.id.liveSpaceJoin)!!
        val setup = shown<ReadyToGoCreatorFragment>(broadcast.supportFragmentManager)!!.requireView()
        // The footer under "Start live" has its line (the stand-in tells no usage: the error's).
        val footer = { texts(setup).any { it.isShown && it.text.toString() == main.getString(R.string.encountered_issue_getting_engagement_info) } }
        idleUntil(footer)
        assertTrue(footer())
        // She picks the back camera from the camera list (its rows: OptionClickListener 0).
        val mirror = views(setup).filterIsInstance<CheckBox>().single { it.text.toString() == main.getString(R.string.settings_mightyverse_camera_mirror) }
        assertTrue(mirror.isChecked)
        click(texts(setup).single { it.text.toString() == "0 (front)" })
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        click(list.adapter.getView(1, null, list))
        assertTrue(texts(setup).any { it.text.toString() == "1 (back)" })
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
        // The back camera doesn't mirror unless she set it to; the front one, picked again, still does.
        assertFalse(mirror.isChecked)
        click(texts(setup).single { it.text.toString() == "1 (back)" })
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).let { click(it.adapter.getView(0, null, it)) }
        assertTrue(mirror.isChecked)
        click(texts(setup).single { it.text.toString() == main.getString(R.string.start_live) })

        idleUntil { shown<LiveBroadcastFragment>(broadcast.supportFragmentManager)?.broadcastViewModel()?.meeting != null }
        val screen = shown<LiveBroadcastFragment>(broadcast.supportFragmentManager)!!
        assertTrue(screen.broadcastViewModel().isCaster)
        // Its title bar names the room.
        assertTrue(texts(screen.requireView()).any { it.isShown && it.text.toString() == "Morning photo walk" })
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

    /** The setup screen's close (its title's X) ends the step, and with it the broadcast screen. */
    @Test
    fun closingTheSetupLeavesTheBroadcast() {
        val (live, _, broadcast) = openRoomSetup("Evening walk")
        click(views(shown<ReadyToGoCreatorFragment>(broadcast.supportFragmentManager)!!.requireView()).filterIsInstance<ImageView>().first())
        idleUntil { broadcast.isFinishing }
        server.endLive(live)
    }

    /** The setup's title field shows the room's name; the title she types there names the room once she starts. */
    @Test
    fun theTitleTypedOnTheSetupNamesTheRoom() {
        val (live, main, broadcast) = openRoomSetup("Lunch walk")
        val setup = shown<ReadyToGoCreatorFragment>(broadcast.supportFragmentManager)!!.requireView()
        val field = views(setup).filterIsInstance<EditText>().single()
        assertEquals("Lunch walk", field.text.toString())
        field.setText("Harbour at noon")
        // The title, its counter and the camera's label are dark on the light screen.
        assertTrue(listOf(field, setup.findViewById<TextView>(R.id.legacy_edit_input_limit)!!, texts(setup).single { it.text.toString() == "0 (front)" }).all { it.isShown && Color.luminance(it.currentTextColor) < 0.2f })
        click(texts(setup).single { it.text.toString() == main.getString(R.string.start_live) })

        idleUntil { live in onAir(server.memberIds()[4]) }
        // The others are offered the room under her title.
        val connection = URL(server.url() + "networks/${server.networkId()}/live_spaces").openConnection()
        connection.setRequestProperty("Authorization", "Bearer ${server.tokenFor(server.memberIds()[4])}")
        val rooms = JsonParser.parseString(connection.getInputStream().bufferedReader().use { it.readText() }).asJsonObject.getAsJsonArray("items")
        assertEquals("Harbour at noon", rooms.map { it.asJsonObject }.single { it.get("id").asLong == live }.get("name").asString)
        server.endLive(live)
    }

    /** The live spaces on air that [member] is offered. */
    private fun onAir(member: Long): List<Long> {
        val connection = URL(server.url() + "networks/${server.networkId()}/live_spaces").openConnection()
        connection.setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
        return JsonParser.parseString(connection.getInputStream().bufferedReader().use { it.readText() }).asJsonObject
            .getAsJsonArray("items").map { it.asJsonObject }.filter { it.get("online").asBoolean }.map { it.get("id").asLong }
    }
}
