package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.data.models.User

/** Asks the member for the introduction on their profile. */
class AddIntroFragment : ProfileTextPromptFragment() {

    /** Whether save commits the introduction; a prompt that only collects it leaves it off. */
    var mSaveOnServer: Boolean = true

    var isSaving: Boolean
        get() = saveInFlight
        set(value) { saveInFlight = value }

    override val titleRes: Int get() = R.string.profile_add_intro_title
    override val hintRes: Int get() = R.string.profile_add_intro_hint
    override val saveToServer: Boolean get() = mSaveOnServer

    override var profileText: String
        get() = User.current().introductionText
        set(value) { User.current().introductionText = value }
}
