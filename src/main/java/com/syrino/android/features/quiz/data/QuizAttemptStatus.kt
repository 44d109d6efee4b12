package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName

/** Where a quiz attempt stands; PASSED and FAILED are for quizzes with a pass mark. */
enum class QuizAttemptStatus
{
    @SerializedName("ongoing") ONGOING,
    @SerializedName("completed") COMPLETED,
    @SerializedName("passed") PASSED,
    @SerializedName("failed") FAILED,
    @SerializedName("force_canceled") FORCE_CANCELED,
}
