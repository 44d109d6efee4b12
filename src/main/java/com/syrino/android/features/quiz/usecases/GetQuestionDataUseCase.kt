package com.syrino.android.features.quiz.usecases

import com.syrino.android.data.json.PostData

/** The quiz post (its title and settings) a quiz screen shows. */
interface GetQuestionDataUseCase
{
    suspend operator fun invoke(quizId: Long): PostData
}
