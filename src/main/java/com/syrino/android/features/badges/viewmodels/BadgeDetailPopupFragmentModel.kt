/*
 * Holds the badge detail popup's state as one Compose-observed BadgeDetailPopupModel, which is
 * replaced whole on each change. loadBadge marks it loading, runs GetBadgeUseCaseImpl on the
 * injected dispatcher and swaps in the result. The Factory is how the popup gets an instance with
 * that use case and dispatcher.
 */
package com.syrino.android.features.badges.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.features.badges.usecases.GetBadgeUseCaseImpl
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** State of the badge detail popup: loading, the badge, or not found. */
class BadgeDetailPopupFragmentModel(
    private val getBadgeUseCase: GetBadgeUseCaseImpl,
    private val dispatcher: CoroutineDispatcher,
) : BaseComposeFragmentModel<BadgeDetailPopupFragmentModel>() {

    var model: BadgeDetailPopupModel by mutableStateOf(BadgeDetailPopupModel())
        private set

    /** Loads badge [badgeId]; a failed look-up marks it not found. */
    fun loadBadge(badgeId: Long) {
        // Set before the request, so the popup shows the spinner at once and sees a matching
        // badgeId, which keeps onCreateView from starting a second load.
        model = BadgeDetailPopupModel(badgeId = badgeId, isLoading = true)
        viewModelScope.launch {
            // The use case runs on dispatcher, and the result is assigned back on viewModelScope's
            // main thread. A Success whose data reports isEmpty still counts as not found, and its
            // segment is cached all the same.
            model = when (val result = withContext(dispatcher) { getBadgeUseCase(badgeId) }) {
                is SimpleResult.Success -> BadgeDetailPopupModel(
                    badgeId = badgeId,
                    name = result.data.name,
                    memberCount = result.data.memberCount,
                    isLoading = false,
                    badgeNotFound = result.data.isEmpty(),
                ).also { Spaces.cache(SegmentImpl(result.data)) } // "See members" opens the cached segment
                is SimpleResult.Failure -> BadgeDetailPopupModel(badgeId = badgeId, isLoading = false, badgeNotFound = true)
            }
        }
    }

    class Factory(
        private val getBadgeUseCase: GetBadgeUseCaseImpl,
        private val dispatcher: CoroutineDispatcher,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this class can be built; asking this factory for any other class throws
            // IllegalArgumentException.
            if (modelClass != BadgeDetailPopupFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return BadgeDetailPopupFragmentModel(getBadgeUseCase, dispatcher) as T
        }
    }
}
