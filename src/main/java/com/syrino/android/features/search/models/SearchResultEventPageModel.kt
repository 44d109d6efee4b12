package com.syrino.android.features.search.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Tag
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * An event page search result: the raw post and the result's type tag, and every text, colour and
 * visibility the row shows, worked out here so the component only copies them.
 */
class SearchResultEventPageModel : BaseComponentModel<SearchResultEventPageModel>()
{
    var postData: PostData = PostData()
    var tagTypeData: TagData = TagData()

    private val spaceTag: Tag get() = postData.spaceTag

    val typeTagTitle: String get() = tagTypeData.name

    /** The type badge takes the colour of the post's space. */
    val typeTagColor: MNColor get() = spaceTag.overrideTheme.linkColor

    fun isTypeBadgeVisible(): Boolean = typeTagTitle.isNotBlank()

    val spaceName: String get() = spaceTag.data.name

    /** Network-wide posts name no space. */
    fun isSpaceNameVisible(): Boolean = spaceName.isNotBlank() && !spaceTag.isAnyType(Tag.TYPE_NETWORK)

    val rightBorderColor: MNColor get() = spaceTag.overrideTheme.headerColor

    val title: String get() = HtmlUtil.stripHtml(postData.title)

    val description: String get() = HtmlUtil.stripHtml(postData.text).trim()

    fun isDescriptionVisible(): Boolean = description.isNotBlank()

    val avatarURL: String get() = postData.creator.avatarUrl

    val supportText: String get() = HtmlUtil.stripHtml(postData.creator.fullName)

    /** The post's own image first, else its link's image. */
    val articleImageUrl: String get() = postData.mainImageUrl.ifBlank { postData.embeddedLink.imageUrl }

    fun isArticleImageVisible(): Boolean = articleImageUrl.isNotBlank()

    fun isPlayButtonVisible(): Boolean = postData.isVideo || postData.embeddedLink.isVideo
}
