package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions

/** The server calls behind the introduction generator. */
interface AboutMeService {
    /** The questions the server asks the current member, so it can write their introduction. */
    suspend fun getAboutMeQuestions(): SimpleResult<AboutMeQuestions, CommandError>
}
