package com.syrino.android.features.profile.models

import com.syrino.android.data.json.space.SegmentData
import java.io.Serializable

/**
 * What a custom-field editor hands back to the profile editor: the field and the answers
 * (segments) now selected for it, which replace the user's earlier ones.
 */
data class CustomFieldEditResult(
    val customFieldId: Long,
    val selectedItems: List<SegmentData>
) : Serializable
