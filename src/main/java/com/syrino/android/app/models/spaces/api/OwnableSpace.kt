package com.syrino.android.app.models.spaces.api


import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.data.json.ThemeData

/** A space that members join and hosts own: a network or a flex space. */
interface OwnableSpace : Space
{
    /** Whether the current user is a member. */
    val isMember: Boolean

    /** Whether the current user hosts or moderates this space. */
    val isHostOrModerator: Boolean

    /** Whether the current user may start a live stream here. */
    val canCurrentUserGoLive: Boolean

    /** Whether the current user may invite others. */
    fun canInvite(): Boolean

    /** The enabled features (tabs), in the order the space shows them. */
    val features: List<Feature>

    /** The space's brand colours. */
    val theme: ThemeData

    companion object
    {
        @JvmField
        val EMPTY: OwnableSpace = EmptyOwnableSpace()

        /** The cached space with this id, or EMPTY when none is cached. */
        fun get(id: Long): OwnableSpace = Spaces.get(id) as? OwnableSpace ?: EMPTY
    }
}

internal open class EmptyOwnableSpace : OwnableSpace
{
    override fun getId(): Long = -1
    override fun getName(): String = ""
    override val isMember: Boolean get() = false
    override val isHostOrModerator: Boolean get() = false
    override val canCurrentUserGoLive: Boolean get() = false
    override fun canInvite(): Boolean = false
    override val features: List<Feature> get() = emptyList()
    override val theme: ThemeData get() = ThemeData()
}
