package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Course

/** A space inside a network with its own features (feed, chat, course, events ...). */
interface FlexSpace : OwnableSpace
{
    val subtitle: String

    /** False when the user may only see the about page (e.g. a paid space not yet joined). */
    val canNavigateToSpace: Boolean

    val hasCourse: Boolean

    /** The course feature; Course.EMPTY when the space has none. */
    val courseFeature: Course

    companion object
    {
        @JvmField
        val EMPTY: FlexSpace = EmptyFlexSpace()

        /** The cached flex space with this id, or EMPTY when none is cached. */
        fun get(id: Long): FlexSpace = Spaces.get(id) as? FlexSpace ?: EMPTY
    }
}

private class EmptyFlexSpace : EmptyOwnableSpace(), FlexSpace
{
    override val subtitle: String get() = ""
    override val canNavigateToSpace: Boolean get() = false
    override val hasCourse: Boolean get() = false
    override val courseFeature: Course get() = Course.EMPTY
}
