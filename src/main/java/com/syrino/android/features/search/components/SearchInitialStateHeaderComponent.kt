/*
 * Fills and styles the header shown in the search screen's initial state. The main text comes
 * straight from the model, and the description string is built from the model's space. The model's
 * style, given its theme context, supplies the text appearance and text color of both texts, the
 * container background and the icon tint. Content is set in onPopulateView and all styling in
 * onRenderLayout, so the two concerns can change apart. onInitializeLayout stays empty because the
 * header needs no click listener or one-time setup.
 */
package com.syrino.android.features.search.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.data.json.ThemeData
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.features.search.models.SearchInitialStateHeaderModel
import com.syrino.android.features.search.styles.SearchInitialStateHeaderComponentStyle
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

@StabilityInferred(parameters = 0)
class SearchInitialStateHeaderComponent(model: SearchInitialStateHeaderModel) : BaseComponent<SearchInitialStateHeaderComponent, SearchInitialStateHeaderModel>(model) {

    /**
     * The binding is public here, unlike the app-link component's private one, and it is built
     * from rootView rather than from the view passed to onInitializeLayout.
     */
    val binding by AutoComponentViewBinding(this) { ComponentSearchInitialStateHeaderBinding.bind(rootView) }

    override val layoutResource: Int
        get() = R.layout.component_search_initial_state_header

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() = model.run {
        binding.mainText.text = text
        // The description resource is resolved with the model's space passed along as its
        // argument.
        binding.descriptionText.text = resolveString(R.string.search_initial_state_description, space)
    }

    override fun onRenderLayout(): Unit = model.run {
        val style: SearchInitialStateHeaderComponentStyle = model.style
        val themeContext: ThemeData = model.themeContext
        with(binding.mainText) {
            setTextAppearance(style.computeHeaderMainTextStyle(themeContext))
            setTextColor(style.computeHeaderMainTextColor(themeContext))
        }
        with(binding.descriptionText) {
            setTextAppearance(style.computeDescriptionTextStyle(themeContext))
            setTextColor(style.computeDescriptionTextColor(themeContext))
        }

        // The computed color is resolved against viewContext with get, because setBackgroundColor
        // needs a plain color value.
        binding.headerContainer.setBackgroundColor(style.computeHeaderContainerColor(themeContext).get(viewContext))
        binding.icon.paintColor(style.computeIconColor(themeContext))
    }

}
