/*
 * Fragment for the plan selection step of internal onboarding. During setup it moves the base
 * header into the left side of a split container and adds an HTML description. It also places a
 * spinner placeholder in a body container and later swaps the spinner for the plans recycler. That
 * swap is guarded so it only happens while the fragment is still added. The view model is created
 * with this fragment as its SubscriptionHandler, and the keyboard is hidden on every resume.
 */
package com.syrino.android.features.onboarding.internal.screens

import uihelpers.ComposeModifierHelper
import android.annotation.SuppressLint
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent

@StabilityInferred(parameters = 0)
@SingleInstanceNavigation
@SuppressLint("WrongConstant")
class InternalPlanSelectionFragment : BaseInternalOnboardingFragment<InternalPlanSelectionFragmentModel>() {

    /**
     * Assigned in onSetupComponents, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var headerContainer: HorizontalSplitContainerComponent

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including returns from later onboarding screens.
        AppUtil.hideKeyboard()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Built from the view model's container model, which sets columnWidth.
        headerContainer = HorizontalSplitContainerComponent(viewModel.headerContainerViewModel)
        // The header is detached from the header area before it goes into the split container, so
        // it is never attached in two places. If headerComponent is null, the split container is
        // never added at all.
        removeHeaderComponent(headerComponent)
        headerComponent?.let {
            headerContainer.setLeftComponent(it)
            headerContainer.withTopMarginRes(R.dimen.header_internal_onboarding_container_top_margin)
            addHeaderComponent(headerContainer)
            // The header's own top margin uses a separate dimension because it now sits inside the
            // container, which has its own top margin.
            it.withTopMarginRes(R.dimen.header_internal_onboarding_top_margin_on_top_right_container)
        }

        val descriptionModel = ComposeModifierHelper.createTextModel(2131952275).apply {
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            // With this set, markup in descriptionText is rendered instead of shown as plain
            // characters.
            isHtmlText = true
            text = viewModel.descriptionText
        }
        addBodyComponent(TextComponent(descriptionModel))

        // Runs the plan setup only while the fragment is still attached
        val setupPlans = MNConsumer<() -> Unit> { setup ->
            if (isAdded) setup()
        }

        // The container holds only the spinner at first. The recycler replaces it later, so the
        // margins stay the same across the swap.
        val plansRecyclerContainer = ContainerComponent
            .create()
            .withTopMarginRes(R.dimen.margin_tiny_narrow)
            .withBottomPaddingRes(R.dimen.margin_tiny_narrow)

        val plansRecycler = RecyclerComponent(RecyclerModel().apply {
            // The minimum height keeps the area from collapsing when there are few or no plan
            // rows.
            minimumHeight = MNDimen.fromDimensionRes(R.dimen.grid_10x)
            isSwipeToRefreshEnabled = false
        })

        val loadingPlaceholder = PlaceholderComponent.defaultSpinnerPlaceholder()
        plansRecyclerContainer.addChild(loadingPlaceholder)

        addBodyComponent(plansRecyclerContainer)

        // The swap goes through setupPlans, so if the fragment is no longer added when it runs,
        // the spinner stays and the recycler is never attached. The placeholder is removed before
        // the recycler is added, so the two are never shown together.
        MNCallback.safeInvoke(setupPlans) {
            plansRecyclerContainer.removeChild(loadingPlaceholder)
            plansRecyclerContainer.addChild(plansRecycler)
        }

        // Set after the base setup, so the back button stays hidden for this screen whatever the
        // base footer setup did.
        viewModel.footerModel.backButtonVisible = false
    }

    override fun onSetupMargins() {
        withBodyMarginsRes(
            leftRes = R.dimen.margin_tiny_narrow,
            rightRes = R.dimen.margin_tiny_narrow,
            topRes = R.dimen.memberships_primary_cta_margin,
            bottomRes = R.dimen.header_external_onboarding_title_top_margin,
        )
    }

    /**
     * Passing this works only because the base fragment makes the fragment a SubscriptionHandler.
     */
    override fun onSetupViewModel(): InternalPlanSelectionFragmentModel = InternalPlanSelectionFragmentModel(this)
}
