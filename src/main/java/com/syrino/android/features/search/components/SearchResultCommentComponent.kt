/*
 * Renders a comment search result from commentData. The row shows a type badge, the stripped
 * comment text, and the commenter's avatar and name. It then shows either a comment image or a
 * large avatar. Both of these take their condition from the single hasImageUrl flag in
 * complementary form, so exactly one of the two receives a true condition.
 */
package com.syrino.android.features.search.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultCommentModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

@StabilityInferred(parameters = 0)
class SearchResultCommentComponent(model: SearchResultCommentModel) : BaseComponent<SearchResultCommentComponent, SearchResultCommentModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentSearchResultCommentBinding.bind(rootView) }

    override val layoutResource: Int
        get() = R.layout.component_search_result_comment

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { handleEvent(SearchResultEvent.HandleClick) }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView(): Unit = model.run {
        binding.resultTypeBadge.toggleVisibilityWithAction(tagTypeData.name.isNotBlank(), { it.setCustomTypeTagTypeBadge(tagTypeData.name, tagTypeData.style) })
        // A false condition with an empty action, so comment rows never ask for the space badge.
        binding.spaceNameBadge.toggleVisibilityWithAction(false, {})
        with(binding.description) { text = HtmlUtil.stripHtml(commentData.text) }
        binding.attributionAvatar.setAvatarUrl(commentData.user.avatarUrl)
        binding.supportText.text = HtmlUtil.stripHtml(commentData.user.fullName)
        // True when either the comment's own image or its embedded link's image is non-blank. The
        // load call below prefers the comment's own URL through ifBlank.
        val hasImageUrl = commentData.imageUrl.isNotBlank() || commentData.embeddedLink.imageUrl.isNotBlank()
        binding.commentImage.toggleVisibilityWithAction(hasImageUrl, { it.load(commentData.imageUrl.ifBlank { commentData.embeddedLink.imageUrl }) })
        // Only the embedded link's video flag drives the play button here, since the comment
        // itself has no video flag checked.
        binding.playButton.visible(commentData.embeddedLink.isVideo)
        binding.largeAttributionAvatar.toggleVisibilityWithAction(!hasImageUrl, { it.setAvatarUrl(commentData.user.avatarUrl) })
    }

}
