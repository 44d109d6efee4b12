/*
 * Models three load states for a summary: Loading, Success carrying a Person, and Empty, which is
 * a plain class, so its instances compare by identity.
 */
package com.syrino.android.features.profile.models

import com.syrino.android.data.models.Person

sealed class CurrentUserGamificationSummaryState {
    data object Loading : CurrentUserGamificationSummaryState()
    data class Success(
        val person: Person
    ) : CurrentUserGamificationSummaryState()
    class Empty : CurrentUserGamificationSummaryState()
}
