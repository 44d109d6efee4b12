/*
 * Shows a chat message's thumbnail image through a media attachment composite that this component
 * owns. onInitializeLayout attaches the composite to the preview layout's root, sets a placeholder
 * and sends clicks to the model's click action. onPopulateView then sets an image attachment built
 * from the thumbnail URL and marks the composite's model dirty.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.json.AssetData
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ChatThumbnailComponent(model : ChatMessageModel) : BaseComponent<ChatThumbnailComponent, ChatMessageModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentChatThumbnailBinding.bind(rootView) }
    /**
     * There is one composite per component, created with a fresh model when the component is built
     * and reused on every populate.
     */
    private val attachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())


    override val layoutResource: Int
        get() = R.layout.component_chat_thumbnail

    override fun onInitializeLayout(view: View)
    {
        b.attachmentPreviewLayout.root.run {
            attachmentComposite.attachRootView(this)
            attachmentComposite.model.preloadPlaceholderDrawableRes = R.drawable.drawable_photo_placeholder
            // The handler reads model.onClickListener when it is invoked, so a null listener makes
            // the click do nothing.
            attachmentComposite.model.onClickHandler = {
                model.onClickListener?.selectedAction()
            }
        }
    }

    override fun onPopulateView()
    {
        // Each populate builds a new AssetData that holds only the thumbnail URL and wraps it in a
        // new image attachment.
        attachmentComposite.model.attachment = ImageAttachment.create(AssetData().apply {
            assetUrl = model.message.thumbnailUrl
        })
        // The composite's model is flagged as changed only after the new attachment has been set.
        attachmentComposite.model.markDirty()
    }

    override fun onRenderLayout()
    {
    }
}
