package handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * The suggested first message of a chat could not be fetched: the chat opens without one, the
 * button that asked for it ([model], may be null) stops spinning and [action] runs all the same.
 * [kind] names the screen step that asked, for the log.
 */
class StarterFailureCallback(
    private val model: ButtonModel?,
    private val action: MNAction,
    private val kind: Int,
) : MNConsumer<CommandError>, Serializable
{
    override fun acceptThrows(error: CommandError)
    {
        Timber.w("Conversation starter not fetched (source %d): %s", kind, error.message)
        model?.markIdle()
        action.run()
    }
}
