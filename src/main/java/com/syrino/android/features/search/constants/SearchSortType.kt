package com.syrino.android.features.search.constants

import com.google.gson.annotations.SerializedName

/** What search results are ordered by; value is the server's sort parameter. */
enum class SearchSortType(val value: String) {
    @SerializedName("relevance")
    RELEVANCE("relevance"),

    @SerializedName("created_at")
    CREATED_AT("created_at")
}
