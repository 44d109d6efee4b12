/*
 * Shows the user-scoped Profile screen with a fixed set of inputs. The user is signed in, the
 * person is defaultPerson, and each callback is a no-op. The supplemental data, similarities and
 * gamification states are empty, and the follow button is in its not-following state.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.collapsingtoolbar.rememberCollapsingToolbarLayoutState

@Composable
fun ProfileUserScopeContent(scope: MNUserScope) {
    // Both the scroll and collapsing-toolbar states are remembered, so scroll position and toolbar
    // collapse survive recomposition.
    val scrollState = rememberScrollState()
    val collapsingState = rememberCollapsingToolbarLayoutState()
    val person = defaultPerson
    scope.Profile(
        isCurrentUserSignedIn = true,
        scrollState = scrollState,
        personState = PersonState.Success(person, onEditBioClicked = {}),
        supplementalDataState = SupplementalDataState.Empty(loadSupplementalData = {}),
        similaritiesState = SimilaritiesState.Empty(loadCurrentUserSimilarities = {}),
        followButtonState = FollowButtonState.NotFollowing(follow = {}),
        currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty(),
        collapsingState = collapsingState,
    )
}
