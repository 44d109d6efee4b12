package com.syrino.android.features.feed.components.spaceheader

import android.view.View
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import settings.callbacks.CallbackDispatcher
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import timber.log.Timber

/**
 * The header of a space's feed: the space it shows (banner, name, avatars), the live space of it
 * that is on air now, if any, and how the title is coloured.
 */
class SpaceHeaderModel : BaseComponentModel<SpaceHeaderModel>()
{
    /** Something the header opens; run with [go]. */
    fun interface Launch
    {
        fun go()
    }

    /** An avatar shown in the header's avatar row when there is neither banner nor live space. */
    fun interface HeaderAvatar
    {
        fun asView(): View
    }

    var space: OwnableSpace = OwnableSpace.EMPTY
        private set

    /** The space's live space on air; [NO_LIVE_SPACE] when none is. */
    var onlineLiveSpace: LiveSpace = NO_LIVE_SPACE
        set(value)
        {
            if (field !== value) liveSpaceDataDirty = true
            field = value
        }

    /** True until the header has redrawn the live space entry after it changed. */
    var liveSpaceDataDirty: Boolean = true

    val hasOnlineLive: Boolean
        get() = onlineLiveSpace.isValid

    /** The avatars of the header's avatar row. */
    val childAvatars: MutableList<HeaderAvatar> = mutableListOf()

    /** The network's avatar shows left of the space's own. */
    var isLeftAvatarVisible: Boolean = true

    /** Shows the note that the space's visibility changed. */
    var showVisibilityDisclaimer: Boolean = false

    /** The title colour; null takes the space theme's colour on its header. */
    var overrideTextColor: MNColor? = null

    fun setOwnableSpace(space: OwnableSpace): SpaceHeaderModel
    {
        this.space = space
        setThemeContext(space.theme)
        return this
    }

    /**
     * Joins [liveSpace] as a member: the space it runs in is fetched, then its broadcast opens, as
     * host for its creator, as viewer for others (CallbackDispatcher 16).
     */
    fun openLiveSpace(liveSpace: LiveSpace): Launch = Launch {
        Timber.d("Opening live space [${liveSpace.id}] from the header of [${space.id}]")
        Space.getOrFetch(null, liveSpace.parentTag.id, null, null,
            MNConsumer<Space> { CallbackDispatcher(liveSpace, 16).accept(it as OwnableSpace) }, MNConsumer<CommandError> { DialogUtil.showError(it) })
    }

    /**
     * [liveSpace] for someone who is not a member: its about popup, where they can join before
     * entering the video chat.
     */
    fun openVideoChat(liveSpace: LiveSpace): Launch = Launch {
        Timber.d("Opening live space [${liveSpace.id}] for a non-member")
        ContentController.selectSpaceForAboutPopup(liveSpace).go()
    }

    companion object
    {
        /** No live space on air. */
        val NO_LIVE_SPACE: LiveSpace = object : LiveSpace
        {
            override fun getId(): Long = -1
            override fun getName(): String = ""
            override fun getCreatorId(): Long = -1
        }
    }
}
