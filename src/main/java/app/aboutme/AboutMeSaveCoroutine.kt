package app.aboutme

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched by the suggestion screen's save button (IndexedCallback 15): sends the answers set on
 * the screen's questions, makes the introduction the server writes the member's (unsaved)
 * introduction, posts the generation's id as the screen's result and goes back; a failure is shown
 * as an error. [onFinished] runs either way (it frees the button).
 */
class AboutMeSaveCoroutine(
    private val fragment: AboutMeSuggestionFragment,
    private val onFinished: MNAction?,
    @Suppress("unused") private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val answers = fragment.questionsLazy.value.answers.mapValues { it.value.trim() }
        val deferred = CompletableDeferred<SimpleResult<AboutMeData, CommandError>>()
        NetworkPresenter.generateAboutMe(
            fragment,
            Network.current().id,
            answers,
            MNConsumer<AboutMeData> { deferred.complete(SimpleResult.Success(it)) },
            MNConsumer<CommandError> { deferred.complete(SimpleResult.Failure(it)) }
        )
        val result = deferred.await()
        MNCallback.safeInvoke(onFinished)
        when (result) {
            is SimpleResult.Success -> {
                User.current().introductionText = result.data.aboutMe
                fragment.arguments?.getString(FragmentNavigator.RESULT_REQUEST_ID)?.let { requestId ->
                    MBFragment.postOrUpdateResult(requestId, result.data.interactionId)
                }
                FragmentNavigator.handleBackPressed()
            }
            is SimpleResult.Failure -> DialogUtil.showError(result.error)
        }
    }
}
