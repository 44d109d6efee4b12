package com.syrino.android.ui.components

import androidx.annotation.ColorRes
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A horizontal row of avatars (e.g. the members of a conversation, the people going to an event).
 * Tapping an avatar reports it; scrolling near the end asks for more while [hasMore], and the row
 * stays busy until the owner marks it idle.
 */
class AvatarBarModel : BaseComponentModel<AvatarBarModel>() {

    val avatars: MutableList<Avatar> = mutableListOf()

    /** More avatars can be fetched past the last one. */
    var hasMore: Boolean = false

    var onAvatarClick: MNBiConsumer<AvatarBarModel, Avatar?>? = null
    var onFetchMore: MNConsumer<AvatarBarModel>? = null

    /** Told the tapped avatar and its position in the row. */
    var onAvatarClickListener: ((Avatar, Int) -> Unit)? = null

    /** Each avatar's full name is shown under it, in [fullNameColorRes]. */
    var showFullName: Boolean = false
        private set

    @ColorRes
    var fullNameColorRes: Int = 0
        private set

    /**
     * The list the row shows: its items (avatars, or people whose avatars are made) become
     * [avatars]; null empties the row.
     */
    var dataSource: ListIndexablePageableModel<*>? = null
        set(value) {
            field = value
            setAvatars(value?.items.orEmpty().mapNotNull { item ->
                when (item) {
                    is Avatar -> item
                    is PersonThinData -> Avatar.createForPerson(item)
                    else -> null
                }
            })
        }

    fun setShowFullName(show: Boolean): AvatarBarModel = apply { showFullName = show }.markDirty()

    fun setFullNameColorRes(@ColorRes colorRes: Int): AvatarBarModel = apply { fullNameColorRes = colorRes }.markDirty()

    fun setAvatars(avatars: List<Avatar>): AvatarBarModel {
        this.avatars.clear()
        this.avatars.addAll(avatars)
        return markDirty()
    }

    fun signalAvatarClick(avatar: Avatar?) {
        if (!isEnabled) return
        onAvatarClick?.accept(this, avatar)
        if (avatar != null) onAvatarClickListener?.invoke(avatar, avatars.indexOf(avatar))
    }

    /** The "see more" item ending the row was tapped: the owner shows the whole list ([onFetchMore]). */
    fun signalSeeMoreClick() {
        if (!isEnabled) return
        onFetchMore?.accept(this)
    }

    /** Asks the owner for the next avatars, once at a time. */
    fun signalFetchMore() {
        if (!hasMore || isBusy) return
        val fetch = onFetchMore ?: return
        markBusy()
        fetch.accept(this)
    }
}
