package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.data.json.finance.RequestAccessQuestionData
import java.io.Serializable

/**
 * The profile questions of the bundle being joined, in the order they are asked, and the answers
 * given so far keyed by the question's field id. Cleared with the rest of internal onboarding.
 */
class InternalRequestAccess : Serializable
{
    var questions: List<RequestAccessQuestionData> = emptyList()

    val fieldValues: MutableMap<String, String> = LinkedHashMap()

    fun clear()
    {
        questions = emptyList()
        fieldValues.clear()
    }
}
