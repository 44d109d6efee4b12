package com.syrino.android.features.search.components

/** What a search result row reports to its host. */
sealed class SearchResultEvent {
    /** The row was tapped; the host opens the result. */
    object HandleClick : SearchResultEvent()
}
