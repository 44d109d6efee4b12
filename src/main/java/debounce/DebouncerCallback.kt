package debounce

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import java.io.Serializable

/**
 * Passed to the work that a blocked [debouncer] guards: the work calls it once done, and the
 * debouncer lets the next call through again.
 */
class DebouncerCallback(
    val debouncer: MNDebouncer,
    val kind: Int,
) : MNAction, () -> Unit, Serializable
{
    override fun runThrows()
    {
        debouncer.allowRun()
    }

    override fun invoke()
    {
        run()
    }
}
