package app.debounce

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import java.io.Serializable

/**
 * Handed to a lockable handler: invoking it unlocks [debouncer], so the next call gets through.
 * [mode] tags the caller.
 */
class DebounceRelease(val debouncer: MNDebouncer, val mode: Int) : MNAction, () -> Unit, Serializable {

    override fun runThrows() {
        debouncer.unlock()
    }

    override fun invoke() {
        run()
    }
}
