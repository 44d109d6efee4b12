package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.live.data.LiveSpaceData

/**
 * A live space as the server describes it in [data]. [participantPresence] is the paged list of
 * the people in the room (viewers, invitees, speakers), kept for as long as the space object lives.
 */
class LiveSpaceImpl(data: LiveSpaceData) : BaseObservable(), LiveSpace
{
    var data: LiveSpaceData = data
        private set

    val participantPresence: LiveSpacePresence by lazy { LiveSpacePresence(this) }

    override fun getId(): Long = data.id
    override fun getName(): String = data.name
    override fun getCreatorId(): Long = data.creatorId
    override fun getMemberCount(): Int = data.memberCount
    override fun getHostCount(): Int = data.hostCount
    override fun isMember(): Boolean = data.isMember
    override fun getViewers(): List<String> = data.viewers.map { it.avatarUrl }.filter { it.isNotBlank() }
    override fun getUrl(): String = data.url
    override fun getVideoInterfaceImageUrl(): String = data.videoInterfaceImageUrl
    override fun getParentTag(): TagData = data.parentTag

    /** The ratio the server reports; a missing or broken one (zero or less) counts as square. */
    override fun getAspectRatio(): Float = data.aspectRatio.takeIf { it > 0f } ?: 1f

    /** Observers registered through [BaseObservable] hear of the change. */
    override fun notifyPropertyChanged(fieldId: Int) = super<BaseObservable>.notifyPropertyChanged(fieldId)

    val isOnline: Boolean get() = data.isOnline

    override fun toString(): String = "LiveSpace(${getId()}, ${getName()})"

    companion object
    {
        /** The cached live space of [data]'s id, updated with it, or a new one cached now. */
        @JvmStatic
        fun getOrCreate(data: LiveSpaceData): LiveSpace
        {
            val cached = Spaces.get(data.id) as? LiveSpaceImpl
            if (cached != null) {
                handleLiveSpaceData(cached, null, data)
                return cached
            }
            return Spaces.cache(LiveSpaceImpl(data))
        }

        /** A reload of [space] answered with [data]: the space takes it and [onLoaded] runs. */
        @JvmStatic
        fun handleLiveSpaceData(space: LiveSpaceImpl, onLoaded: MNAction?, data: LiveSpaceData)
        {
            space.data = data
            Spaces.cache(space)
            onLoaded?.run()
        }
    }
}
