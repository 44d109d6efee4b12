/*
 * Wraps the conversation list's fetchNext as a suspend function returning its result.
 */
package app.chat.coroutines

import com.syrino.android.features.chat.data.Conversations

class FetchNextSuspendLambda : suspend () -> Any? {
    override suspend fun invoke(): Any? = Conversations.fetchNext()
}
