package com.syrino.android.features.settings.screens

import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.profile.models.CustomFieldsPageableModel

/**
 * The pages of the signed-in member's answers to the network's private custom fields, as the
 * private responses screen lists them (every private field, answered or not). A new model each
 * time, for the member signed in now.
 */
val privateResponsesPageableModel: CustomFieldsPageableModel
    get() = CustomFieldsPageableModel(
        userId = User.current().id,
        includeBadges = false,
        customFieldVisiblity = CustomFieldVisiblityType.PRIVATE,
        includeOnlyWithResponses = false,
    )
