package app.chat.compose

import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber

/**
 * The reaction panel's tip was dismissed ("got it"): the state that held the shown tip is cleared,
 * so the panel stops keeping it.
 */
class ReactionTipDismiss(private val dismissState: MutableState<Any?>) : MNAction
{
    override fun runThrows()
    {
        Timber.d("Reaction panel tip dismissed")
        dismissState.value = null
    }
}
