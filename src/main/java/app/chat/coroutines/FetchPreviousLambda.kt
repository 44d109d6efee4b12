/*
 * Wraps a conversation's fetchPrevious call as a suspend function returning its result.
 */
package app.chat.coroutines

import com.syrino.android.features.chat.data.Conversation

class FetchPreviousLambda(private val conversation: Conversation) : suspend () -> Any? {
    override suspend fun invoke(): Any? = conversation.fetchPrevious()
}
