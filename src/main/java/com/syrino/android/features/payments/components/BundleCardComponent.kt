/*
 * Renders a bundle card. A view binding created through AutoComponentViewBinding gives access to
 * the card's views. onInitializeLayout applies fixed styling and click listeners, and
 * onPopulateView fills in values and shows or hides parts based on BundleCardModel. The two
 * buttons share BundleCardClickListener with indices 0 and 1, and four visibility toggles share
 * BundleCardVisibilityCondition with indices 0 to 3.
 */
package com.syrino.android.features.payments.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.views.PriceView
import com.syrino.android.ui.views.StackedAvatarView
import payments.BundleCardClickListener
import payments.BundleCardVisibilityCondition

class BundleCardComponent(model: BundleCardModel) : BaseComponent<BundleCardComponent, BundleCardModel>(model)
{
    override fun getLayoutResource(): Int {
        return R.layout.component_bundle_card
    }

    /**
     * Bound through AutoComponentViewBinding from the component's view and used by both layout
     * callbacks.
     */
    private val viewBinding: ComponentBundleCardBinding
            by AutoComponentViewBinding(this)
            { ComponentBundleCardBinding.bind(it) }

    override fun onRenderLayout()
    {

    }

    /**
     * Applies styling that does not depend on model values: a theme-dependent background and
     * stroke picked with ifDarkLight, an image corner radius from a dimension, a fixed avatar size
     * and button styles. The more-details button gets listener index 0 and the action button gets
     * index 1.
     */
    override fun onInitializeLayout(view: View)
    {
        viewBinding.root.paintBackground(ifDarkLight(2131100694, 2131100644))
        viewBinding.root.paintBackgroundStroke(2131166253, ifDarkLight(2131099894, 2131099697))

        // withCornerSize returns a new ShapeAppearanceModel, so the result has to be assigned
        // back.
        viewBinding.image.shapeAppearanceModel = viewBinding.image.shapeAppearanceModel
            .withCornerSize(resolveDimen(2131166588).toFloat())
        viewBinding.avatars.setSize(StackedAvatarView.Size.EXTRA_SMALL)
        viewBinding.moreDetailsButton.apply {
            setButtonFromStyle(LegacyButtonStyle.OUTLINE_INTERMEDIATE)
            setSize(ButtonSize.WRAP)
            setOnClickListener(BundleCardClickListener(this@BundleCardComponent,
                0)
            )
        }
        viewBinding.price.setSize(PriceView.Size.BUNDLE_CUSTOM)
        viewBinding.actionButton.setButtonFromStyle(LegacyButtonStyle.FILL_INTERMEDIATE)
        viewBinding.actionButton.setSize(ButtonSize.WRAP)
        viewBinding.actionButton.setOnClickListener (
            BundleCardClickListener(
                this,
                1
            )
        )
    }

    override fun onPopulateView()
    {
        viewBinding.headerContainer.toggleVisibilityWithAction(model.hasHeader(), BundleCardVisibilityCondition(this, 0))

        // Avatar spacing and shape are reapplied on every populate pass along with the URLs; the
        // total count is passed separately from the URL list.
        viewBinding.avatars.apply {
            setSpacing(StackedAvatarView.Spacing.LOOSE)
            shape = SingleAvatarShape.SQUARE
            loadLeadingAvatar(model.leadingAvatar)
            setAvatarUrls(
                model.avatarUrls,
                false,
                ifDarkLight(StackedAvatarView.BorderStyle.WHITE, StackedAvatarView.BorderStyle.SURFACE)
            )
            setOriginalAvatarCount(model.totalAvatarCount)
        }

        viewBinding.title.text = model.title

        viewBinding.salesPitch.toggleVisibilityWithAction(model.hasSalesPitch(), BundleCardVisibilityCondition(this, 1))

        // Exactly one of the price and the more-details button is visible: the price when digital
        // plans can be purchased, the button otherwise.
        if(model.canPurchaseDigitalPlans)
        {
            viewBinding.price.apply {
                visible()
                showStartingAtText(model.showStartingAtText)
                showTokenRequiredText(model.showTokenNeededText)
                setAmountColor(model.priceColor)
                setAmount(model.price)
            }

            viewBinding.moreDetailsButton.gone()
        }
        else {
            viewBinding.price.gone()
            viewBinding.moreDetailsButton.visible()
        }

        // Token-gated plan cards hide the action button even when the model has one.
        viewBinding.actionButton.toggleVisibilityWithAction((model.hasButton() && !(model.isTokenGatedPlanCard)), BundleCardVisibilityCondition(this, 2))
        viewBinding.purchasedBadge.toggleVisibilityWithAction(model.hasPurchasedBadge(), BundleCardVisibilityCondition(this, 3))
    }

    companion object
}
