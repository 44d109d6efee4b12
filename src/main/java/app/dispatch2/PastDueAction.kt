package app.dispatch2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable
import timber.log.Timber

/**
 * Ends the fix of a past-due subscription that [button] started (app.callbacks2 UiActionRunner 9
 * hands it to the payment screens, or runs it once the store's subscription page opened): the
 * button goes idle again.
 */
class PastDueAction(val button: BaseComponentModel<*>) : MNAction, Serializable
{
    override fun runThrows()
    {
        Timber.d("Past due processing complete")
        button.markIdle()
    }
}
