package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.lambdas.SwitchLambda
import coil.compose.AsyncImage
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.ProfileEditTextFields
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The size of the avatar at the top of the profile editor. */
val avatarSize: Dp = 96.dp

/** A member for the editor's previews; nothing is loaded for it. */
val previewUser: User by lazy { User(UserData()) }

/** The profile editor for [viewModel]'s state. */
@Composable
fun ProfileEditScreen(viewModel: ProfileEditFragmentModel) {
    ProfileEditScreen(viewModel.userState, viewModel.scrollState)
}

/** The profile editor: a spinner while loading, a retry on failure, the form once loaded. */
@Composable
fun ProfileEditScreen(userState: UserState, scrollState: ScrollState, modifier: Modifier = Modifier) {
    when (userState) {
        is UserState.Empty, is UserState.Loading -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is UserState.Error -> {
            val scope = rememberCoroutineScope()
            Column(
                modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = userState.error.message.orEmpty(), color = MNTheme.colors.textSecondary)
                Text(
                    text = "Retry",
                    color = MNTheme.colors.textPrimary,
                    modifier = Modifier
                        .padding(16.dp)
                        .clickable { SwitchLambda(scope, userState, 29)() },
                )
            }
        }
        is UserState.Success -> ProfileEditScreenContent(userState, scrollState, modifier)
    }
}

/** The loaded form, scrolling, and scrolled to the state's target once. */
@Composable
fun ProfileEditScreenContent(success: UserState.Success, scrollState: ScrollState, modifier: Modifier = Modifier) {
    val coroutineScope = rememberCoroutineScope()
    success.scrollTargetState?.let { target ->
        ScrollToTargetEffect(scrollState, target.scrollTarget, target, coroutineScope)
    }
    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(16.dp)
    ) {
        ProfileEditContent(success, scrollState)
    }
}

/** The fields of the form: avatar, names, mini bio, introduction, location, personal links and the network's custom fields. */
@Composable
fun ProfileEditContent(success: UserState.Success, scrollState: ScrollState) {
    val user = success.user
    val fields = success.textFieldValues
    ProfileAvatarSection(user) { ProfileActionHandler.EditAvatar() }
    ProfileTextField(fields.firstNameTextFieldValue, singleLine = true, hint = stringResource(R.string.onb_first_name))
    ProfileTextField(fields.lastNameTextFieldValue, singleLine = true, hint = stringResource(R.string.onb_last_name))
    ProfileTextField(fields.miniBioTextFieldValue, singleLine = true, hint = stringResource(R.string.profile_add_mini_bio_hint))
    ProfileTextField(fields.aboutMeTextFieldValue, singleLine = false, hint = stringResource(R.string.profile_add_intro_hint))
    val scope = rememberCoroutineScope()
    when (val aboutMe = success.aboutMeState) {
        is GeneratedAboutMeState.Loading -> CircularProgressIndicator(Modifier.padding(8.dp))
        is GeneratedAboutMeState.Complete -> Unit
        else -> Text(
            text = "Write it for me",
            color = MNTheme.colors.textPrimary,
            modifier = Modifier
                .padding(vertical = 8.dp)
                // The first commit's click (SwitchLambda 28): ready, it fetches the questions; once fetched, it shows them again.
                .clickable { SwitchLambda(aboutMe, scope, 28)() },
        )
    }
    Text(
        text = user.locationData.location.ifBlank { "Add a location" },
        color = MNTheme.colors.textSecondary,
        modifier = Modifier
            .padding(vertical = 12.dp)
            .clickable { success.onSaved() },
    )
    // The first commit's "Personal Links Section" (ProfileSemanticsLambda 3): a tap opens the links editor.
    Text(
        text = stringResource(R.string.personal_links),
        color = MNTheme.colors.textPrimary,
        modifier = Modifier
            .padding(vertical = 12.dp)
            .semantics(properties = ProfileSemanticsLambda(3) as SemanticsPropertyReceiver.() -> Unit)
            .clickable { ProfileActionHandler.EditLinks() },
    )
    // The member's custom fields (the editor's own pages, set by its model), each with its edit button;
    // a short text field is answered in place (the first commit's CustomFieldShortTextLambda).
    val customFields = user.customFields
    LaunchedEffect(customFields) { customFields.nextPageLoadStrategy.fetchMore() }
    customFields.items.forEach { field ->
        Text(text = field.title, color = MNTheme.colors.textPrimary, modifier = Modifier.padding(top = 12.dp))
        if (field.responseType == ResponseType.SHORT_TEXT) ShortTextCustomField(field) else CustomFieldContent(field, success)
    }
}

/**
 * A short text custom field's answer, typed in place: the text is kept per field id and seeded with
 * the saved answer; each change goes to ProfileScreenActions 4 (User.updateTextCustomField), so "Save" sends it.
 */
@Composable
private fun ShortTextCustomField(field: CustomField) {
    val state = remember(field.id) { TextFieldState(field.textAnswer) }
    val onTextChange = remember(field) { ProfileScreenActions(field, 4) }
    LaunchedEffect(state, field) {
        snapshotFlow { state.text.toString() }.collect { if (it != field.textAnswer) onTextChange(it) }
    }
    ProfileTextField(state, singleLine = true)
}

/** The member's avatar; a tap edits it. */
@Composable
fun ProfileAvatarSection(user: User, onEditAvatar: () -> Unit) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        AsyncImage(
            model = user.avatarUrl,
            contentDescription = null,
            modifier = Modifier
                .size(avatarSize)
                .clip(CircleShape)
                .clickable(onClick = onEditAvatar),
        )
    }
}

/** One line of the member's name, without a hint (ProfileScreenComposable 3 restarts it); the form's name fields show theirs. */
@Composable
fun ProfileNameField(user: User, state: TextFieldState) {
    ProfileTextField(state, singleLine = true)
}

/** A text field of the form; while empty it shows [hint]. */
@Composable
private fun ProfileTextField(state: TextFieldState, singleLine: Boolean, hint: String = "") {
    BasicTextField(
        state = state,
        lineLimits = if (singleLine) TextFieldLineLimits.SingleLine else TextFieldLineLimits.MultiLine(minHeightInLines = 3),
        textStyle = LocalTextStyle.current.copy(color = MNTheme.colors.text),
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .border(1.dp, MNTheme.colors.border, RoundedCornerShape(8.dp))
            .padding(12.dp),
        decorator = { innerTextField ->
            Box {
                if (state.text.isEmpty()) Text(text = hint, color = MNTheme.colors.textTertiary)
                innerTextField()
            }
        },
    )
}

/** The member's short bio as text (the first commit's ProfileComposableLambda 1 restarts it); the form shows the bio in its field only. */
@Composable
fun UserContent(user: User) {
    if (user.miniBio.isNotBlank()) {
        Text(text = user.miniBio, color = MNTheme.colors.textTertiary, modifier = Modifier.padding(top = 8.dp))
    }
}

/**
 * Scrolls once to the state's target (the location picker sits at the end of the form), then
 * reports that it was reached, so the target can be highlighted and cleared.
 */
@Composable
fun ScrollToTargetEffect(
    scrollState: ScrollState,
    profileEditScrollTarget: ProfileEditScrollTarget,
    scrollTargetState: ScrollTargetState,
    coroutineScope: CoroutineScope,
) {
    LaunchedEffect(profileEditScrollTarget) {
        when (profileEditScrollTarget) {
            is ProfileEditScrollTarget.None -> return@LaunchedEffect
            is ProfileEditScrollTarget.LocationPicker,
            is ProfileEditScrollTarget.CustomField -> scrollState.animateScrollTo(scrollState.maxValue)
        }
        coroutineScope.launch { scrollTargetState.onScrollToTarget() }
    }
}

/** The editor's title bar: cancel on the left, save on the right. */
@Composable
fun ProfileEditTitle(viewModel: ProfileEditFragmentModel) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Cancel",
            color = MNTheme.colors.textSecondary,
            modifier = Modifier.clickable { ProfileActionHandler.HandleProfileEditBack() },
        )
        Text(text = "Edit profile", color = MNTheme.colors.textPrimary)
        Text(
            text = "Save",
            color = MNTheme.colors.textPrimary,
            modifier = Modifier.clickable {
                val state = viewModel.userState as? UserState.Success ?: return@clickable
                applyTextFields(User.current(), state.textFieldValues)
                val fragment = FragmentNavigator.getCurrentFragment() as? ProfileEditFragment ?: return@clickable
                viewModel.onSaveProfile(fragment) { FragmentNavigator.handleBackPressed() }
            },
        )
    }
}

/** Copies the typed texts onto [user] as unsaved changes; the save commits them. */
private fun applyTextFields(user: User, fields: ProfileEditTextFields) {
    user.firstName = fields.firstNameTextFieldValue.text.toString().trim()
    user.lastName = fields.lastNameTextFieldValue.text.toString().trim()
    user.miniBio = fields.miniBioTextFieldValue.text.toString().trim()
    user.introductionText = fields.aboutMeTextFieldValue.text.toString().trim()
}
