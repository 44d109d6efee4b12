/*
 * Opens a live broadcast from the mode and broadcast stored in its launch intent, inside a single
 * frame container. A viewer gets the meeting from configure and goes straight to join. A host or
 * caster is shown the ready-to-go step, which finishes the activity, joins as caster or reports a
 * failure. join swaps the container to the broadcast screen, then joins the meeting on it. The
 * container id is saved so fragments restored after recreation find their container again.
 */
package com.syrino.android.features.live.context

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.BasePipActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import timber.log.Timber

/**
 * Runs a live broadcast in its own activity, so it can go on in a picture-in-picture window. A
 * viewer joins the meeting at once; a caster or host goes through the ready-to-go step first.
 */
class LiveBroadcastActivity : BasePipActivity()
{
    private enum class Mode { VIEW, HOST, CAST }

    /** Kept across recreation: the restored ready-to-go step (or broadcast screen) is in this container. */
    private var frameId = View.NO_ID

    private lateinit var broadcast: LiveBroadcast

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // A freshly generated id would not match the container the restored fragments were added
        // to, so the saved one is reused after recreation.
        frameId = savedInstanceState?.getInt(STATE_FRAME_ID) ?: View.generateViewId()
        setContentView(FrameLayout(this).apply { id = frameId })
        // A missing or wrongly typed extra falls back to the empty broadcast, whose id is -1.
        broadcast = intent.getSerializableExtra(EXTRA_BROADCAST) as? LiveBroadcast ?: LiveBroadcast.empty()
        // valueOf is case sensitive and throws on unknown names, so "HOST" gives HOST, while
        // "host" or a missing extra gives VIEW.
        val mode = intent.getStringExtra(EXTRA_MODE)?.let { runCatching { Mode.valueOf(it) }.getOrNull() } ?: Mode.VIEW
        // After recreation the fragment manager has already restored the ready-to-go step or
        // broadcast screen, so neither configure nor the step is started again.
        if (savedInstanceState != null) return

        when (mode) {
            // Viewers join with microphone and camera off; configure also stores the member's
            // attendee id on the broadcast.
            Mode.VIEW -> broadcast.configure(
                onSuccess = { config ->
                    join(ChimeMeetingData(
                        liveBroadcastId = broadcast.id,
                        meetingName = config.meetingName,
                        meetingId = config.meetingId,
                        attendeeInfo = config.attendeeInfo,
                        attendeeName = config.attendeeName,
                        isMicrophoneOn = false,
                        isCameraOn = false,
                    ), asCaster = false)
                },
                onError = ::onFailed)
            // The step's callbacks in order: cancel finishes, ready joins as caster with the
            // step's meeting data, error goes to onFailed.
            Mode.HOST, Mode.CAST -> supportFragmentManager.beginTransaction()
                .replace(frameId, ReadyToGoDialog.create(
                    broadcast,
                    MNAction { finish() },
                    MNConsumer { join(it, asCaster = true) },
                    MNConsumer { onFailed(it) }))
                .commitAllowingStateLoss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_FRAME_ID, frameId)
    }

    private fun join(meetingData: ChimeMeetingData, asCaster: Boolean)
    {
        // The configure answer can arrive after the activity began finishing, so no fragment is
        // added then.
        if (isFinishing) return
        val fragment = LiveBroadcastFragment.create(broadcast)
        // commitNow attaches the fragment before joinMeeting and showControls are called on it.
        supportFragmentManager.beginTransaction()
            .replace(frameId, fragment)
            .commitNowAllowingStateLoss()
        fragment.joinMeeting(meetingData, asCaster)
        fragment.showControls(asCaster)
    }

    /**
     * There is no retry: the warning is logged and the activity closes.
     */
    private fun onFailed(error: CommandError)
    {
        Timber.w("Live broadcast %d could not start: %s", broadcast.id, error.message)
        finish()
    }

    companion object
    {
        private const val EXTRA_BROADCAST = "live_broadcast"
        private const val EXTRA_MODE = "mode"
        private const val STATE_FRAME_ID = "frame_id"

        private fun launch(broadcast: LiveBroadcast, mode: Mode)
        {
            // The application context is not an activity, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK to be started from it.
            val context: Context = MBApplication.getContext()
            context.startActivity(Intent(context, LiveBroadcastActivity::class.java)
                                      .putExtra(EXTRA_BROADCAST, broadcast)
                                      .putExtra(EXTRA_MODE, mode.name)
                                      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /** Watches [liveSpace], which runs in [ownableSpace] (the current network by default). */
        @JvmStatic
        @JvmOverloads
        fun start(liveSpace: LiveSpace, ownableSpace: OwnableSpace = Network.current())
        {
            launch(LiveBroadcast.forLiveSpace(liveSpace, ownableSpace.id), Mode.VIEW)
        }

        /** Takes the creator back into the broadcast of [liveSpace] as its host. */
        @JvmStatic
        fun startHosting(liveSpace: LiveSpace, ownableSpace: OwnableSpace)
        {
            launch(LiveBroadcast.forLiveSpace(liveSpace, ownableSpace.id), Mode.HOST)
        }

        /** Starts a new broadcast in [space], beginning with its setup. */
        @JvmStatic
        fun startForCaster(space: OwnableSpace)
        {
            launch(LiveBroadcast.newIn(space), Mode.CAST)
        }
    }
}
