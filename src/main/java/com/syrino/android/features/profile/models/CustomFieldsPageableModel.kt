/*
 * Holds paged custom-field results for one user together with the query options. It passes itself
 * to CustomFieldsPageLoader as its only next-page strategy and sets up no previous-page loading.
 */
package com.syrino.android.features.profile.models

import loaders.CustomFieldsPageLoader
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomField

class CustomFieldsPageableModel (
    val userId: Long,
    val includeBadges: Boolean,
    val customFieldVisiblity: CustomFieldVisiblityType,
    val includeOnlyWithResponses: Boolean,
    val fetchAllSegments: Boolean = false
) : ListIndexablePageableModel<CustomField>() {

    /**
     * Compose state that only this module can write; it starts at page 1.
     */
    var page: Int by mutableIntStateOf(1)
        internal set

    override var previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy(CustomFieldsPageLoader(this))

    override fun clear() {
        // The base list is cleared first, then the page counter returns to 1.
        super.clear()
        page = 1
    }
}
