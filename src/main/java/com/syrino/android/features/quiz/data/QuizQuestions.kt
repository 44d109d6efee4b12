package com.syrino.android.features.quiz.data

import timber.log.Timber

/**
 * Session-scoped cache of quiz questions keyed by quiz id. It starts empty with every session and
 * is dropped when the session ends, so questions of one network never show in another.
 */
object QuizQuestions
{
    private val questionsByQuiz: MutableMap<Long, List<Any>> = mutableMapOf()

    fun onSessionInitialize()
    {
        Timber.d("Initializing quiz questions cache")
        questionsByQuiz.clear()
    }

    fun onSessionTerminate()
    {
        Timber.d("Clearing quiz questions cache")
        questionsByQuiz.clear()
    }
}
