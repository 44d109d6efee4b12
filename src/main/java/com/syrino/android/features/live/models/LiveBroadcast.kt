package com.syrino.android.features.live.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import timber.log.Timber
import java.io.Serializable

/**
 * One live broadcast as the member sees it before and while it runs: the live space it happens in,
 * the space it belongs to, its title and the member's own attendee record once the meeting is set
 * up. Passed between screens as a fragment argument, so it keeps ids and data, not live objects.
 */
class LiveBroadcast(
    private var liveSpaceData: LiveSpaceData,
    private val parentSpaceId: Long,
) : Serializable
{
    /** The live space, built from its data on first use after creation or deserialization. */
    @Transient
    private var liveSpaceImpl: LiveSpaceImpl? = null

    val liveSpace: LiveSpaceImpl
        get() = liveSpaceImpl ?: LiveSpaceImpl(liveSpaceData).also { liveSpaceImpl = it }

    val id: Long
        get() = liveSpaceData.id

    /** The network or flex space the broadcast belongs to; its theme paints the live screens. */
    val parentSpace: OwnableSpace
        get() = OwnableSpace.get(parentSpaceId)

    /** Whether the signed-in member started this broadcast. */
    val isCreator: Boolean
        get() = liveSpaceData.creatorId >= 0 && liveSpaceData.creatorId == User.current().id

    /** The title the creator gave the broadcast; starts as the live space's name. */
    var title: MNString = MNString.fromString(liveSpaceData.name)

    /** The member's attendee record in the meeting, -1 until [configure] succeeded. */
    var attendeeId: Long = -1
        private set

    /** How many members watch the broadcast without being on stage, as last reported. */
    var viewerCount: Int = 0

    val hasViewers: Boolean
        get() = viewerCount > 0

    /** How many more viewers the creator may invite on stage. */
    var remainingInvites: Int = DEFAULT_SPEAKER_INVITES

    val hasRemainingInvites: Boolean
        get() = remainingInvites > 0

    fun isEmpty(): Boolean = liveSpaceData.isEmpty()

    /**
     * Asks the server to set up the broadcast's meeting for the member, with its [title]; [onSuccess]
     * gets the meeting and attendee the server created.
     */
    fun configure(
        onSuccess: (LiveBroadcastService.MeetingConfigData) -> Unit,
        onError: (CommandError) -> Unit,
    )
    {
        val liveSpaceId = id
        val title = title.get(MBApplication.getContext())
        CommandExecutor.execute(null,
            Command("Configure Live Broadcast") { LiveBroadcastService.instance.configure(LiveBroadcastService.auth(), liveSpaceId, title) },
            MNConsumer<LiveBroadcastService.MeetingConfigData> { config ->
                attendeeId = config.attendeeId
                onSuccess(config)
            },
            MNConsumer { onError(it) })
    }

    /** Takes the broadcast live; [onSuccess] gets this broadcast with the live space as updated. */
    fun transitionToLive(
        onSuccess: (LiveBroadcast) -> Unit,
        onError: (CommandError) -> Unit,
    )
    {
        val liveSpaceId = id
        CommandExecutor.execute(null,
            Command("Go Live") { LiveBroadcastService.instance.goLive(LiveBroadcastService.auth(), liveSpaceId) },
            MNConsumer<LiveSpaceData> { data ->
                if (!data.isEmpty()) {
                    liveSpaceData = data
                    liveSpaceImpl = null
                }
                onSuccess(this)
            },
            MNConsumer { onError(it) })
    }

    /** Loads the speakers of the broadcast, then hands [meetingData] to [onSuccess]. */
    fun loadSpeakers(
        meetingData: ChimeMeetingData,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>,
    )
    {
        val liveSpaceId = id
        CommandExecutor.execute(null,
            Command("Get Live Speakers") { LiveBroadcastService.instance.getSpeakers(LiveBroadcastService.auth(), liveSpaceId) },
            MNConsumer<List<LiveAttendeeData>> { onSpeakersLoaded(onSuccess, meetingData, it) },
            onError)
    }

    /**
     * Puts the loaded speakers into the live space's participant list (hosts under hosts), then
     * passes [meetingData] on so the meeting can be joined.
     */
    fun onSpeakersLoaded(
        onSuccess: MNConsumer<ChimeMeetingData>,
        meetingData: ChimeMeetingData,
        speakers: List<LiveAttendeeData>,
    )
    {
        Timber.d("Live broadcast %d: %d speakers loaded", id, speakers.size)
        speakers.forEach { speaker ->
            val role = if (speaker.isHost) LiveBroadcastRole.HOST else LiveBroadcastRole.SPEAKER
            liveSpace.participantPresence.addWithRole(LiveAttendeeAvatar.create(speaker), role)
        }
        onSuccess.accept(meetingData)
    }

    override fun toString(): String = "LiveBroadcast(id=$id, parentSpaceId=$parentSpaceId)"

    companion object
    {
        private const val serialVersionUID = 1L

        /** How many viewers a broadcast's creator may have on stage besides themselves. */
        const val DEFAULT_SPEAKER_INVITES = 10

        /** A broadcast with no live space, for screens opened without one. */
        @JvmStatic
        fun empty(): LiveBroadcast = LiveBroadcast(LiveSpaceData(), -1)

        /** The broadcast running in [liveSpace], which belongs to the space [parentSpaceId]. */
        @JvmStatic
        fun forLiveSpace(liveSpace: LiveSpace, parentSpaceId: Long): LiveBroadcast =
            LiveBroadcast(LiveSpaceData().apply {
                id = liveSpace.id
                name = liveSpace.name
                creatorId = liveSpace.getCreatorId()
            }, parentSpaceId)

        /** A broadcast not started yet, which the member is about to start in [parentSpace]. */
        @JvmStatic
        fun newIn(parentSpace: OwnableSpace): LiveBroadcast =
            LiveBroadcast(LiveSpaceData().apply { creatorId = User.current().id }, parentSpace.id)
    }
}
