package com.syrino.android.features.profile.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.callbacks2.UiActionRunner
import androidx.lifecycle.ViewModelProvider
import app.dispatch3.CallbackConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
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

    /**
     * Loads [person]'s custom fields with their badges: success marks the data loaded (UiActionRunner 20),
     * a failure offers a retry (CallbackConsumer kind 2).
     */
    fun loadSupplementalData(person: Person) {
        NetworkPresenter.getMemberCustomFields(
            FragmentNavigator.subscriptionHandler, person.id, 1, 20, true, CustomFieldVisiblityType.PUBLIC.value, true,
            MNConsumer<Any> { UiActionRunner(this, 20).run() }, CallbackConsumer(this, person, 2),
        )
    }

    /** [person] is the member shown (LazyValueSupplier kind 26, once loaded): loads their supplemental data. */
    fun onPersonSelected(person: Person) {
        this.person = person
        loadSupplementalData(person)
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
