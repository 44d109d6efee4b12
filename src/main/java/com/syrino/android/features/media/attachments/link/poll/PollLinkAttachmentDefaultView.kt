/*
 * Full-size poll link view that inflates its layout into itself and styles the background and
 * call-to-action button once, at construction. It implements PollLinkAttachmentView with setters
 * for the question text, the remove button, the background tint and the tag badge.
 */
package com.syrino.android.features.media.attachments.link.poll

import app.listeners.AttachmentClickListener
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedPollLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel

class PollLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), PollLinkAttachmentView {

    /**
     * inflate attaches the layout under this view and returns it, so the binding resolves its
     * children inside this view.
     */
    private val binding: EmbeddedPollLinkViewLayoutBinding = EmbeddedPollLinkViewLayoutBinding.bind(
        inflate(
            context,
            R.layout.embedded_poll_link_view_layout,
            this
        )
    )
    
    init {
        with(binding) {
            linkBackground.setRounding(CornerRadius.topOnlyDp(R.dimen.radius_extra_large))
            // The theme comes from Network.current() once, during init, so a later change of the
            // current network does not restyle this button.
            linkButton.setButtonModel(
                ButtonViewModel.asFill(
                    text = MNString.fromStringRes(R.string.cta_see_results_and_vote),
                    size = ButtonSize.TINY,
                    theme = Network.current().theme,
                )
            )
        }
    }

    override fun setQuestion(text: String) { binding.linkQuestion.text = text }
    /**
     * Each call replaces the remove button's click listener; onClose may be null.
     */
    override fun setOnRemoveListener(onClose: MNAction?) = binding.linkRemoveButton.setOnClickListener(AttachmentClickListener(12, onClose))
    override fun toggleRemoveLink(show: Boolean) = binding.linkRemoveButton.visible(show)
    /**
     * The tag theme's button color is resolved against this view and set as a single-color tint
     * list, so every state of the background shows that color.
     */
    override fun setBackgroundColor(spaceTag: Tag) { binding.linkBackground.backgroundTintList = ColorStateList.valueOf(spaceTag.theme.buttonColor.get(this)) }
    /**
     * Uses a SMALL badge, where the small view uses TINY.
     */
    override fun setBadge(tag: Tag) = binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag, ContrastStyle.LIGHT, BadgeSize.SMALL))
}
