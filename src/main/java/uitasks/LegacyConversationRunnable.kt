package uitasks

import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import java.io.Serializable

/**
 * A UI-thread step for [target]; [type] picks it (the same cases as
 * app.image.internal.LegacyConversationRunnable, which is not built yet).
 * 19: a legacy conversation screen handles the callback it was waiting for.
 */
class LegacyConversationRunnable(val target: Any?, val type: Int) : Runnable, Serializable {

    override fun run() {
        when (type) {
            19 -> (target as LegacyBaseConversationDetailFragment).handleCallback()
            else -> throw IllegalArgumentException("LegacyConversationRunnable: unknown type $type")
        }
    }
}
