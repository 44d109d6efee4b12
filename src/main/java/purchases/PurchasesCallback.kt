package purchases

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Runs when the purchases screen is about to open: the loading state of the step that asked for
 * it ([kind]) is cleared so it does not stay over the purchases screen.
 */
class PurchasesCallback(val kind: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        Timber.d("Purchases ready (step %d)", kind)
        LoadingDialog.close()
    }
}
