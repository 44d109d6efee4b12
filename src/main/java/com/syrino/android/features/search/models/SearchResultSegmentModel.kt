package com.syrino.android.features.search.models

import com.syrino.android.R
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A segment (members sharing a custom field answer) found by search: the field's name as a label,
 * the segment's title and how many members it has. A badge segment also shows the badge's image.
 */
open class SearchResultSegmentModel : BaseComponentModel<SearchResultSegmentModel>()
{
    /** The segment shown; null until the binder fills the model. */
    var segment: SegmentImpl? = null

    /** The name of the custom field the segment answers, e.g. "Industry". */
    var customFieldName: String = ""

    /** What a tap on the result does; set by the binder (the segment's members open). */
    var onClick: (() -> Unit)? = null

    val customFieldNameModel: TextModel
        get() = TextModel(MNString.fromString(customFieldName))

    val titleModel: TextModel
        get() = TextModel(MNString.fromString(segment?.title.orEmpty()))

    val memberCountModel: TextModel
        get()
        {
            val count = segment?.memberCount ?: 0
            return TextModel(MNString.fromPluralStringRes(R.plurals.search_segment_member_count, count, count))
        }

    /** A segment of a badge field: the badge's image is shown beside the text. */
    class BadgeSegmentModel(var badgeImageUrl: String = "") : SearchResultSegmentModel()
    {
        val singleAvatarModel: SingleAvatarModel
            get() = SingleAvatarModel(ImageModel.simpleAvatarImageModel(badgeImageUrl))
    }
}
