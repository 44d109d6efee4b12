/*
 * Shows an app-link search result as a single line of text and a tinted right arrow. The text is
 * the link title with its HTML stripped. A click anywhere on the row is sent as
 * SearchResultEvent.HandleClick, the same event the other result rows send, and that event carries
 * no result data itself.
 */
package com.syrino.android.features.search.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintColor
import com.syrino.android.features.search.models.SearchResultAppLinkModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

@StabilityInferred(parameters = 0)
class SearchResultAppLinkComponent(model: SearchResultAppLinkModel) : BaseComponent<SearchResultAppLinkComponent, SearchResultAppLinkModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentSearchResultAppLinkBinding.bind(rootView) }

    override val layoutResource: Int
        get() = R.layout.component_search_result_app_link

    override fun onInitializeLayout(view: View) {
        // The listener sits on rootView, so the whole row is clickable and not just the text.
        rootView.setOnClickListener { handleEvent(SearchResultEvent.HandleClick) }
    }

    override fun onPopulateView() = model.run {
        binding.body.text = HtmlUtil.stripHtml(appLinkData.title)
    }

    override fun onRenderLayout(): Unit = with(binding) {
        // The arrow tint is chosen through ifDarkLight, with grey_6 and iconColor as the two
        // options.
        rightArrow.paintColor(ifDarkLight(MNColor.grey_6, MNColor.iconColor))
    }
}
