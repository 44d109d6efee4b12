package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import java.io.Serializable

/** A quiz attempt with its questions, the answers given and the score. */
class QuizAttemptData : QuizAttemptThinData()
{
    @SerializedName("questions") var questions: List<QuestionData> = emptyList()
    @SerializedName("answers") var answers: List<AnswerData> = emptyList()
    @SerializedName("correct_percentage") var correctPercentage: Double = 0.0
    @SerializedName("minimum_correct_percentage") var minimumCorrectPercentage: Double = 0.0

    /** One question: a post whose choices say which is right. */
    class QuestionData : PostData()
    {
        /** The question's choices, read from the post's "choices" array ([choicesJson]). */
        val choices: List<QuizChoiceData> get() = parseChoices(QuizChoiceData::class.java)

        /** The question's image, or nothing. */
        override fun toAttachment(): BaseAttachment =
            if (mainImageUrl.isNotBlank()) ImageAttachment.create(mainImageUrl) else EmptyAttachment()
    }

    class QuizChoiceData : Serializable
    {
        @SerializedName("id") var id: Long = -1
        @SerializedName("text") var text: String = ""
        @SerializedName("is_correct") var isCorrect: Boolean = false
    }

    /** The choice picked for the question posted as [postId]. */
    class AnswerData : Serializable
    {
        @SerializedName("post_id") var postId: Long = -1
        @SerializedName("choice_id") var choiceId: Long = -1
    }
}
