/*
 * Compact poll link attachment component, wired like the default one but bound to the small
 * layout. Root taps go to the model's call-to-action callback, and the model is handed to the
 * embedded link view to fill in.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class PollLinkAttachmentSmallComponent(
    model: PollLinkAttachmentModel
) : BaseComponent<PollLinkAttachmentSmallComponent, PollLinkAttachmentModel>(model) {

    val binding: ComponentPollLinkSmallAttachmentBinding by AutoComponentViewBinding(this) {
        ComponentPollLinkSmallAttachmentBinding.bind(it)
    }

    override fun getLayoutResource(): Int = R.layout.component_poll_link_small_attachment

    override fun onInitializeLayout(view: View) {
        // The callback is looked up from the model at tap time, so it always follows the model's
        // current callbacks.
        val onTap = { model.callbacks.onCTATapped() }
        binding.root.setOnClickListener { onTap() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithPollLinkAttachment(model)
    }

    override fun onRenderLayout() {}
}
