/*
 * Acts as a two-argument callback whose behaviour is fixed at construction by an integer kind,
 * with `target` supplying the receiver. `accept` casts `first` and `second` to whatever the branch
 * needs. Question positions arrive as an `Int` in `second`. Wallet branches take a body or wallet
 * in `first` and an `MNAction` in `second`, which is handed to the callbacks given to
 * `NetworkPresenter`. Link handling takes a `LinkInfo` in `second`. A mismatched kind, target or
 * argument makes a cast throw out of `accept`.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.models.utils.UrlUtil

import actionerrors.ActionErrorCallback
import creation.WalletCreationCallback
import walleterrors.WalletErrorCallback
import walletsuccess.WalletSuccessCallback

import java.io.Serializable

/**
 * The class holds only the immutable target and kind, and kinds outside 0 to 5 reach the
 * link-handling `else` branch.
 */
class BiActionRouter(
    val target: Any?,
    val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
    @Throws(Exception::class)
    override fun accept(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                // `second` is treated as zero-based. With index 2 and a question count of 5, the
                // title is formatted from 3 and 5. Nothing happens when the header model is null.
                val i = second as Int
                (target as ExternalScreeningQuestionsFragmentModel).headerModel?.apply {
                    this.formatSecondaryTitleAsFraction(
                        i + 1,
                        ExternalOnboarding.requestAccess.questionCount,
                    )
                    // The header is marked dirty only after its title text has changed.
                    markDirty()
                }
            }
            // Kinds 1, 2 and 4 all create a wallet from the body. They differ in the fragment type
            // passed as `target` and in the callback classes and numbers wrapped around the
            // action.
            1 -> {
                val body = first as CreateWalletBody
                val action = second as MNAction
                val fragment = target as ExternalSelectWalletFragment
                NetworkPresenter.createWallet(
                    fragment,
                    body,
                    WalletCreationCallback(action, fragment, 25),
                    ActionErrorCallback(26, action),
                )
            }
            2 -> {
                val body = first as CreateWalletBody
                val action = second as MNAction
                val fragment = target as LegacyInternalSelectWalletFragment
                NetworkPresenter.createWallet(
                    fragment,
                    body,
                    WalletCreationCallback(fragment, action, 26),
                    ActionErrorCallback(28, action),
                )
            }
            3 -> {
                val wallet = first as Wallet
                val action = second as MNAction
                // Unlinking hands the action to the presenter directly as well as inside the error
                // callback.
                NetworkPresenter.unlinkWallet(
                    target as WalletManagementFragment,
                    wallet,
                    action,
                    WalletErrorCallback(1, action),
                )
            }
            4 -> {
                val body = first as CreateWalletBody
                val action = second as MNAction
                val fragment = target as InternalSelectWalletFragment
                NetworkPresenter.createWallet(
                    fragment,
                    body,
                    WalletSuccessCallback(fragment, action, 1),
                    WalletErrorCallback(2, action),
                )
            }
            // `second` carries the new question position as an `Int`.
            5 -> (target as InternalScreeningQuestionsFragmentModel)
                .updateQuestionPosition(second as Int)
            else -> when (val it = target) {
                // With no target, the link's URL goes to `UrlUtil`. Otherwise `target` is treated
                // as a function taking the `LinkInfo` and is invoked with it.
                null -> UrlUtil.handleUrl((second as LinkInfo).url)
                else -> (it as (LinkInfo) -> Unit)(second as LinkInfo)
            }
        }
    }
}
