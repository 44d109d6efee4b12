package com.syrino.android.features.quiz.data

import com.syrino.android.features.media.attachments.BaseAttachment
import java.io.Serializable

/**
 * A question as the results list shows it: [index] is its place in the quiz, [correctChoice] the
 * index of the right choice (null when none is marked right).
 */
data class QuizQuestion(
    val title: String,
    val index: Int,
    val choices: List<String>,
    val correctChoice: Int?,
    val attachment: BaseAttachment,
) : Serializable
{
    val correctChoiceTitle: String
        get() = correctChoice?.let { choices.getOrNull(it) } ?: ""
}
