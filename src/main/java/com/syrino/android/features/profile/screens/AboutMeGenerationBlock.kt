package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ButtonView
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Fetches the questions that help the member write an introduction, then opens the suggestion
 * screen with them (a failure is shown instead). [button] stops spinning either way, unless the
 * introduction screen is gone by then; [onFinished] runs at the end.
 */
class AboutMeGenerationBlock(
    private val fragment: AddIntroFragment,
    private val getAboutMeQuestions: GetAboutMeQuestionsImpl,
    private val button: ButtonView,
    private val onFinished: MNAction?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = getAboutMeQuestions()
        if (fragment.view != null) button.showSpinner(false)
        when (result) {
            is SimpleResult.Success -> AboutMeSuggestionFragment.create(result.data).show()
            is SimpleResult.Failure -> {
                Timber.w("About me questions failed: %s", result.error.message)
                DialogUtil.showError(result.error)
            }
        }
        MNCallback.safeInvoke(onFinished)
    }
}
