package com.syrino.android.features.profile.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.calnorex.services.MembersService
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.launch

/**
 * State of a member's profile screen: the member, what they have in common with the current user
 * (filled by the similarities request), and the data loaded after the member.
 */
class ProfileFragmentModel(
    private val membersService: MembersService
) : BaseComposeFragmentModel<ProfileFragmentModel>() {

    /** The member shown; null until [loadMember] succeeded. */
    var member: MemberData? by mutableStateOf(null)
        private set

    var similaritiesState: SimilaritiesState by mutableStateOf(SimilaritiesState.Empty { })

    var supplementalDataState: SupplementalDataState by mutableStateOf(SupplementalDataState.Empty { })

    /** The members most like the shown one, for the "similar members" row. */
    var similarMembers: List<MemberData> by mutableStateOf(emptyList())
        private set

    /** Loads [memberId] and then the members most like them; a failure keeps the earlier state. */
    fun loadMember(memberId: Long, similarCount: Int = 10) {
        viewModelScope.launch {
            when (val result = membersService.getMember(memberId)) {
                is SimpleResult.Success -> member = result.data
                is SimpleResult.Failure -> return@launch
            }
            when (val similar = membersService.getSimilarMembers(memberId, similarCount)) {
                is SimpleResult.Success -> similarMembers = similar.data.items
                is SimpleResult.Failure -> Unit
            }
        }
    }

    class Factory(private val membersService: MembersService) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != ProfileFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return ProfileFragmentModel(membersService) as T
        }
    }
}
