package com.syrino.android.features.search.constants

import com.google.gson.annotations.SerializedName

/** The direction of a search sort; value is the server's order parameter. */
enum class SearchSortOrderType(val value: String) {
    @SerializedName("asc")
    ASCENDING("asc"),

    @SerializedName("desc")
    DESCENDING("desc")
}
