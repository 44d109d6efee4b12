/*
 * Groups four Compose text-field states for profile editing; each default calls User.current() at
 * construction, so new instances start from that user's names, mini bio and introduction text.
 */
package com.syrino.android.features.profile.models

import androidx.compose.foundation.text.input.TextFieldState

import com.syrino.android.data.models.User

data class ProfileEditTextFields(
    val firstNameTextFieldValue: TextFieldState = TextFieldState(User.current().firstName),
    val lastNameTextFieldValue: TextFieldState = TextFieldState(User.current().lastName),
    val miniBioTextFieldValue: TextFieldState = TextFieldState(User.current().miniBio),
    val aboutMeTextFieldValue: TextFieldState = TextFieldState(User.current().introductionText),
)
