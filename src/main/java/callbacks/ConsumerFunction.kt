/*
 * Adapts an MNConsumer into a one-argument Kotlin function. Kind 0 forwards the argument as a
 * list, kind 1 ignores it and sends an empty list, kind 2 forwards it as a CommandError, and any
 * other kind forwards it as a String.
 */
package callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber

class ConsumerFunction(
    @JvmField val kind: Int,
    @JvmField val consumer: MNConsumer<*>?,
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(t: Any?) {
        when (kind) {
            0 -> {
                val casted = consumer as MNConsumer<List<Any?>?>
                casted.run { accept(t as List<Any?>?) }
            }
            1 -> {
                // A failure is reported to the consumer as an empty list
                (consumer as MNConsumer<MutableList<Any?>>).accept(mutableListOf())
            }
            2 -> {
                Timber.d("Facebook Authorization Failed")
                // This cast is non-nullable, so a null or wrongly typed argument throws before the
                // consumer is reached.
                val error = t as CommandError
                MNCallback.safeInvoke(consumer as MNConsumer<CommandError>?, error)
            }
            else -> {
                (consumer as MNConsumer<String?>).run { accept(t as String?) }
            }
        }
    }
}
