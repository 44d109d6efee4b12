package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import timber.log.Timber
import java.io.Serializable

/**
 * The suggested first message of a chat came in: it goes into the chat's composer (when there is
 * one and nothing is written yet), the button that asked for it ([model], may be null) stops
 * spinning and [action] runs. [kind] names the screen step that asked, for the log.
 */
class StarterFetchCallback(
    private val model: ButtonModel?,
    private val fragment: LegacyBaseConversationDetailFragment,
    private val kind: Int,
    private val action: MNAction,
) : MNConsumer<String?>, Serializable
{
    override fun acceptThrows(starter: String?)
    {
        Timber.d("Conversation starter fetched (source %d): %s", kind, if (starter.isNullOrBlank()) "none" else "some")
        if (!starter.isNullOrBlank())
        {
            val composerModel = fragment.composer.model
            if (!composerModel.draft.isDirty())
            {
                composerModel.draft.updateContent(starter)
                composerModel.markDirty()
            }
        }
        model?.markIdle()
        action.run()
    }
}
