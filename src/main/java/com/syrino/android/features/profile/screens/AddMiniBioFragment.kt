package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.User

/** Asks the member for the short bio on their profile, optionally for a [prompt] they tapped. */
class AddMiniBioFragment : ProfileTextPromptFragment() {

    var saveOnServer: Boolean = true

    /** The prompt card that led here, if any; its title replaces the screen's. */
    var prompt: PromptData? = null

    var saving: Boolean
        get() = saveInFlight
        set(value) { saveInFlight = value }

    override val titleRes: Int get() = R.string.profile_add_mini_bio_title
    override val hintRes: Int get() = R.string.profile_add_mini_bio_hint
    override val saveToServer: Boolean get() = saveOnServer

    override var profileText: String
        get() = User.current().miniBio
        set(value) { User.current().miniBio = value }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prompt?.title?.takeIf { it.isNotBlank() }?.let { title ->
            ((view as android.view.ViewGroup).getChildAt(0) as android.widget.TextView).text = title
        }
    }
}
