package tasks

import app.callbacks2.UiActionRunner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Small tasks handed to a button or an action item, picked by [kind]:
 * 9: refreshes the session (network, then user) and runs [target] (an [MNAction], the button's
 * reset) when it ends, whatever the outcome; a failure is shown.
 * 18: an action item's work has ended: the first commit's `UiActionRunner` 18 hides the spinner of
 * [target] (a `ViewComponent` around an `IconWithTextView`) again.
 */
class TaskRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            9 -> {
                val onDone = target as MNAction
                AppSession.refresh(MBApplication.mainActivity, MNConsumer<AppSessionResult> { result ->
                    if (!result.isSuccess) {
                        Timber.w("Session refresh failed: %s", result.originalError.message)
                        DialogUtil.showError(result.originalError)
                    }
                    onDone.run()
                })
            }
            18 -> UiActionRunner(target, 18).run()
            else -> throw IllegalArgumentException("TaskRunnable: unknown kind $kind")
        }
    }
}
