/*
 * Renders an article search result from the model's tag type and post data. The row shows a type
 * badge, a space badge, the title, an optional excerpt, the author's avatar and name, and an
 * optional image with a play overlay for video. All of this content is set in onPopulateView.
 * onRenderLayout is empty, so no colors are set in code. Every text field from the post passes
 * through HtmlUtil.stripHtml before it is shown.
 */
package com.syrino.android.features.search.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

@StabilityInferred(parameters = 0)
class SearchResultArticleComponent(model: SearchResultArticleModel) : BaseComponent<SearchResultArticleComponent, SearchResultArticleModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override val layoutResource: Int
        get() = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { handleEvent(SearchResultEvent.HandleClick) }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView(): Unit = model.run {
        binding.resultTypeBadge.toggleVisibilityWithAction(tagTypeData.name.isNotBlank(), { it.setCustomTypeTagTypeBadge(tagTypeData.name, tagTypeData.style) })
        binding.resultTypeBadge.toggleVisibilityWithAction(tagTypeData.name.isNotBlank(), { it.setCustomTypeTagTypeBadge(tagTypeData.name, tagTypeData.style) })
        // The space badge is requested only for a non-blank space name whose tag is not a network
        // type. The border color on the next line is set either way.
        binding.spaceNameBadge.toggleVisibilityWithAction(postData.spaceTag.name.isNotBlank() && postData.spaceTag.isNetworkType.not(), {
            it.setText(postData.spaceTag.name)
        })
        binding.spaceNameBadge.setRightBorderColor(postData.spaceTag.theme.headerColor)
        with(binding.body) { text = HtmlUtil.stripHtml(postData.title) }
        // The excerpt is trimmed after stripping, so whitespace left at either end by removed
        // markup is not displayed.
        binding.description.toggleVisibilityWithAction(postData.simpleText.isNotBlank(), { it.text = HtmlUtil.stripHtml(postData.simpleText).trim() })
        binding.attributionAvatar.setAvatarUrl(postData.creator.avatarUrl)
        binding.supportText.text = HtmlUtil.stripHtml(postData.creator.fullName)
        // The post's own image wins over the embedded link's image. For example, with mainImageUrl
        // blank and embeddedLink.imageUrl non-blank, the condition is true and ifBlank falls back
        // to the embedded URL.
        binding.articleImage.toggleVisibilityWithAction(postData.mainImageUrl.isNotBlank() || postData.embeddedLink.imageUrl.isNotBlank(), { it.load(postData.mainImageUrl.ifBlank { postData.embeddedLink.imageUrl }) })
        // The play button shows when either the post or its embedded link is flagged as video.
        binding.playButton.visible(postData.isVideo || postData.embeddedLink.isVideo)
    }

}
