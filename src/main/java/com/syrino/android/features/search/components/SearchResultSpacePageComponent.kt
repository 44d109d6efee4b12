/*
 * Binds a space page search result into the article layout, following the same flow of layout
 * resource, one-time row click and onPopulateView. It shows a type badge, space badge, title,
 * plain text, creator attribution, an optional image and a video marker.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultSpacePageComponent(
    model: SearchResultSpacePageModel
) : BaseComponent<SearchResultSpacePageComponent, SearchResultSpacePageModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override fun onRenderLayout() {}

    override fun getLayoutResource() = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { callback(model.callback) }
    }

    override fun onPopulateView() {
        val typeData = model.tagTypeData
        b.resultTypeBadge.toggleVisibilityWithAction(typeData.name.isNotBlank()) {
            it.setText(typeData.name)
        }

        val postData = model.postData
        // The badge is toggled a second time with the same condition, so a visible badge gets both
        // its text and a tap that reports model.tagTypeCallback.
        b.resultTypeBadge.toggleVisibilityWithAction(model.tagTypeData.name.isNotBlank()) {
            it.setOnClickListener { callback(model.tagTypeCallback) }
        }
        b.spaceNameBadge.apply {
            // Here visibility depends on a non-blank space name rather than on the post having
            // tags, and network-type spaces are still excluded.
            toggleVisibilityWithAction(
                postData.spaceTag.name.isNotBlank() && !postData.spaceTag.isNetworkType()
            ) {
                it.setText(postData.spaceTag.name)
            }
            setRightBorderColor(postData.spaceTag.theme.headerColor)
        }
        // Title and simpleText are each hidden when blank and are shown as-is, without stripHtml.
        b.body.toggleVisibilityWithAction(postData.title.isNotBlank()) {
            it.text = postData.title
        }
        b.description.toggleVisibilityWithAction(postData.simpleText.isNotBlank()) {
            it.text = postData.simpleText
        }
        b.attributionAvatar.setAvatarUrl(postData.creator.avatarUrl)
        b.supportText.text = HtmlUtil.stripHtml(postData.creator.fullName)
        // Image choice matches the simple post: the main image is preferred and the embedded link
        // image is the fallback. The image gets no tap handler here.
        b.articleImage.toggleVisibilityWithAction(
            postData.mainImageUrl.isNotBlank() || postData.embeddedLink.imageUrl.isNotBlank()
        ) {
            it.load(postData.mainImageUrl.ifBlank { postData.embeddedLink.imageUrl })
        }
        // The play button shows for a video post or a video embedded link.
        b.playButton.visible(postData.isVideo || postData.embeddedLink.isVideo())
    }
}
