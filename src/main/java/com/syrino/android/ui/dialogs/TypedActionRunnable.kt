/*
 * Wraps an MNAction with an integer type that chooses what happens around running it. Type 0 runs
 * it through MNCallback.safeInvoke, types 5 and 8 do a step first, and 7 hands it to
 * PaymentController.fetchCustomerData inside an ActionCallback instead of running it here. Every
 * other type simply calls run.
 */
package com.syrino.android.ui.dialogs

import callbacks.ActionCallback

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.payments.PaymentController

import java.io.Serializable

import timber.log.Timber

/**
 * Runs the wrapped action, doing the extra work selected by [actionType] first.
 */
class TypedActionRunnable(
    private val actionType: Int,
    private val action: MNAction
) : MNAction, Serializable {
    override fun runThrows() {
        when (actionType) {
            0 -> {
                Timber.d("Back Handler Callback Invoked. Continuing Navigation...")
                MNCallback.safeInvoke(action)
            }

            1, 2, 3, 4 -> {
                action.run()
            }

            5 -> {
                DeepLinkContext.clearBundleToken()
                action.run()
            }

            6 -> {
                action.run()
            }

            7 -> {
                // The wrapped action is not run here; it is only passed on inside the callback.
                PaymentController.fetchCustomerData(ActionCallback(10, action))
            }

            8 -> {
                LoadingDialog.close()
                action.run()
            }

            9 -> {
                action.run()
            }

            else -> {
                action.run()
            }
        }
    }
}
