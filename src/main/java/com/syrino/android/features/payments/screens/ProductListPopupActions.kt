package com.syrino.android.features.payments.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The product list's buy button: closes the list and starts the in-app onboarding that buys the
 * bundle with the plan the list was opened for; the button spins until the onboarding answers.
 */
internal fun ProductListPopup.onBuyNowClick(button: ButtonGutterModel) {
    val plan = arguments?.getSerializable("plan") as? PlanData ?: bundle.defaultPlan
    button.markBusy()
    InternalOnboarding.launchOnboarding(
        this,
        lifecycleScope,
        bundle,
        plan,
        onResult = MNBiConsumer { status, error ->
            button.markIdle()
            Timber.d("Buying bundle %d from its product list: %s", bundle.id, status)
            if (error != null && error.fromServer) DialogUtil.showError(error)
            else FullScreenContainerDialog.dismissIfShowing()
        },
    )
}
