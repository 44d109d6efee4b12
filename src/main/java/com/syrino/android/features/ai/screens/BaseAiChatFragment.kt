package com.syrino.android.features.ai.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The base of the AI chat completion test screens (opened from the debug menu): a system prompt,
 * a user prompt and the answer's length limit in tokens, a "send" button and the answer below.
 * Each screen sends its own kind of request ([send]) and shows its answer with [showAnswer].
 */
abstract class BaseAiChatFragment : FullComponentFragment()
{
    val systemPromptModel = EditModel().apply { titleText = MNString.fromStringRes(R.string.s7_hub_ai_system_prompt) }

    val userInputModel = EditModel().apply { titleText = MNString.fromStringRes(R.string.s7_hub_ai_user_prompt) }

    /** A blank or non-numeric limit sends none (the server's own limit applies). */
    val tokenCountInputModel = EditModel().apply { titleText = MNString.fromStringRes(R.string.s7_hub_ai_max_tokens) }

    private val sendModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.s7_hub_ai_send)
        onClickHandler = MNConsumer { send() }
    }

    private val answerModel = TextModel().apply { color = MNColor.textPrimaryColor }

    /** The requests run while the screen's view lives. */
    val coroutineScope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    /** The screen's extra fields, below the prompts. */
    protected open fun extraInputModels(): List<EditModel> = emptyList()

    /** Sends the prompts as this screen's kind of request. */
    protected abstract fun send()

    override fun onSetupComponents()
    {
        (listOf(systemPromptModel, userInputModel, tokenCountInputModel) + extraInputModels()).forEach {
            addBodyComponent(EditComponent(it).withDefaultHorizontalMargins())
        }
        addBodyComponent(TextComponent(answerModel).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.margin_16))
        addFooterComponent(ButtonComponent(sendModel).withDefaultHorizontalMargins())
    }

    /** A request started: the button spins until [showAnswer] or [onRequestFailed]. */
    fun onRequestStarted()
    {
        sendModel.markBusy()
    }

    fun onRequestFailed()
    {
        sendModel.markIdle()
    }

    fun showAnswer(answer: String)
    {
        sendModel.markIdle()
        answerModel.text = MNString.fromString(answer)
        answerModel.markDirty()
    }
}
