package com.syrino.android.features.ai.screens

import app.ai.AiChatItemsRequest
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import kotlinx.coroutines.launch

/** Asks the AI for a list of answers, as many as the item count says (5 when blank). */
class AiChatCompletionItemsFragment : BaseAiChatFragment()
{
    val itemCountInputModel = EditModel().apply { titleText = MNString.fromStringRes(R.string.s7_hub_ai_item_count) }

    override fun extraInputModels(): List<EditModel> = listOf(itemCountInputModel)

    override fun send()
    {
        coroutineScope.launch(
            block = AiChatItemsRequest(
                this,
                systemPromptModel.inputText.get(this),
                userInputModel.inputText.get(this),
                itemCountInputModel.inputText.get(this).toIntOrNull() ?: 5,
                tokenCountInputModel.inputText.get(this).toIntOrNull(),
            )
        )
    }
}
