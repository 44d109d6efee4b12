package com.syrino.android.presenters.utils

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Accelerometer listener that reports shakes: a jolt above [SHAKE_THRESHOLD_GRAVITY] g, at least
 * [SHAKE_SLOP_TIME_MS] after the previous one, counts; shakes further apart than
 * [SHAKE_COUNT_RESET_TIME_MS] start the count again.
 */
class ShakeDetector : SensorEventListener {

    fun interface OnShakeListener {
        fun onShake(count: Int)
    }

    private var listener: OnShakeListener? = null
    private var shakeTimestamp = 0L
    private var shakeCount = 0

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onSensorChanged(event: SensorEvent) {
        val shakeListener = listener ?: return
        val gX = event.values[0] / SensorManager.GRAVITY_EARTH
        val gY = event.values[1] / SensorManager.GRAVITY_EARTH
        val gZ = event.values[2] / SensorManager.GRAVITY_EARTH
        // Close to 1 when the device is still; a shake moves it well above.
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
        if (gForce <= SHAKE_THRESHOLD_GRAVITY) return

        val now = System.currentTimeMillis()
        if (shakeTimestamp + SHAKE_SLOP_TIME_MS > now) return
        if (shakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) shakeCount = 0
        shakeTimestamp = now
        shakeCount++
        shakeListener.onShake(shakeCount)
    }

    companion object {
        const val SHAKE_THRESHOLD_GRAVITY = 2.7f
        const val SHAKE_SLOP_TIME_MS = 500L
        const val SHAKE_COUNT_RESET_TIME_MS = 3000L
    }
}
