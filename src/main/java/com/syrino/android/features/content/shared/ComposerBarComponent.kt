package com.syrino.android.features.content.shared

import app.ui.bindings3.ComposerBarTouchListener

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.syrino.android.app.models.strings.MNString
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentComposerBarBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The bar where a message or comment is written: the text field (typing goes into the model's
 * draft), the attachment preview, the upload progress and, above it, the mention and hashtag
 * suggestions.
 */
class ComposerBarComponent(model: ComposerBarModel) : BaseComponent<ComposerBarComponent, ComposerBarModel>(model)
{
    companion object {}

    override val layoutResource: Int
        get() = R.layout.component_composer_bar

    @get:JvmName("binding")
    val binding: ComponentComposerBarBinding by AutoComponentViewBinding(this) { ComponentComposerBarBinding.bind(rootView) }

    fun getBinding(): ComponentComposerBarBinding = binding

    /** The preview of the draft's attachment. */
    val attachmentComponent = MediaAttachmentComposite(MediaAttachmentModel())

    /** Posts the suggestion lookups, so only the last keystroke's lookup runs. */
    val suggestionsHandler = Handler(Looper.getMainLooper())

    /** Looks up suggestions for the token being typed. */
    val suggestionsRunner = Runnable { model.onSuggestionsQuery?.accept(model.draft.suggestionsQuery) }

    override fun onInitializeLayout(view: View)
    {
        binding.suggestionsRecycler.layoutManager = LinearLayoutManager(view.context)
        binding.attachmentContainer.addView(attachmentComponent.createView(LayoutInflater.from(view.context), binding.attachmentContainer))
        binding.inputField.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable)
            {
                model.draft.updateContent(binding.inputField.textWithMentionAnchors)
                model.onTextChanged(s)
            }
        })
        binding.inputField.setOnTouchListener(ComposerBarTouchListener(this, 0))
        binding.attachButton.setOnClickListener { model.onAttachmentClicked?.accept(model, MNConsumer { file -> model.attachFile(file) }) }
    }

    override fun onPopulateView()
    {
        refreshState()
        model.hintText.takeIf { it != MNString.EMPTY }?.let { binding.inputField.hint = it.get(viewContext) }
        // A draft whose text was set from outside (ConversationDetailInvoker 1) shows in the field on the redraw.
        (model.draft as? DraftComment)?.content?.takeIf { it != binding.inputField.textWithMentionAnchors }?.let {
            binding.inputField.setText(it)
            binding.inputField.setSelection(binding.inputField.length())
        }
        val inserts = model.takePendingInserts()
        if (inserts.isNotEmpty())
        {
            val field = binding.inputField
            val at = field.selectionStart.takeIf { it >= 0 } ?: field.length()
            field.text?.insert(at, inserts)
        }
    }

    override fun onRenderLayout()
    {
        binding.inputField.isEnabled = model.isEnabled
        binding.inputField.setTextColor(MNColor.textPrimaryColor.get(viewContext))
        binding.inputField.setHintTextColor(MNColor.textTertiaryColor.get(viewContext))
        if (model.onAttachmentClicked != null) binding.attachButton.visible() else binding.attachButton.gone()
    }

    /** Shows the draft's attachment (or none) and the upload's progress. */
    fun refreshState()
    {
        val attachment = model.draft.toAttachment()
        attachmentComponent.model.attachment = attachment
        attachmentComponent.model.markDirty()
        if (attachment is EmptyAttachment && !model.draft.isUploadingAsset) binding.attachmentContainer.gone() else binding.attachmentContainer.visible()
        showUploadProgress(model.isUploading)
    }

    fun showUploadProgress(show: Boolean)
    {
        binding.uploadProgress.progress = model.uploadProgress
        if (show) binding.uploadProgress.visible() else binding.uploadProgress.gone()
    }

    fun showVideoControls(show: Boolean)
    {
        if (show) binding.videoControls.visible() else binding.videoControls.gone()
    }

    /** Puts the cursor in the comment field; with [showKeyboard] the keyboard opens too. */
    fun focus(showKeyboard: Boolean = false)
    {
        if (!hasRootView()) return
        val input = binding.inputField
        input.requestFocus()
        input.setSelection(input.text?.length ?: 0)
        if (showKeyboard)
        {
            val imm = input.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.showSoftInput(input, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun toggleMentions(show: Boolean)
    {
        model.onToggleMentions?.accept(show)
    }

    fun toggleHashtags(show: Boolean)
    {
        model.onToggleHashtags?.accept(show)
    }

    /** Shows [adapter]'s suggestions above the bar; null hides them. */
    fun updateSuggestions(adapter: RecyclerView.Adapter<*>?)
    {
        binding.suggestionsRecycler.adapter = adapter
        if (adapter == null || adapter.itemCount == 0) binding.suggestionsRecycler.gone() else binding.suggestionsRecycler.visible()
    }
}
