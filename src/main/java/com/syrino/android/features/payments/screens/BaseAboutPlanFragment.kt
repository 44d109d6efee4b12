package com.syrino.android.features.payments.screens

import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Base of the screens that present a plan before it is bought (its bundle's about page): shown as
 * popups, outside any space's navigation. Their header video plays through
 * app.callbacks2.FlowConsumer, which hands this screen to the video player.
 */
abstract class BaseAboutPlanFragment : FullComponentFragment(), DisableSpaceContext {

    override fun isPopupNavigation(): Boolean = true

    companion object
}
