package app.callbacks5

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment

/** Refreshes part of a flex space's screen; [kind] selects which. */
class FlexSpaceRefreshRunnable(val fragment: FlexSpaceFragment, val kind: Int) : Runnable
{
    override fun run()
    {
        when (kind) {
            // A live stream of the space changed (FlexSpaceSpaceUpdateConsumer 1): the header shows
            // the space's stream that is on now, or none, and redraws.
            4 -> {
                val model = fragment.headerComponent.model
                model.onlineLiveSpace = Network.current().onlineLiveSpaces.items
                    .firstOrNull { it.parentTag.id == fragment.spaceId } ?: SpaceHeaderModel.NO_LIVE_SPACE
                model.markDirty()
            }
            // No other kind is built.
            else -> Unit
        }
    }
}
