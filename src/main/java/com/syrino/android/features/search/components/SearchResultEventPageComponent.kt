/*
 * Renders an event-page search result by reusing the article row's layout and binding, so any
 * change to component_search_result_article affects this row too. Unlike the other result rows, it
 * does no HTML stripping or blank checks of its own. Instead the model supplies ready-made text,
 * URLs and colors, along with visibility predicates such as isTypeBadgeVisible and
 * isArticleImageVisible. Clicks go out as SearchResultEvent.HandleClick.
 */
package com.syrino.android.features.search.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

@StabilityInferred(parameters = 0)
class SearchResultEventPageComponent(model: SearchResultEventPageModel) : BaseComponent<SearchResultEventPageComponent, SearchResultEventPageModel>(model) {

    /**
     * This uses the same binding class as SearchResultArticleComponent, so every view referenced
     * below is one of the article layout's views.
     */
    val binding by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override val layoutResource: Int
        get() = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { handleEvent(SearchResultEvent.HandleClick) }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        binding.resultTypeBadge.toggleVisibilityWithAction(model.isTypeBadgeVisible(), { it.setCustomTypeTagTypeBadge(model.typeTagTitle, model.typeTagColor) })
        binding.spaceNameBadge.toggleVisibilityWithAction(model.isSpaceNameVisible(), {
            it.setText(model.spaceName)
        })
        // The border color is set even when isSpaceNameVisible returns false.
        binding.spaceNameBadge.setRightBorderColor(model.rightBorderColor)
        binding.body.text = model.title
        binding.description.toggleVisibilityWithAction(model.isDescriptionVisible(), { it.text = model.description })
        binding.attributionAvatar.setAvatarUrl(model.avatarURL)
        binding.supportText.text = model.supportText
        binding.articleImage.toggleVisibilityWithAction(model.isArticleImageVisible(), { it.load(model.articleImageUrl) })
        binding.playButton.visible(model.isPlayButtonVisible())
    }

}
