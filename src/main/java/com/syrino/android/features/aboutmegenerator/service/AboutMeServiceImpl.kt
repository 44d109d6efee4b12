package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import kotlinx.coroutines.CompletableDeferred

/**
 * Bridges the presenter's callbacks into suspend calls; the deferred is completed by whichever
 * callback fires first.
 */
class AboutMeServiceImpl : AboutMeService {

    override suspend fun getAboutMeQuestions(): SimpleResult<AboutMeQuestions, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<AboutMeQuestions, CommandError>>()
        NetworkPresenter.getAboutMeQuestions(
            FragmentNavigator.subscriptionHandler,
            Network.current().id,
            MNConsumer<AboutMeQuestionsData> { data ->
                // Blank questions are dropped, so the screen never shows an empty prompt.
                deferred.complete(SimpleResult.Success(AboutMeQuestions.createFromData(data)))
            },
            MNConsumer<CommandError> { error -> deferred.complete(SimpleResult.Failure(error)) }
        )
        return deferred.await()
    }
}
