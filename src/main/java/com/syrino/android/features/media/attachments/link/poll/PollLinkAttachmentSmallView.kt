/*
 * Compact poll link view that inflates its own layout and applies left-side rounding and an
 * outline vote button once, in init. It implements the same PollLinkAttachmentView setters as the
 * default view, but with a TINY badge.
 */
package com.syrino.android.features.media.attachments.link.poll

import app.listeners.AttachmentClickListener
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedPollLinkSmallViewLayoutBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel

class PollLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), PollLinkAttachmentView {

    /**
     * inflate places the layout inside this view and returns it, so the binding finds its children
     * here.
     */
    private val binding: EmbeddedPollLinkSmallViewLayoutBinding = EmbeddedPollLinkSmallViewLayoutBinding.bind(
        inflate(
            context,
            R.layout.embedded_poll_link_small_view_layout,
            this
        )
    )
    
    init {
        with(binding) {
            // Uses CornerRadius.leftOnlyRes with the large radius, unlike the default view's
            // top-only, extra-large rounding.
            linkBackground.setRounding(CornerRadius.leftOnlyRes(R.dimen.radius_large))
            linkButton.setButtonModel(
                ButtonViewModel.asOutline(
                    text = MNString.fromStringRes(R.string.cta_vote),
                    size = ButtonSize.TINY,
                    strokeColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                    textColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                    bgColor = MNColor.black_alpha0,
                )
            )
        }
    }
    
    override fun setQuestion(text: String) { binding.linkQuestion.text = text }
    /**
     * Passes 13 to AttachmentClickListener, where the default view passes 12; each call replaces
     * the earlier listener.
     */
    override fun setOnRemoveListener(onClose: MNAction?) = binding.linkRemoveButton.setOnClickListener(AttachmentClickListener(13, onClose))
    override fun toggleRemoveLink(show: Boolean) = binding.linkRemoveButton.visible(show)
    /**
     * The tag theme's button color is resolved against this view and applied as a one-color tint
     * list.
     */
    override fun setBackgroundColor(spaceTag: Tag) { binding.linkBackground.backgroundTintList = ColorStateList.valueOf(spaceTag.theme.buttonColor.get(this)) }
    /**
     * Badge uses LIGHT contrast at TINY size.
     */
    override fun setBadge(tag: Tag) = binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag, ContrastStyle.LIGHT, BadgeSize.TINY))
}
