package com.syrino.android.features.profile.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.models.Person
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import com.syrino.android.utils.sendNavigationCommand

/**
 * State of the signed-in member's own profile tab: the member once loaded, and the data loaded
 * after them (badges, custom fields, events). Both are Compose state, so the screen follows them.
 */
class YourProfileFragmentModel : BaseComposeFragmentModel<YourProfileFragmentModel>() {

    /** The member shown; null until loaded. */
    var person: Person? by mutableStateOf(null)

    @set:JvmName("assignSupplementalDataState")
    var supplementalDataState: SupplementalDataState by mutableStateOf(SupplementalDataState.Empty { })

    fun setSupplementalDataState(state: SupplementalDataState) {
        supplementalDataState = state
    }

    /** A member shown on the profile (a follower, a gift sender, ...) was tapped: opens theirs. */
    fun onPersonClicked(person: Person) {
        sendNavigationCommand(NavigateToProfile(person.id))
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != YourProfileFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return YourProfileFragmentModel() as T
        }
    }
}
