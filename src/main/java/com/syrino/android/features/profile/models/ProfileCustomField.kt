package com.syrino.android.features.profile.models

import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.json.CustomFieldData
import com.syrino.android.features.customfields.models.CustomField

/**
 * A member's custom field as a profile page loads it: the field's data, with the segments the
 * member belongs to as they came with the field (the profile shows no more than those). Reads go
 * through to [data], so a changed answer shows at once.
 */
class ProfileCustomField(
    val userId: Long,
    private val data: CustomFieldData,
) : CustomField {

    override val id: Long get() = data.id
    override val title: String get() = data.title
    override val description: String get() = data.description
    override val placeholder: String get() = data.placeholder
    override val maxResponses: Int get() = data.maxResponses
    override val allowAdHoc: Boolean get() = data.allowAdHoc
    override val responseType: ResponseType? get() = data.responseType
    override val totalMemberships: Int get() = data.totalMemberships
    override val minCharacters: Int get() = data.minCharacters
    override val maxCharacters: Int get() = data.maxCharacters

    override var textAnswer: String
        get() = data.answer.text
        set(value) { data.answer.text = value }

    override val textAnswerId: Long get() = data.answer.id

    override val segments: ListIndexablePageableModel<Segment> = FieldSegments().apply {
        items.addAll(data.segments.map { SegmentImpl(it) })
    }

    /** The field's segments, all given up front. */
    private class FieldSegments : ListIndexablePageableModel<Segment>() {
        override val nextPageLoadStrategy: PageLoadStrategy? = null
        override val previousPageLoadStrategy: PageLoadStrategy? = null
        override fun getItemId(item: Segment): String = item.id.toString()
    }
}
