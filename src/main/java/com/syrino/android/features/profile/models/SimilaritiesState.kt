package com.syrino.android.features.profile.models

/**
 * What the current user has in common with the profile's member: not fetched yet ([Empty.onFetch]
 * fetches it) or the server's summary text.
 */
sealed class SimilaritiesState {

    class Empty(loadCurrentUserSimilarities: () -> Unit) : SimilaritiesState() {
        val onFetch: () -> Unit = loadCurrentUserSimilarities
    }

    data class Success(val similarities: String) : SimilaritiesState()
}
