package com.syrino.android.features.quiz.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Hands in the attempt of [fragment]'s quiz; the score shows as a toast and the quiz closes. On a
 * failure the error shows and the quiz stays open to try again. The button is idle afterwards.
 */
class QuizFinishedCoroutine(private val fragment: QuizFragment) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        try
        {
            val result = fragment.viewModel.finishQuiz()
            Timber.d("Quiz ${result.quizId} finished at ${result.correctPercentage}%")
            val passed = result.correctPercentage >= result.minimumCorrectPercentage
            ToastUtil.showDefault("Score: ${result.correctPercentage.toInt()}%" + if (passed) " - passed" else "")
            FragmentNavigator.handleBackPressed()
        }
        catch (e: CancellationException)
        {
            throw e
        }
        catch (e: CommandError)
        {
            Timber.w(e, "Could not finish the quiz")
            DialogUtil.showError(e)
        }
        finally
        {
            fragment.actionButton.model.markIdle()
        }
    }
}
