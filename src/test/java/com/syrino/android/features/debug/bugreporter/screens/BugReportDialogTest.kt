package com.syrino.android.features.debug.bugreporter.screens

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.Button
import android.widget.EditText
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * In a debug build a shake of the phone opens the bug report form over the screen, the app's log
 * under it; Send hands the report to the app the member picks (a share chooser), its summary as
 * the subject and the log attached.
 */
@RunWith(RobolectricTestRunner::class)
class BugReportDialogTest : StandInServerTest() {

    @Test
    fun aShakeInADebugBuildOpensTheReportAndSendSharesIt() {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val activity = start(server.memberIds()[3])

        // A jolt of about 4 g.
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(40f, 0f, 0f)).setTimestamp(1L).build()
        )
        idleUntil { shown<BugReportDialog>(activity.supportFragmentManager)?.view != null }
        val dialog = shown<BugReportDialog>(activity.supportFragmentManager)!!
        idleUntil { dialog.childFragmentManager.fragments.any { it is LogsFragment && it.isResumed } }
        val form = dialog.requireView()
        views(form).filterIsInstance<EditText>().first().setText("The feed is empty")
        views(form).filterIsInstance<Button>().first { it.text.toString() == "Send" }.performClick()

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("The feed is empty", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("--- logs.txt ---"))
    }
}
