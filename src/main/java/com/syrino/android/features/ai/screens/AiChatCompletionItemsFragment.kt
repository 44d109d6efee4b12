package com.syrino.android.features.ai.screens

import app.callbacks.IndexedCallback
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString

/** Asks the AI for a list of answers, as many as the item count says (5 when blank). */
class AiChatCompletionItemsFragment : BaseAiChatFragment()
{
    val itemCountInputModel = EditModel().apply { titleText = MNString.fromStringRes(R.string.s7_hub_ai_item_count) }

    override fun extraInputModels(): List<EditModel> = listOf(itemCountInputModel)

    /** The first commit's IndexedCallback 21 reads the fields and launches the request. */
    override fun send() = IndexedCallback(this, 21).accept(Unit)
}
