/*
 * Builds a product row from the binding's root plus a column of two text views appended to it, the
 * product's name over its space type. onPopulateView fills both from the model's space, and layout
 * setup and rendering do nothing.
 */
package com.syrino.android.features.content.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/** Renders a [ProductListItemModel]: the product's name over what kind of space it is. */
class ProductListItemComponent(model: ProductListItemModel) :
    BaseComponent<ProductListItemComponent, ProductListItemModel>(model)
{
    private lateinit var nameView: CustomTextView
    private lateinit var typeView: CustomTextView

    /**
     * The text views are created here, before anything reads them, because the lateinit fields are
     * first used in onPopulateView.
     */
    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        nameView = CustomTextView(context)
        typeView = CustomTextView(context)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameView)
            addView(typeView)
        }
        // Inflated without attaching, so the parent adds the returned root itself.
        return ComponentProductListItemBinding.inflate(inflater, parent, false).root.apply { addView(column) }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        nameView.text = model.space.name
        typeView.text = model.space.type
    }
}
