package com.syrino.android.features.live.models

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber
import java.io.File
import kotlin.math.log10

/**
 * Listens to the microphone without keeping what it hears, to show the input level before going
 * live. [start] records to nowhere and reports the level (in dB, 0 to about 90) every
 * [POLL_INTERVAL_MS]; [onLiveChanged] hears whether the microphone could be opened.
 */
class MicrophoneMeter private constructor(private val onLiveChanged: (Boolean) -> Unit)
{
    var recorder: MediaRecorder? = null
        private set

    var isMicrophoneLive: Boolean = false
        private set

    @JvmName("isMicrophoneLiveNow")
    fun isMicrophoneLive(): Boolean = isMicrophoneLive

    var levelListener: MNConsumer<Double> = MNConsumer { }
        private set

    private val handler = Handler(Looper.getMainLooper())

    private val poll = object : Runnable
    {
        override fun run()
        {
            if (!isMicrophoneLive) return
            val amplitude = recorder?.maxAmplitude?.toDouble() ?: 0.0
            // Silence reads 0, whose log is -infinity, so it is not reported.
            if (amplitude > 0.0) levelListener.accept(20 * log10(amplitude))
            handler.postDelayed(this, POLL_INTERVAL_MS)
        }
    }

    /** Starts listening; each level goes to [onLevel] as a whole number of dB. */
    fun start(onLevel: (Int) -> Unit)
    {
        levelListener = MNConsumer { onLevel(it.toInt()) }
        start()
    }

    fun start()
    {
        if (isMicrophoneLive) return
        try
        {
            @Suppress("DEPRECATION")
            val newRecorder = MediaRecorder().also { recorder = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile(File(TechDebt.getContext().cacheDir, "mic_meter.3gp").absolutePath)
                prepare()
                start()
            }
            recorder = newRecorder
            isMicrophoneLive = true
            handler.postDelayed(poll, POLL_INTERVAL_MS)
        }
        catch (e: Exception)
        {
            Timber.w(e, "Microphone meter could not start")
            release()
        }
        onLiveChanged(isMicrophoneLive)
    }

    fun stop()
    {
        if (!isMicrophoneLive && recorder == null) return
        release()
        onLiveChanged(false)
    }

    private fun release()
    {
        handler.removeCallbacks(poll)
        isMicrophoneLive = false
        recorder?.let {
            try { it.stop() } catch (e: Exception) { Timber.d("Microphone meter stopped before it recorded") }
            it.release()
        }
        recorder = null
    }

    companion object
    {
        const val POLL_INTERVAL_MS: Long = 200L

        @JvmStatic
        fun create(onLiveChanged: (Boolean) -> Unit): MicrophoneMeter = MicrophoneMeter(onLiveChanged)
    }
}
