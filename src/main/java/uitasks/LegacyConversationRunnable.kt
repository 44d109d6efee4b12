package uitasks

import java.io.Serializable

/**
 * A UI-thread step for [target], as a Runnable for the Java chat screens; [type] picks the case of
 * app.image.internal.LegacyConversationRunnable (19: a legacy conversation screen handles the
 * callback it was waiting for).
 */
class LegacyConversationRunnable(val target: Any?, val type: Int) : Runnable, Serializable {

    override fun run() {
        app.image.internal.LegacyConversationRunnable(target, type).invoke()
    }
}
