package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentProductListItemPriceBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows a product's left and right prices, with an "or" label between them that appears only when
 * both prices exist.
 */
class ProductListItemPriceComponent(model: ProductListItemPriceModel) :
    BaseComponent<ProductListItemPriceComponent, ProductListItemPriceModel>(model) {

    private val binding by AutoComponentViewBinding(this) {
        ComponentProductListItemPriceBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_product_list_item_price

    /**
     * The stroke depends only on dark or light mode, not on the model, so it is painted once at
     * layout setup rather than on every populate.
     */
    override fun onInitializeLayout(view: View) {
        binding.leftPrice
            .paintBackgroundStroke(R.dimen.stroke_width_thin, ifDarkLight(R.color.camel_140, R.color.brown_20))
        binding.rightPrice
            .paintBackgroundStroke(R.dimen.stroke_width_thin, ifDarkLight(R.color.camel_140, R.color.brown_20))
    }

    override fun onPopulateView() {
        binding.line.visible(model.showLineDivider)

        // - LEFT PRICE
        binding.leftPrice
            .toggleVisibilityWithAction(model.hasLeftPrice(), {
                it.text = model.leftPrice
            })

        // The "or" label appears only when both a left and a right price exist.
        binding.orTextview.visible(model.hasLeftPrice() && model.hasRightPrice())

        // - RIGHT PRICE
        binding.rightPrice
            .toggleVisibilityWithAction(model.hasRightPrice(), {
                it.text = model.rightPrice
            })
    }

    override fun onRenderLayout() {
        //        Nothing to do
    }

}
