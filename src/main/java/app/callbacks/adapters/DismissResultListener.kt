/*
 * Turns a dialog dismissal into a menu result. On dismiss it reads the AtomicInteger given at
 * construction and, unless it holds 100, passes MoreMenuResult.create(value) to the consumer
 * through MNCallback.safeInvoke.
 */
package app.callbacks.adapters

import android.content.Intent

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.models.utils.MoreMenuResult

import java.util.concurrent.atomic.AtomicInteger

class DismissResultListener(
    val selection: AtomicInteger,
    val consumer: MNConsumer<MoreMenuResult>,
    val kind: Int
) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent?) {
        // Both branches run the same steps, so kind does not change the outcome.
        when (kind) {
            0 -> {
                val result = selection.get()
                // A stored value of 100 ends the call with no callback.
                if (result == 100) return
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(result))
            }
            else -> {
                val result = selection.get()
                if (result == 100) return
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(result))
            }
        }
    }
}
