package creation

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.loadWallets
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * A wallet was linked from a wallet picker: the picker's list starts over from its first page
 * (and loads again), the member is told, then [action] runs. [kind] 25 is the joining flow's
 * picker ([ExternalSelectWalletFragment]); 26 the in-app one ([LegacyInternalSelectWalletFragment]),
 * whose pick and continue button are reset until the member picks again.
 */
class WalletCreationCallback private constructor(
    private val fragment: SubscriptionHandler,
    private val action: MNAction,
    private val kind: Int,
) : MNConsumer<Wallet>, Serializable {

    constructor(action: MNAction, fragment: ExternalSelectWalletFragment, kind: Int) : this(fragment as SubscriptionHandler, action, kind)

    constructor(fragment: LegacyInternalSelectWalletFragment, action: MNAction, kind: Int) : this(fragment as SubscriptionHandler, action, kind)

    override fun acceptThrows(wallet: Wallet) {
        when (kind) {
            25 -> reload((fragment as ExternalSelectWalletFragment).walletsList.model)
            else -> {
                val picker = fragment as LegacyInternalSelectWalletFragment
                picker.selectedWallet = Wallet()
                picker.continueButton.model.markDisabled()
                picker.continueButton.model.markDirty()
                reload(picker.walletsList.model)
            }
        }
        ToastUtil.showSuccess(R.string.wallet_added_successfully)
        MNCallback.safeInvoke(action)
    }

    private fun reload(listModel: WalletsListModel) {
        listModel.walletsList.clear()
        (listModel.walletsList as? Wallets)?.setHasNext(true)
        listModel.markDirty()
        loadWallets(fragment, listModel)
    }
}
