package app.wallet

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Failure side of a wallet request: [onFinished] runs (it ends the busy state, as the success side
 * does) and the error is shown. [kind] 0: creating a wallet, 3: buying a bundle with a wallet.
 */
class IndexedActionCallback(val kind: Int, val onFinished: MNAction) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        Timber.w("Wallet request %d failed: %s", kind, t.message)
        onFinished.run()
        DialogUtil.showError(t)
    }
}
