/*
 * Wraps a conversation's fetchNext call as a suspend function returning its result.
 */
package app.chat.coroutines

import com.syrino.android.features.chat.data.Conversation

class FetchNextLambda(private val conversation: Conversation) : suspend () -> Any? {
    override suspend fun invoke(): Any? = conversation.fetchNext()
}
