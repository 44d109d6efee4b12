package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** A quiz attempt without its questions and answers: enough to resume or restart it. */
open class QuizAttemptThinData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("quiz_id") var quizId: Long = -1
    @SerializedName("status") var status: QuizAttemptStatus? = null

    /** A host ended the attempt; it can't be resumed. */
    val isForceCanceled: Boolean
        get() = status == QuizAttemptStatus.FORCE_CANCELED

    override fun isEmpty(): Boolean = id < 0
}
