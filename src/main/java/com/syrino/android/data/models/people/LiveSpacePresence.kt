package com.syrino.android.data.models.people

import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.ParticipantItem
import com.syrino.android.features.live.models.ParticipantSectionItem
import kotlinx.coroutines.CompletableDeferred
import java.util.Locale

/**
 * The people in live space [liveSpace], grouped by their role (hosts, speakers, invitees, viewers),
 * each group under its section title and sorted by name. [items] is what the participants list
 * shows: only the people whose name holds the search term, and only the sections with someone in
 * them. The list is filled by the attendees the room reports, so it has no pages to load.
 */
class LiveSpacePresence(val liveSpace: LiveSpaceImpl) : ListIndexablePageableModel<ParticipantItem>()
{
    private val byRole = LinkedHashMap<LiveBroadcastRole, MutableList<LiveAttendeeAvatar>>()

    var searchTerm: String = ""
        private set

    override val nextPageLoadStrategy: PageLoadStrategy? = null
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    /** The room reports its attendees itself, so there is never a page to load. */
    suspend fun fetchMore(): PageLoadResult = nextPageLoadStrategy?.fetchMore() ?: PageLoadResult.NoOp

    override fun getItemId(item: ParticipantItem): String = when (item)
    {
        is ParticipantSectionItem -> "section:${item.role.name}"
        is LiveAttendeeAvatar -> "attendee:${item.id}"
        else -> item.toString()
    }

    /** All the people in the room, whatever the search term. */
    val participantCount: Int
        get() = byRole.values.sumOf { it.size }

    /**
     * Puts [attendee] in the group of [role]; someone already listed (by attendee id) moves there
     * from their old group.
     */
    fun addWithRole(attendee: LiveAttendeeAvatar, role: LiveBroadcastRole)
    {
        byRole.values.forEach { list -> list.removeAll { it.id == attendee.id } }
        attendee.isInvitee = role == LiveBroadcastRole.INVITEE
        attendee.isHost = role == LiveBroadcastRole.HOST
        byRole.getOrPut(role) { ArrayList() }.add(attendee)
        rebuild()
    }

    /** Takes [attendeeId] out of the room. */
    fun remove(attendeeId: Long)
    {
        byRole.values.forEach { list -> list.removeAll { it.id == attendeeId } }
        rebuild()
    }

    fun setSearchTerm(term: String?)
    {
        searchTerm = term.orEmpty().trim()
        rebuild()
    }

    override fun clear()
    {
        byRole.clear()
        super.clear()
    }

    private fun rebuild()
    {
        val term = searchTerm.lowercase(Locale.ROOT)
        val shown = ArrayList<ParticipantItem>()
        for (role in LiveBroadcastRole.values())
        {
            val people = byRole[role].orEmpty()
                .filter { term.isEmpty() || it.person.fullName.lowercase(Locale.ROOT).contains(term) }
                .sortedBy { it.person.fullName.lowercase(Locale.ROOT) }
            if (people.isEmpty()) continue
            shown.add(ParticipantSectionItem(role))
            shown.addAll(people)
        }
        items.clear()
        items.addAll(shown)
    }

    companion object
    {
        /** The role an attendee of the room holds. */
        @JvmStatic
        fun roleOf(data: LiveAttendeeData): LiveBroadcastRole = when
        {
            data.isHost -> LiveBroadcastRole.HOST
            data.isSpeaker -> LiveBroadcastRole.SPEAKER
            data.isInvitee -> LiveBroadcastRole.INVITEE
            else -> LiveBroadcastRole.VIEWER
        }

        /**
         * The room reported its attendees ([result]: attendee data or avatars): they replace the
         * ones known, each in the group of its role, and [deferred] gets the result.
         */
        @JvmStatic
        fun handlePresenceResult(presence: LiveSpacePresence, deferred: CompletableDeferred<Any?>, result: List<*>)
        {
            val speakerIds = presence.byRole[LiveBroadcastRole.SPEAKER].orEmpty().map { it.id }.toSet()
            presence.byRole.clear()
            for (entry in result)
            {
                when (entry)
                {
                    is LiveAttendeeData -> presence.byRole.getOrPut(roleOf(entry)) { ArrayList() }.add(LiveAttendeeAvatar.create(entry))
                    is LiveAttendeeAvatar -> presence.byRole.getOrPut(
                        if (entry.isHost) LiveBroadcastRole.HOST else if (entry.isInvitee) LiveBroadcastRole.INVITEE
                        else if (entry.id in speakerIds) LiveBroadcastRole.SPEAKER else LiveBroadcastRole.VIEWER
                    ) { ArrayList() }.add(entry)
                }
            }
            presence.rebuild()
            deferred.complete(PageLoadResult.Success(presence.participantCount, true))
        }
    }
}
