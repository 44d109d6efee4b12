package com.syrino.android.features.onboarding.external.screens.selectnetwork

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The "add a network" row under the network list: an action icon and its [label]. */
class ExternalAddANetworkModel(
    @DrawableRes val imageResId: Int,
    val label: MNString
) : BaseComponentModel<ExternalAddANetworkModel>()
