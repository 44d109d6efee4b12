package webcallbacks

import com.syrino.android.app.callbacks.MNAction

/** Reports a shown web screen to the navigation command's [onSuccess]; [mode] tells the call sites apart. */
class SuccessCallback(
    private val onSuccess: () -> Unit,
    val mode: Int,
) : MNAction {
    override fun runThrows() {
        onSuccess()
    }
}
