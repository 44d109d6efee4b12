package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.CustomerData
import java.io.Serializable
import timber.log.Timber

/**
 * Continues a flow once a step it waited for is done: the step's result (e.g. the customer data,
 * which may be missing) is only logged, then [action] runs. [kind] names the waiting step.
 */
class ActionCallback(
    val kind: Int,
    val action: MNAction?,
) : MNConsumer<CustomerData?>, Serializable
{
    override fun acceptThrows(t: CustomerData?)
    {
        Timber.d("Step %d complete (customer data %s), continuing", kind, if (t == null) "missing" else "loaded")
        invoke()
    }

    /** Continues the flow without a result. */
    fun invoke()
    {
        MNCallback.safeInvoke(action)
    }
}
