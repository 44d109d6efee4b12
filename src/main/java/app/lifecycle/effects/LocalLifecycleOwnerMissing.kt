/*
 * Throws IllegalStateException naming the missing LocalLifecycleOwner composition local.
 */
package app.lifecycle.effects

object LocalLifecycleOwnerMissing : Function0<Nothing> {
    override fun invoke(): Nothing {
        error("CompositionLocal LocalLifecycleOwner not present")
    }
}
