package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.ResponseType

/** A segment of members as the server describes it in [data]; a reload replaces the data. */
class SegmentImpl(data: SegmentData) : Segment
{
    var data: SegmentData = data
        private set

    override fun getId(): Long = data.id
    override fun getName(): String = data.name
    override val title: String get() = data.name
    override val responseType: ResponseType? get() = data.responseType

    /** The custom field whose answer defines the segment. */
    val customFieldId: Long get() = data.customFieldId

    val memberCount: Int get() = data.memberCount

    override fun toString(): String = "Segment(${getId()}, ${getName()})"

    companion object
    {
        /** A reload of [segment] answered with [data]: the segment takes it and [onLoaded] runs. */
        @JvmStatic
        fun handleSegmentData(segment: SegmentImpl, onLoaded: MNAction?, data: SegmentData)
        {
            segment.data = data
            Spaces.cache(segment)
            onLoaded?.run()
        }
    }
}
