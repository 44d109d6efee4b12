/*
 * Builds the category screen's body. A default spinner placeholder is added first. Right after, a
 * DispatchAction with SHOW_CATEGORIES runs on this fragment and that placeholder. component starts
 * as a RecyclerComponent over an empty RecyclerModel. The model comes from createViewModel for
 * NETWORK_CATEGORY.
 */
package com.syrino.android.features.onboarding.external.screens

import app.callbacks2.DispatchAction
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

/**
 * Choosing the network's categories: a spinner first, then the category list (DispatchAction's
 * kind 28 swaps it in and sets up its adapter).
 */
class ExternalNetworkCategoryFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkCategoryFragmentModel>()
{
    val component: RecyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onSetupComponents()
    {
        // The base setup runs first, so the screen's shared parts exist before the body is filled.
        super.onSetupComponents()
        val placeholder = PlaceholderComponent.defaultSpinnerPlaceholder()
        addBodyComponent(placeholder)
        // This runs after addBodyComponent, so the placeholder is already in the body when the
        // action receives it.
        DispatchAction(this, placeholder, SHOW_CATEGORIES).run()
    }

    override fun onSetupViewModel(): ExternalNetworkCategoryFragmentModel = createViewModel(ExternalOnboardingScreen.NETWORK_CATEGORY)

    private companion object
    {
        const val SHOW_CATEGORIES = 28
    }
}
