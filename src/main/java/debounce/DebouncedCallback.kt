package debounce

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import java.io.Serializable

/**
 * Handed to a handler that a busy [debouncer] let through: the handler calls it when its work is
 * done, which lets the debouncer run the next call.
 */
class DebouncedCallback(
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
