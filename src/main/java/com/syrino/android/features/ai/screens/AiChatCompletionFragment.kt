package com.syrino.android.features.ai.screens

import app.callbacks.IndexedCallback

/** Asks the AI for a free-text answer. */
class AiChatCompletionFragment : BaseAiChatFragment()
{
    /** The first commit's IndexedCallback 20 reads the fields and launches the request. */
    override fun send() = IndexedCallback(this, 20).accept(Unit)
}
