package com.syrino.android.features.profile.models

import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions

/**
 * The "write my introduction for me" button of the profile edit screen: ready ([Default] fetches
 * the questions), fetching, questions received ([Success] reopens them) or done.
 */
sealed class GeneratedAboutMeState {

    open val onClick: () -> Unit = {}

    class Default(onClick: suspend () -> Unit) : GeneratedAboutMeState() {
        private val request = onClick

        suspend fun requestForSuggestions() = request()
    }

    data object Loading : GeneratedAboutMeState()

    class Success(
        val data: AboutMeQuestions,
        removeListOnOptOut: () -> Unit
    ) : GeneratedAboutMeState() {
        override val onClick: () -> Unit = removeListOnOptOut
    }

    data object Complete : GeneratedAboutMeState()
}
