/*
 * Full-size poll link attachment component. It inflates its layout, sends any tap on the root to
 * the model's call-to-action callback, and hands the whole model to the embedded link view to fill
 * in. All field filling is left to that embedded view.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class PollLinkAttachmentDefaultComponent(
    model: PollLinkAttachmentModel
) : BaseComponent<PollLinkAttachmentDefaultComponent, PollLinkAttachmentModel>(model) {

    val binding: ComponentPollLinkAttachmentBinding by AutoComponentViewBinding(this) {
        ComponentPollLinkAttachmentBinding.bind(it)
    }

    override fun getLayoutResource(): Int = R.layout.component_poll_link_attachment

    override fun onInitializeLayout(view: View) {
        // model.callbacks is read on each tap, not when the listener is set, so the callbacks in
        // place at tap time are the ones called.
        val onTap = { model.callbacks.onCTATapped() }
        binding.root.setOnClickListener { onTap() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithPollLinkAttachment(model)
    }

    override fun onRenderLayout() {}

}
