package com.syrino.android.features.ai.screens

import app.callbacks.IndexedCallback

/** Asks the AI to answer yes or no (the token limit does not apply). */
class AiChatCompletionYesNoFragment : BaseAiChatFragment()
{
    /** The first commit's IndexedCallback 22 reads the fields and launches the request. */
    override fun send() = IndexedCallback(this, 22).accept(Unit)
}
