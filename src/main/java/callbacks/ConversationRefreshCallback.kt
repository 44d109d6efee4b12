package callbacks

import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber
import java.io.Serializable

/**
 * Completion of a conversation list refresh started by ContextInitializer (types 5 to 8); [kind]
 * (17 to 20) names which of those started it, for the log.
 */
class ConversationRefreshCallback(val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        Timber.d("Conversations refreshed (source %d)", kind)
    }
}
