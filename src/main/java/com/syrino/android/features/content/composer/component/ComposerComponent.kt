package com.syrino.android.features.content.composer.component

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.composer.handlers.ComposerActionRunner
import app.composer.handlers.ComposerConsumer
import app.calnorex.MultiClickListener
import com.linkedin.android.spyglass.tokenization.QueryToken
import androidx.core.text.HtmlCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

/**
 * The post composer's text area: what is typed goes into the model's draft (mentions as
 * anchors), a counter shows once the text nears its limit, and a spinner shows while a link in
 * the text is being looked up.
 */
class ComposerComponent(model: ComposerComponentModel) :
    BaseComponent<ComposerComponent, ComposerComponentModel>(model)
{
    override val layoutResource: Int
        get() = R.layout.composer_component

    @get:JvmName("binding")
    val binding: ComposerComponentBinding by AutoComponentViewBinding(this) { ComposerComponentBinding.bind(rootView) }

    fun getBinding(): ComposerComponentBinding = binding

    /** Where uploads and lookups started from the composer run; the current screen by default. */
    var subscriptionContext: SubscriptionHandler = FragmentNavigator.subscriptionHandler

    /** True while the composer itself sets the text, so the edit is not taken as typing. */
    var suppressContentUpdates: Boolean = false

    /** The preview of the post's attachment or of the link found in its text, under the text. */
    val attachmentComponent = MediaAttachmentComposite(MediaAttachmentModel())

    /**
     * Under a photo's or a video's preview: takes the attachment off the post (ComposerActionRunner
     * 3); a link's or a file's view has its own remove button that runs the same.
     */
    private lateinit var removeAttachmentButton: ImageView

    /** Under a video: its captions on or off (ComposerConsumer 1 sets the draft's flag). */
    val captionsSwitch = SwitchComponent(SwitchModel().setOnToggleHandler(MNConsumer { ComposerConsumer(this, 1).accept(it.isToggled) }))

    override fun onInitializeLayout(view: View)
    {
        (view as ViewGroup).addView(attachmentComponent.createView(LayoutInflater.from(view.context), view))
        attachmentComponent.rootView.gone()
        attachmentComponent.model.onRemoveHandler = ComposerActionRunner(this, 3)
        removeAttachmentButton = ImageView(view.context).apply {
            setImageResource(R.drawable.ic_remove)
            contentDescription = view.context.getString(R.string.s5_post_remove_attachment)
            setOnClickListener { ComposerActionRunner(this@ComposerComponent, 3).run() }
        }
        view.addView(removeAttachmentButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        removeAttachmentButton.gone()
        view.addView(captionsSwitch.createView(LayoutInflater.from(view.context), view))
        captionsSwitch.model.setTitle(view.context.getString(R.string.s5_post_video_captions))
        captionsSwitch.rootView.gone()
        // A tap in the text (MultiClickListener 17) lists the members for the mention at the cursor, or hides them.
        binding.contentEditText.setOnClickListener(MultiClickListener(binding.contentEditText, this, 17))
        binding.contentEditText.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable)
            {
                if (suppressContentUpdates) return
                // ComposerConsumer kind 4: the draft takes the text; the length counter; a link in it is looked up.
                ComposerConsumer(this@ComposerComponent, 4).accept(s)
                model.onTextEdited?.run()
            }
        })
    }

    override fun onPopulateView()
    {
        showInputLimit(binding.contentEditText.length())
        // An uploaded photo (ComposerAction kind 1 redraws once it is in) shows under the text.
        val attachment = model.draftPost.toAttachment()
        if (attachment !is EmptyAttachment)
        {
            attachmentComponent.model.setAttachment(attachment).markDirty()
            attachmentComponent.rootView.visible()
            removeAttachmentButton.visible(attachment !is FileAttachment)
        }
        else if (model.draftPost.embeddedLink.isEmpty())
        {
            // Nothing attached and no link preview: a stale preview goes.
            attachmentComponent.model.setAttachment(attachment).markDirty()
            attachmentComponent.rootView.gone()
            removeAttachmentButton.gone()
        }
        captionsSwitch.model.setToggled(model.draftPost.captionsEnabled).markDirty()
        captionsSwitch.rootView.visible(model.draftPost.hasAnyVideo)
    }

    override fun onRenderLayout()
    {
        binding.contentEditText.isEnabled = model.isEnabled
        binding.contentEditText.setTextColor(MNColor.textPrimaryColor.get(viewContext))
        binding.contentEditText.setHintTextColor(MNColor.textTertiaryColor.get(viewContext))
    }

    private fun showInputLimit(length: Int)
    {
        val counter = binding.contentInputLimit
        if (model.showInputLimit)
        {
            counter.setText((model.inputLimit - length).toString())
            counter.visible()
        }
        else
        {
            counter.gone()
        }
    }

    /** Shows the draft's text again (e.g. after the draft was replaced), without re-reading it. */
    fun refresh()
    {
        suppressContentUpdates = true
        try
        {
            // The draft holds HTML (mentions and hashtags as anchors): the field shows its text.
            binding.contentEditText.setText(HtmlCompat.fromHtml(model.draftPost.content.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
        finally
        {
            suppressContentUpdates = false
        }
        renderAndPopulate()
    }

    /** The link in the text was resolved: its preview shows as the post's attachment. */
    fun showLinkPreview()
    {
        val link = model.draftPost.embeddedLink
        if (link.isEmpty()) return
        attachmentComponent.model.setAttachment(ExternalLinkAttachment(link)).markDirty()
        attachmentComponent.rootView.visible()
    }

    /**
     * Takes the attachment (uploaded file, video or link preview) off the post; a link taken off
     * is not looked up again.
     */
    fun removeAttachment()
    {
        model.draftPost.apply {
            embeddedLink = EmbeddedLinkData()
            asset = AssetData()
            videoAsset = VideoAssetData()
            pendingFile = FileInfo.empty
            isUploadingAsset = false
            if (hasPendingLink) hasResolvedLink = true
            refreshDirtyState()
        }
        attachmentComponent.model.setAttachment(EmptyAttachment()).markDirty()
        attachmentComponent.rootView.gone()
        removeAttachmentButton.gone()
    }

    /** A mention was added or removed: the draft takes the text with its anchors again. */
    fun onMentionChanged()
    {
        if (suppressContentUpdates) return
        model.draftPost.updateContent(binding.contentEditText.textWithMentionAnchors)
    }

    /** Shows or hides the member suggestions for the token being typed. */
    fun refreshMentionSuggestions()
    {
        // The token at the cursor, which a tap may have moved.
        model.draftPost.suggestionsQuery = binding.contentEditText.getQueryTokenIfValid() ?: QueryToken("")
        val show = model.isQueryTokenAtMention
        Timber.v("Mention suggestions ${if (show) "shown" else "hidden"} for '${model.draftPost.suggestionsQuery.tokenString}'")
        model.onToggleMentions?.accept(show)
    }

    /** Shows or hides the hashtag suggestions. */
    fun toggleHashtags(show: Boolean)
    {
        model.hashtagsToggled = show
        model.onToggleHashtags?.accept(show)
    }
}
