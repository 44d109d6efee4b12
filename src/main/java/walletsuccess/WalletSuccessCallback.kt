package walletsuccess

import app.consumers2.ActionDispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import java.io.Serializable

/**
 * A wallet was linked from the in-app onboarding's picker ([kind] 1, the only kind): handled as
 * ActionDispatchConsumer kind 1 does (list reset, pick cleared, member told, then [action]).
 */
class WalletSuccessCallback(
    private val fragment: InternalSelectWalletFragment,
    private val action: MNAction,
    private val kind: Int,
) : MNConsumer<Wallet>, Serializable {

    override fun acceptThrows(wallet: Wallet) {
        ActionDispatchConsumer(fragment, action, 1).acceptThrows(wallet)
    }
}
