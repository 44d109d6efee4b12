/*
 * Exposes a CustomFieldData through the CustomField interface. Each property reads straight from
 * the wrapped data, so changes to it show up at once. Only textAnswer writes back, into the data's
 * answer. On creation, a segments pager is seeded with the segments already carried in the data.
 */
package com.syrino.android.data.models

import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.json.CustomFieldData
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.SegmentsPageableModel

class CustomFieldImpl(
    userId                     : Long,
    private var customFieldData: CustomFieldData,
) : CustomField
{
    // Keyed by the user id and this field's id; the constructor's userId is used nowhere else.
    override val segments: SegmentsPageableModel = SegmentsPageableModel(userId, customFieldData.id)
    override val id: Long
        get() = customFieldData.id
    override val title: String
        get() = customFieldData.title
    override val description: String
        get() = customFieldData.description
    override val maxResponses: Int
        get() = customFieldData.maxResponses
    override val allowAdHoc: Boolean
        get() = customFieldData.allowAdHoc
    override val responseType: ResponseType?
        get() = customFieldData.responseType
    override val totalMemberships: Int
        get() = customFieldData.totalMemberships
    override val placeholder: String
        get() = customFieldData.placeholder
    override val minCharacters: Int
        get() = customFieldData.minCharacters
    override val maxCharacters: Int
        get() = customFieldData.maxCharacters
    override var textAnswer: String
        get() = customFieldData.answer.text
        set(value)
        {
            customFieldData.answer.text = value
        }
    override val textAnswerId: Long
        get() = customFieldData.answer.id

    init
    {
        segments.apply {
            // The data's embedded segments are wrapped as SegmentImpl and added before any paging
            // happens, and page is then set to 2.
            items.addAll(customFieldData.segments.map { segmentData -> SegmentImpl(segmentData) })
            page = 2
            nextPageLoadStrategy.apply {
                // More is expected while fewer items are held than totalMemberships. For example,
                // 20 seeded segments against 35 memberships leaves hasMore true, while 35 of 35
                // makes it false.
                hasMore = items.size < totalMemberships
            }
        }
    }
}
