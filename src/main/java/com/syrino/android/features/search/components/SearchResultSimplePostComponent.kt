/*
 * Binds a simple post search result to a layout-based component. getLayoutResource supplies the
 * layout, and onInitializeLayout wires the row tap. onPopulateView fills the type badge, space
 * badge, HTML-stripped text, creator attribution and an optional image from the model. All view
 * access goes through b, which AutoComponentViewBinding builds from rootView.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultSimplePostComponent(
    model: SearchResultSimplePostModel
) : BaseComponent<SearchResultSimplePostComponent, SearchResultSimplePostModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentSearchResultSimplePostBinding.bind(rootView) }

    override fun onRenderLayout() {}

    override fun getLayoutResource() = R.layout.component_search_result_simple_post

    override fun onInitializeLayout(view: View) {
        // A row tap forwards model.callback through the base component's callback.
        rootView.setOnClickListener { callback(model.callback) }
    }

    override fun onPopulateView() {
        val typeData = model.tagTypeData
        // The badge is hidden when the type name is empty or only whitespace; otherwise it shows
        // the name.
        b.resultTypeBadge.toggleVisibilityWithAction(typeData.name.isNotBlank()) {
            it.setText(typeData.name)
        }

        val postData = model.postData
        b.spaceNameBadge.apply {
            // The space badge needs at least one tag and a space that is not of network type. The
            // right border color is set even when the badge is hidden.
            toggleVisibilityWithAction(
                postData.tags.isNotEmpty() && !postData.spaceTag.isNetworkType()
            ) {
                it.setText(postData.spaceTag.name)
            }
            setRightBorderColor(postData.spaceTag.theme.headerColor)
        }
        // Post text and creator name are both run through stripHtml, so markup is not shown as raw
        // tags.
        b.description.text = HtmlUtil.stripHtml(postData.text)
        b.attributionAvatar.setAvatarUrl(postData.creator.avatarUrl)
        b.supportText.text = HtmlUtil.stripHtml(postData.creator.fullName)
        // An image counts as present if either the main image or the embedded link's image is
        // non-blank.
        val hasImage = postData.mainImageUrl.isNotBlank() || postData.embeddedLink.imageUrl.isNotBlank()
        // A post is a question when any tag's type exactly equals "Question"; the comparison is
        // case-sensitive.
        val isAQuestion = postData.tags.any { it.type == "Question" }

        // The play button shows for a video post or for a post whose embedded link is a video.
        b.playButton.visible(postData.isVideo || postData.embeddedLink.isVideo())
        b.postQuestionIcon.visible(isAQuestion)
        // The image slot is also shown for questions without an image
        b.postImage.toggleVisibilityWithAction(
            shouldShow = hasImage || isAQuestion,
            action = { image ->
                if (hasImage) {
                    // The main image wins, and the embedded link image is used only when the main
                    // one is blank. For example, with main "" and an embedded image set, the
                    // embedded image loads. In both branches, tapping the image reports
                    // model.imageCallback.
                    image.load(postData.mainImageUrl.ifBlank { postData.embeddedLink.imageUrl })
                } else {
                    // A question without an image shows the empty image, not a recycled row's picture.
                    image.load(null)
                }
                image.setOnClickListener { callback(model.imageCallback) }
            }
        )
    }
}
