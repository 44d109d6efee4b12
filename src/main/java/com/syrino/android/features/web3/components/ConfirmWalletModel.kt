package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A purchase paid with a wallet, waiting for the member's confirmation. The confirm handler gets
 * the action to run once the purchase is over (it ends the button's spinner).
 */
class ConfirmWalletModel : BaseComponentModel<ConfirmWalletModel>() {
    var bundle: BundleData = BundleData()
    var plan: PlanData = PlanData()
    var wallet: Wallet = Wallet()
    var onConfirmClickHandler: MNConsumer<MNAction>? = null
}
