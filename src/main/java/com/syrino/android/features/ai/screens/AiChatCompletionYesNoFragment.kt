package com.syrino.android.features.ai.screens

import app.ai.AiChatYesNoRequest
import kotlinx.coroutines.launch

/** Asks the AI to answer yes or no (the token limit does not apply). */
class AiChatCompletionYesNoFragment : BaseAiChatFragment()
{
    override fun send()
    {
        coroutineScope.launch(
            block = AiChatYesNoRequest(
                this,
                systemPromptModel.inputText.get(this),
                userInputModel.inputText.get(this),
            )
        )
    }
}
