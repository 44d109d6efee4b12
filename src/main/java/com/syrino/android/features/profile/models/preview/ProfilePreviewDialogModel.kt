package com.syrino.android.features.profile.models.preview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.callbacks.IndexedCallback
import app.callbacks2.LazyValueSupplier
import app.callbacks2.UiActionRunner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.calnorex.services.MembersService
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * State of the profile preview dialog: the member looked up through [membersService], and the data
 * loaded after them (custom fields with badges). Both are Compose state, so the preview follows them.
 */
class ProfilePreviewDialogModel(
    private val membersService: MembersService,
) : BaseComposeFragmentModel<ProfilePreviewDialogModel>() {

    /** The member previewed; null until loaded. */
    var person: Person? by mutableStateOf(null)
        private set

    /** Not loaded yet (loading selects the person loaded, LazyValueSupplier kind 28), loaded, or failed. */
    @set:JvmName("assignSupplementalDataState")
    var supplementalDataState: SupplementalDataState by mutableStateOf(
        SupplementalDataState.Empty { LazyValueSupplier(this, 28).invoke() }
    )

    fun setSupplementalDataState(state: SupplementalDataState) {
        supplementalDataState = state
    }

    /** Looks member [userId] up; once found, they become the selected person. */
    fun loadPerson(userId: Long) {
        viewModelScope.launch {
            when (val result = membersService.getMember(userId)) {
                is SimpleResult.Success -> onPersonSelected(Person.create(result.data))
                is SimpleResult.Failure -> Timber.w("Profile preview: member %d not loaded", userId)
            }
        }
    }

    /**
     * [person] is the one previewed: loads their custom fields with badges. Success marks the data
     * loaded (UiActionRunner kind 24), a failure keeps the error with a retry (IndexedCallback kind 24).
     */
    fun onPersonSelected(person: Person) {
        this.person = person
        NetworkPresenter.getMemberCustomFields(
            FragmentNavigator.subscriptionHandler, person.id, 1, 20, true, CustomFieldVisiblityType.PUBLIC.value, true,
            MNConsumer<Any> { UiActionRunner(this, 24).run() }, IndexedCallback(this, 24),
        )
    }

    class Factory(
        private val membersService: MembersService,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != ProfilePreviewDialogModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return ProfilePreviewDialogModel(membersService) as T
        }
    }
}
