/*
 * Renders a themed see-all button. Nothing is set up at initialize or populate time. At render
 * time the root view gets the space theme's button text color and a thin stroke in the theme's
 * button color.
 */
package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

class ProductListItemSeeMoreComponent(model: ProductListItemSeeMoreModel) :
    BaseComponent<ProductListItemSeeMoreComponent, ProductListItemSeeMoreModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_product_list_item_see_more

    override fun onInitializeLayout(view: View) {
        //        Nothing to do
    }

    override fun onPopulateView() {
        //        Nothing to do
    }

    override fun onRenderLayout() {
        val theme = model.space.theme
        // The layout root must be a CustomTextView; any other view type makes this cast throw
        // ClassCastException.
        val seeAllButton = rootView as CustomTextView
        seeAllButton.setTextColor(theme.buttonTextOnWhiteBackground)
        seeAllButton.paintBackgroundStroke(R.dimen.stroke_width_thin, theme.buttonColor)
    }

}
