package com.syrino.android.data.models

import com.syrino.android.app.models.spaces.api.Network

import com.syrino.android.data.json.ThemeData

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.TagData
import java.io.Serializable
import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

/**
 * A space as posts and pickers show it: id, name, avatar, type and privacy, read from a [TagData].
 * Membership and role come from the session's cached space with the same id.
 */
class Tag private constructor(val data: TagData) : Serializable
{
    val id: Long get() = data.id

    val name: MNString get() = MNString.fromString(data.name)

    val avatarUrl: String get() = data.avatarUrl

    val hasAvatar: Boolean get() = data.avatarUrl.isNotBlank()

    val isAccessGated: Boolean get() = data.isAccessGated

    val isJoinable: Boolean get() = data.isJoinable

    val isExplorable: Boolean get() = data.isExplorable

    val hasSpaceAboutPlanAccess: Boolean get() = data.hasSpaceAboutPlanAccess

    /** Whether the server sent the space's own colours with the tag. */
    val hasTheme: Boolean get() = data.theme != null

    /** The colours the tag came with, else those of [overrideTheme]. */
    val theme: ThemeData get() = data.theme ?: overrideTheme

    /** Callers read this both as a property and as isNetworkType(); both give the same answer. */
    @get:JvmName("isNetworkTypeValue")
    val isNetworkType: Boolean get() = isAnyType(TYPE_NETWORK)

    fun isNetworkType(): Boolean = isAnyType(TYPE_NETWORK)

    /** Whether the tag shows on feed cards. */
    val isVisible: Boolean get() = data.isVisible

    /** Whether the current user is a member of the space, as far as this session has fetched it (or the user's spaces say). */
    val isMember: Boolean get() = OwnableSpace.get(id).isMember || User.current().isFlexSpaceMember(id)

    /** Whether the current user hosts or moderates the space. Read both as property and as call. */
    @get:JvmName("getIsHostOrModerator")
    val isHostOrModerator: Boolean get() = OwnableSpace.get(id).isHostOrModerator

    fun isHostOrModerator(): Boolean = OwnableSpace.get(id).isHostOrModerator

    /**
     * The colours to show the space in: its own theme when this session has fetched the space,
     * else the current network's.
     */
    val overrideTheme: ThemeData
        get() = OwnableSpace.get(id).takeIf { it.isValid }?.theme ?: Network.current().theme

    /** Networks and flex spaces own posts; other tagged spaces (segments, live spaces) do not. */
    val isOwnableSpaceType: Boolean get() = isAnyType(TYPE_NETWORK, TYPE_FLEX_SPACE)

    /**
     * A placeholder stands in for a space that is not loaded (or not set): it has no valid id.
     */
    fun isSpacePlaceholder(): Boolean = data.id <= 0

    /** The server's privacy string mapped onto [SpacePrivacy]; unknown strings read as INVALID. */
    val privacy: SpacePrivacy
        get() = SpacePrivacy.entries.firstOrNull { it.name.equals(data.privacy, ignoreCase = true) } ?: SpacePrivacy.INVALID

    fun isPrivacy(privacy: SpacePrivacy): Boolean = this.privacy == privacy

    fun isAnyPrivacy(vararg privacies: SpacePrivacy): Boolean = privacies.any { isPrivacy(it) }

    /** The type is compared as the server sends it, e.g. "FlexSpace" or "Network". */
    fun isAnyType(vararg types: String): Boolean = types.any { it.equals(data.type, ignoreCase = true) }

    /** The type string dialogs use to name the kind of space. */
    fun toSpaceType(): String = data.type

    override fun toString(): String = "Tag(id=${data.id}, name=${data.name})"

    companion object
    {
        const val TYPE_NETWORK = "Network"
        const val TYPE_FLEX_SPACE = "FlexSpace"

        @JvmStatic
        fun create(data: TagData): Tag = Tag(data)

        /** An empty tag (id -1) for when a post or event names no space. */
        @JvmStatic
        fun create(): Tag = Tag(TagData())
    }
}
