package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * The screen of a running live broadcast: the speakers on stage, the broadcast's chat and the
 * member's own camera and microphone controls. The meeting itself is joined with the
 * [ChimeMeetingData] that the setup screens produced.
 */
class LiveBroadcastFragment : FullComponentFragment()
{
    /** Who is on stage, and which of them is talking now. */
    class SpeakerAdapter
    {
        /** The attendee ids on stage, the member's own first once the meeting is joined. */
        val speakers: MutableList<String> = mutableListOf()

        var activeSpeakerId: String? = null
            private set

        var localAttendeeId: String? = null

        /** Marks [attendeeId] as the one talking; an unknown id clears the mark. */
        fun setActiveSpeaker(attendeeId: String?)
        {
            activeSpeakerId = attendeeId?.takeIf { it in speakers }
        }

        /** Puts the member's own attendee at the head of the stage. */
        fun updateLocalSpeaker()
        {
            val local = localAttendeeId ?: return
            speakers.remove(local)
            speakers.add(0, local)
        }
    }

    /** What the screen knows about the live space while the broadcast runs. */
    class LiveSpaceState(var isRecording: Boolean = false)

    class LiveViewModel
    {
        val liveSpace = LiveSpaceState()
    }

    /** The camera and meeting state; observers hear each change by property. */
    class BroadcastViewModel : BaseObservable()
    {
        var isCameraInitialized: Boolean = false
            private set

        var areControlsShown: Boolean = false
            private set

        var meeting: ChimeMeetingData? = null
            private set

        var isCaster: Boolean = false
            private set

        fun initializeCamera()
        {
            if (isCameraInitialized) return
            isCameraInitialized = true
            notifyChange()
        }

        fun showControls(show: Boolean)
        {
            areControlsShown = show
            notifyChange()
        }

        fun joinMeeting(meetingData: ChimeMeetingData, asCaster: Boolean)
        {
            meeting = meetingData
            isCaster = asCaster
            notifyChange()
        }
    }

    private val broadcast: LiveBroadcast by lazy {
        getArgumentSafe(ARG_LIVE_BROADCAST, LiveBroadcast.empty())
    }

    private val liveViewModel = LiveViewModel()
    private val broadcastViewModel = BroadcastViewModel()

    /** The title bar: the broadcast's title. */
    private val titleComponent = TitleComponent(TitleModel())

    /** Holds the stage and the chat; cleared when the screen swaps its content. */
    val contentContainer = ContainerComponent(ContainerModel())

    /** The broadcast's chat, once it has been loaded. */
    var conversation: Conversation? = null

    /** Null until the meeting is joined. */
    var speakerAdapter: SpeakerAdapter? = null
        private set

    var isChannelConnected: Boolean = false

    /** Re-renders the title whenever the broadcast state changes. */
    val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int)
        {
            onSetupTitle()
        }
    }

    fun liveViewModel(): LiveViewModel = liveViewModel

    fun broadcastViewModel(): BroadcastViewModel = broadcastViewModel

    /** Leaves the broadcast screen. */
    fun closeAction(): MNAction = MNAction {
        broadcastViewModel.removeOnPropertyChangedCallback(propertyChangedCallback)
        dismissAllowingStateLoss()
    }

    fun showControls(show: Boolean) = broadcastViewModel.showControls(show)

    /** Joins the meeting of [meetingData]; a caster goes on stage with their own camera. */
    fun joinMeeting(meetingData: ChimeMeetingData, asCaster: Boolean)
    {
        speakerAdapter = (speakerAdapter ?: SpeakerAdapter()).also {
            it.localAttendeeId = meetingData.attendeeName.takeIf { name -> name.isNotBlank() }
            if (asCaster) it.updateLocalSpeaker()
        }
        broadcastViewModel.joinMeeting(meetingData, asCaster)
    }

    /** Called once the realtime channel of the broadcast is up. */
    fun onChannelConnected()
    {
        Timber.d("Live broadcast %d: channel connected (was connected: %b)", broadcast.id, isChannelConnected)
        if (broadcastViewModel.isCaster) speakerAdapter?.updateLocalSpeaker()
    }

    /** Shows the broadcast's title with its recording state. */
    fun onSetupTitle()
    {
        val title = context?.let { broadcast.title.get(it) } ?: return
        activity?.title = title
        titleComponent.model.setTitle(title).markDirty()
    }

    override fun onSetupComponents()
    {
        titleComponent.attachToFragment(this)
        addBodyComponent(contentContainer)
        onSetupTitle()
    }

    override fun onDestroyView()
    {
        broadcastViewModel.removeOnPropertyChangedCallback(propertyChangedCallback)
        super.onDestroyView()
    }

    companion object
    {
        private const val ARG_LIVE_BROADCAST = "live_broadcast"

        @JvmStatic
        fun create(broadcast: LiveBroadcast): LiveBroadcastFragment
        {
            val fragment = LiveBroadcastFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(ARG_LIVE_BROADCAST, broadcast)
            fragment.arguments = arguments
            return fragment
        }
    }
}
