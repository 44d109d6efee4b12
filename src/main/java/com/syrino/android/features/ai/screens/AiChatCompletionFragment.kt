package com.syrino.android.features.ai.screens

import app.ai.AiChatCompletionRequest
import kotlinx.coroutines.launch

/** Asks the AI for a free-text answer. */
class AiChatCompletionFragment : BaseAiChatFragment()
{
    override fun send()
    {
        coroutineScope.launch(
            block = AiChatCompletionRequest(
                this,
                systemPromptModel.inputText.get(this),
                userInputModel.inputText.get(this),
                tokenCountInputModel.inputText.get(this).toIntOrNull(),
            )
        )
    }
}
