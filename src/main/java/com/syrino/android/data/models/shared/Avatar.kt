package com.syrino.android.data.models.shared

import androidx.annotation.DrawableRes
import com.syrino.android.data.json.PersonThinData
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * What an avatar view shows for a person: the picture (a URL, else a drawable), an optional mini
 * avatar over it, the activity indicator and how presence is tracked.
 */
open class Avatar() : Serializable
{
    /**
     * How much live status the avatar follows. The order is the order AvatarView branches on.
     */
    enum class UpdateTrackingMode
    {
        /** No presence; only the blocked marker. */
        BLOCKED_ONLY,

        /** Presence, updated live. */
        PRESENCE_ONLY,

        /** Presence as it was when shown, not updated live. */
        PRESENCE_SNAPSHOT,

        /** Presence updated live, the badge, and private-chat changes. */
        ALL_STATUS,
    }

    var person: PersonThinData = PersonThinData()

    /** What the avatar stands for: the person's id, unless a subclass keeps a record of its own. */
    open val id: Long get() = person.id

    var avatarUrl: String = ""

    @DrawableRes
    var avatarResId: Int = -1

    var miniAvatarUrl: String = ""

    val hasMiniAvatarUrl: Boolean get() = miniAvatarUrl.isNotBlank()

    var showActivityIndicator: Boolean = false

    var activityIndicatorCount: Int = 0

    /** No unseen activity: the indicator shows as a plain dot instead of a count. */
    val isActivityIndicatorZero: Boolean get() = activityIndicatorCount <= 0

    var updateTrackingMode: UpdateTrackingMode = UpdateTrackingMode.BLOCKED_ONLY

    /** Set when the current user blocked this person; the view then shows the blocked marker. */
    var isBlacklisted: Boolean = false

    fun clearMiniAvatar()
    {
        miniAvatarUrl = ""
    }

    fun resetIndicatorCount()
    {
        activityIndicatorCount = 0
    }

    override fun toString(): String = "Avatar(person=${person.id}, url=$avatarUrl)"

    companion object
    {
        /** The avatar of [person]: their picture and mini avatar, with live presence. */
        @JvmStatic
        fun createForPerson(person: PersonThinData): Avatar = Avatar().also {
            it.person = person
            it.avatarUrl = person.avatarUrl
            it.miniAvatarUrl = person.miniAvatarUrl
            it.updateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY
        }
    }
}
