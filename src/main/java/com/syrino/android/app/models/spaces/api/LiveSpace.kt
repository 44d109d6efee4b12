package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.features.live.data.LiveSpaceData

/** A live stream room inside a flex space or network. */
interface LiveSpace : Space
{
    /** The id of the user who started the stream. */
    fun getCreatorId(): Long

    /** Tells observers of the space that property [fieldId] changed. */
    fun notifyPropertyChanged(fieldId: Int)

    companion object
    {
        /** The cached live space of [data]'s id, updated with it, or a new one cached now. */
        @JvmStatic
        fun getOrCreate(data: LiveSpaceData): LiveSpace
        {
            val cached = Spaces.get(data.id) as? LiveSpaceImpl
            if (cached != null) {
                LiveSpaceImpl.handleLiveSpaceData(cached, null, data)
                return cached
            }
            return Spaces.cache(LiveSpaceImpl(data))
        }
    }
}
