package handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.profile.components.LinkEditComponent
import timber.log.Timber
import java.io.Serializable

/**
 * A personal link could not be resolved into a preview. [kind] 11: the field leaves its busy state
 * and the link is handed on as typed, as a non-URL input is, to [consumer].
 */
class ComponentConsumerCallback(
    val consumer: MNConsumer<Any?>,
    val linkEditComponent: LinkEditComponent,
    val kind: Int
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        Timber.w("Could not resolve personal link (%d): %s", kind, t.message)
        linkEditComponent.model.markIdle()
        consumer.accept(linkEditComponent)
    }
}
