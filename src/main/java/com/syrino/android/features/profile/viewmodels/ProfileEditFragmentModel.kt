/*
 * Drives the profile edit screen. populateUser puts the current user, cached or refreshed, into a
 * UserState.Success whose callbacks send edit taps back to this model. Those handlers open
 * drilldown screens for a result and keep each returned request id. Results such as a new location
 * or an about-me suggestion update User.current() and replace userState with an edited copy.
 * Because userState is Compose state, each reassignment recomposes the screen, and most handlers
 * act only while it is Success. onSaveProfile then commits the user's collected changes.
 */
package com.syrino.android.features.profile.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.actions4.UserCommitErrorConsumer
import app.callbacks2.DispatchedAction
import app.callbacks4.ProfileEditErrorRetry
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class ProfileEditFragmentModel(
    val aboutMeUseCase: GetAboutMeQuestions
) : BaseComposeFragmentModel<ProfileEditFragmentModel>() {

    /**
     * Starts as Empty, and populateUser moves it through Loading to Success or Error.
     */
    var userState: UserState by mutableStateOf<UserState>(UserState.Empty)

    /** True once the member is loaded and the form is shown (the title then offers saving). */
    val isEditing: Boolean get() = userState is UserState.Success

    val scrollState: ScrollState by mutableStateOf(ScrollState(0))

    /**
     * Written only by onAboutMeSuggestionResult and read through interactionId.
     */
    private var aboutMeInteractionId: Long? = null

    /** The AI interaction behind the about-me text being saved, if one wrote it. */
    val interactionId: Long?
        get() = aboutMeInteractionId

    /**
     * Holds the request id that the navigator returned when the about-me suggestion screen was
     * last opened.
     */
    var aboutMeQuestionsRequestId = ""

    /**
     * Set only when a custom field drilldown or long-text screen is opened from this model.
     */
    var customFieldRequestId = ""
        private set
    /**
     * Set when the location drilldown opens, and other code in the module may also assign it.
     */
    var locationRequestId = ""
        internal set

    var customFieldScrollTargetState: CustomFieldScrollTargetState? by mutableStateOf(null)

    /**
     * Gives the current user a new paged custom-field model: public fields, no badges, and fields
     * with or without responses. Its page listener rebuilds userState from User.current() only
     * while the state is Success.
     */
    init {
        val currentUser = User.current()

        currentUser.customFields = CustomFieldsPageableModel(
            userId = User.current().id,
            includeBadges = false,
            customFieldVisiblity = CustomFieldVisiblityType.PUBLIC,
            includeOnlyWithResponses = false
        ).apply {
            // Keep the displayed user in sync as further custom field pages arrive
            nextPageLoadStrategy.setOnPageLoadListener {
                (userState as? UserState.Success)?.let { currentUserState ->
                    userState = currentUserState.copy(user = User.current())
                }
            }
        }
    }

    /**
     * Builds only ProfileEditFragmentModel with the given use case, and any other class throws
     * IllegalArgumentException.
     */
    class Factory(private val aboutMeUseCase: GetAboutMeQuestions) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != ProfileEditFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return ProfileEditFragmentModel(aboutMeUseCase) as T
        }
    }

    /**
     * Runs only from Success. It shows Loading while the use case runs. On success it opens the
     * suggestion screen, and opting out reopens that screen with the same data. On failure it
     * shows a toast and goes back to Default, whose click calls this method again.
     */
    private suspend fun fetchAboutMeQuestions() {
        val currentUserState = userState as? UserState.Success ?: return

        userState = currentUserState.copy(aboutMeState = GeneratedAboutMeState.Loading)

        val result = aboutMeUseCase()
        val newAboutMeState = when (result) {
            is SimpleResult.Success -> {
                val data = result.data

                showAboutMeSuggestion(data)

                GeneratedAboutMeState.Success(
                    data = data,
                    removeListOnOptOut = { showAboutMeSuggestion(result.data) }
                )
            }
            is SimpleResult.Failure -> {
                // showError
                ToastUtil.showError(R.string.generic_error)

                // revert back to default
                GeneratedAboutMeState.Default(onClick = ::fetchAboutMeQuestions)
            }
        }

        // The new about-me state is copied onto the state read before the call.
        userState = currentUserState.copy(aboutMeState = newAboutMeState)

    }

    /**
     * Stores the navigator's request id so the suggestion screen's result can be matched to this
     * request.
     */
    private fun showAboutMeSuggestion(questions: AboutMeQuestions) {
        aboutMeQuestionsRequestId =
            FragmentNavigator.showFragmentForResult(AboutMeSuggestionFragment.create(questions))
    }

    /**
     * Clears the answer by setting an empty segment list for the field id; userState itself is not
     * touched here.
     */
    private fun onCustomFieldClearClicked(field: CustomField) {
        User.current().setSelectedSegments(field.id, emptyList())
    }

    /**
     * Single-select and multi-select dropdowns open the drilldown, and long text opens the
     * long-text editor; both store the request id. Short text, badge, tag and a null type are only
     * logged to the server as unexpected, and no screen opens.
     */
    private fun onCustomFieldEditClicked(field: CustomField) {
        when (field.responseType) {
            ResponseType.DROPDOWN_SINGLE_SELECT, ResponseType.DROPDOWN_MULTI_SELECT -> {
                customFieldRequestId =
                    FragmentNavigator.showFragmentForResult(CustomFieldsDrilldownFragment.createFor(field))
            }
            ResponseType.LONG_TEXT -> {
                customFieldRequestId =
                    FragmentNavigator.showFragmentForResult(LongTextCustomFieldFragment.createFor(field))
            }
            ResponseType.SHORT_TEXT, ResponseType.BADGE, ResponseType.TAG, null -> {
                Log.toServer(
                    Log.Label.UNEXPECTED_FAULT,
                    "Unexpected edit custom field tap from ProfileEdit: id: " + field.id + ", type " + field.responseType
                )
            }
        }
    }

    private fun onLocationEditClicked() {
        locationRequestId = FragmentNavigator.showFragmentForResult(LocationDrilldownFragment())
    }

    /**
     * Called through the scroll target's onScrollToTarget once the screen has scrolled. For a
     * custom-field target with an id, for example 7, it marks HIGHLIGHTED(7) and then clears the
     * target 250 ms later. Other targets, or a missing id, leave the state unchanged.
     */
    private suspend fun onScrolledToTarget() {
        val currentUserState = userState
        if (currentUserState !is UserState.Success) return

        val scrollTargetState = (currentUserState.scrollTargetState) ?: return
        val scrollTarget = scrollTargetState.scrollTarget
        when (scrollTarget) {
            is ProfileEditScrollTarget.CustomField -> {
                if (scrollTarget.customFieldId != null) {
                    userState =
                        currentUserState.copy(
                            scrollTargetState = scrollTargetState.copy(
                                scrollTarget = scrollTarget.copy(
                                    state = CustomFieldScrollTargetState.HIGHLIGHTED(
                                        scrollTarget.customFieldId
                                    )
                                )
                            )
                        )

                    // coroutineScope makes the caller suspend until the delay ends and the target
                    // is cleared.
                    coroutineScope {
                        delay(250)
                        // Copies from the state read at the start, so both the highlight and the
                        // scroll target are removed.
                        userState = currentUserState.copy(scrollTargetState = null)
                    }
                }
            }
            else -> Unit
        }
    }

    fun onAboutMeSuggestionResult(interactionId: Long) {
        // Kept in any state: the result comes as the editor shows again, often while it reloads the
        // member (its view was replaced by the suggestion screen's), and the save rates it.
        aboutMeInteractionId = interactionId
        // Only a loaded form is updated: the about-me text field is filled from the user's
        // introductionText with the cursor placed at the end, and the state is marked Complete.
        val state = (userState as? UserState.Success)
        state?.let { currentState ->
            currentState.textFieldValues.aboutMeTextFieldValue.setTextAndPlaceCursorAtEnd(
                User.current().introductionText
            )
            userState = currentState.copy(
                aboutMeState = GeneratedAboutMeState.Complete
            )
        }
    }

    /**
     * The location is always stored on the current user, but the UI is rebuilt only when the state
     * is Success.
     */
    fun onLocationResult(result: LocationData) {
        User.current().apply {
            locationData = result
        }
        (userState as? UserState.Success)?.let { currentUserState ->
            userState =
                currentUserState.copy(
                    user = User.current(),
                    onSaved = { onLocationEditClicked() }
                )
        }
    }

    /**
     * The introduction moves from pendingChanges to changes only when one is pending; remove
     * returns null otherwise, so nothing is added.
     */
    fun onSaveProfile(fragment: ProfileEditFragment, onComplete: () -> Unit) {
        // show loading
        LoadingDialog.showDark()

        // our current user
        val currentUser = User.current()
        // The editor keeps the typed introduction as a pending change; this save sends it with the rest.
        currentUser.pendingChanges.remove(User.KEY_INTRODUCTION)?.let { currentUser.changes[User.KEY_INTRODUCTION] = it }

        // The loading dialog is hidden on both outcomes; onComplete runs only when the commit
        // succeeds (DispatchedAction 10 also tells the member and posts the screen's result); a
        // failure is shown.
        currentUser.commitChanges(
            FragmentNavigator.subscriptionHandler,
            DispatchedAction(this, fragment, 10, onComplete),
            UserCommitErrorConsumer(true, true)
        )
    }

    /**
     * Ignores calls while a load is in progress, so overlapping refreshes cannot race. Otherwise
     * it sets Loading before either path.
     */
    fun populateUser(refresh: Boolean, scrollTarget: ProfileEditScrollTarget) {
        if (userState is UserState.Loading) return

        userState = UserState.Loading

        // onScrollToTarget points back at onScrolledToTarget, which highlights the target and then
        // clears it.
        val initialScrollTargetState = mutableStateOf(
            value = ScrollTargetState(
                scrollTarget = scrollTarget,
                onScrollToTarget = ::onScrolledToTarget
            )
        )

        // Reads User.current() when it runs, so after a refresh it shows the refreshed user. The
        // callbacks route custom-field edit and clear taps to the private handlers, and onSaved
        // opens the location drilldown.
        val block = {
            userState = UserState.Success(
                user = User.current(),
                onEditCustomField = { field: CustomField -> onCustomFieldEditClicked(field) },
                onClearCustomField = { field: CustomField -> onCustomFieldClearClicked(field) },
                onSaved = { onLocationEditClicked() },
                scrollTargetState = initialScrollTargetState.value,
                aboutMeState = GeneratedAboutMeState.Default(onClick = ::fetchAboutMeQuestions)
            )
        }

        // Without refresh the cached current user is shown at once; with refresh a failed fetch
        // shows a toast and the error state, whose retry loads the same way again.
        if (refresh) {
            // The retry object keeps the same refresh flag and scroll target, so retrying repeats
            // this exact load.
            User.current().refresh(
                onSuccess = { block() },
                onError = {
                    ToastUtil.showError(it.displayMessage)
                    userState = UserState.Error(it, ProfileEditErrorRetry(this@ProfileEditFragmentModel, refresh, scrollTarget))
                }
            )
        } else {
            // Without refresh the state becomes Success straight away, so Loading is never left on
            // screen.
            block()
        }
    }
}
