package live

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.live.context.LiveBroadcastActivity
import timber.log.Timber
import java.io.Serializable

/**
 * Runs once the user has joined the space that owns a live space. [kind] 2: the user had tapped a
 * live stream of a space they were not in; now a member, they enter the stream as a viewer.
 */
class OwningSpaceJoinCallback(
    val liveSpace: LiveSpace,
    val ownableSpace: OwnableSpace,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        Timber.d("Joined %d; opening live space %d (%d)", ownableSpace.id, liveSpace.id, kind)
        LiveBroadcastActivity.start(liveSpace, ownableSpace)
    }
}
