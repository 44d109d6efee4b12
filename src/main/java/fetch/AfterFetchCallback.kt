package fetch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import java.io.Serializable

/**
 * Runs when a fetched space has finished its own post-fetch work: the space is cached, like spaces
 * without such work, and only then reported to [onSuccess].
 */
class AfterFetchCallback(
    val space: Space,
    val onSuccess: MNConsumer<Space>,
) : MNAction, Serializable
{
    override fun runThrows()
    {
        Spaces.cache(space)
        onSuccess.accept(space)
    }
}
