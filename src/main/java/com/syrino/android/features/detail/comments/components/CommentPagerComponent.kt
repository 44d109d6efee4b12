/*
 * Renders a paging row for a comment thread: a label, a count badge and a spinner, all set from a
 * CommentPagerModel. onPopulateView picks the label text and badge value. onRenderLayout sets
 * alignment, margins and colors from the model's depth and style. onShowSpinner swaps the label
 * and badge for the spinner while busy.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import android.widget.RelativeLayout
import com.syrino.android.R
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.removeRelativeLayoutRule
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

class CommentPagerComponent(model: CommentPagerModel) :
    BaseComponent<CommentPagerComponent, CommentPagerModel>(model) {
    /**
     * The binding comes from the AutoComponentViewBinding delegate, which is given this component
     * and a lambda that binds the supplied view to ComponentCommentPagerBinding.
     */
    val binding: ComponentCommentPagerBinding by AutoComponentViewBinding(this) {
        ComponentCommentPagerBinding.bind(it)
    }

    override val layoutResource: Int
        get() = R.layout.component_comment_pager

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
        // The label depends on two things. Depth 0 means top-level comments and any other depth
        // means replies; direction NEXT picks the "more" string and any other direction picks the
        // "previous" string. For example, depth 2 with NEXT shows more_replies.
        binding.pagerText.setText(
            if (model.depth == 0) {
                iff(model.direction == PaginationDirection.NEXT, R.string.more_comments, R.string.previous_comments)
            } else {
                iff(model.direction == PaginationDirection.NEXT, R.string.more_replies, R.string.previous_replies)
            }
        )
        // The badge shows the count as shortened by the model's friendlyCount, not the raw
        // integer.
        binding.pagerBadge.text = model.friendlyCount
    }

    override fun onRenderLayout() {
        // Both branches set the centering rule and margins explicitly, so a view rendered at depth
        // 0 and later at a nested depth does not keep the centering or the keyline_3 margins.
        if (model.depth == 0) {
            binding.pagerLayout.addRelativeLayoutRule(RelativeLayout.CENTER_HORIZONTAL)
            binding.pagerLayout.setMarginsRes(R.dimen.keyline_3)
        } else {
            binding.pagerLayout.removeRelativeLayoutRule(RelativeLayout.CENTER_HORIZONTAL)
            binding.pagerLayout.setMarginsRes(R.dimen.keyline_4)
        }

        // LIGHT, and any style other than DARK or THEME, falls through to the else branch.
        when (model.style) {
            ContrastStyle.DARK -> {
                binding.pagerText.setTextColorRes(ifDarkLight(R.color.text_primary, R.color.text_inverted))
                binding.pagerBadge.setTextColorRes(ifDarkLight(R.color.text_primary_light_only, R.color.text_inverted))

                ColorPainter.paintBackground(binding.pagerLayout, ifDarkLight(R.color.background_light, R.color.text_inverted))
                ColorPainter.paintBackground(binding.pagerBadge, ifDarkLight(R.color.text_primary, R.color.text_inverted))
                binding.pagerSpinner.setColor(SpinnerView.Color.LIGHT)
            }
            // THEME colors come from themeContext rather than color resources. isButtonColorLight
            // chooses the badge text color and a DARK or LIGHT spinner so they contrast with the
            // button color.
            ContrastStyle.THEME -> {
                binding.pagerText.setTextColor(themeContext.textOnButtonColor)
                binding.pagerBadge.setTextColorRes(if (themeContext.isButtonColorLight) R.color.text_primary else R.color.text_on_light_background)

                // The layout background uses a light-transparency variant of textOnButtonColor,
                // while the badge uses the color unchanged. Both are passed as resolved ints
                // through paintBackgroundInt.
                ColorPainter.paintBackgroundInt(binding.pagerLayout, themeContext.textOnButtonColor.toLightBackgroundTransparency().get(binding.pagerLayout))
                ColorPainter.paintBackgroundInt(binding.pagerBadge, themeContext.textOnButtonColor.get(binding.pagerBadge))
                binding.pagerSpinner.setColor(if (themeContext.isButtonColorLight) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT)
            }
            else -> {
                binding.pagerText.setTextColorRes(ifDarkLight(R.color.text_primary_dark_only, R.color.text_inverted))
                binding.pagerBadge.setTextColorRes(ifDarkLight(R.color.text_primary, R.color.text_primary))

                ColorPainter.paintBackground(binding.pagerLayout, ifDarkLight(R.color.state_pressed, R.color.state_pressed_light_only))
                ColorPainter.paintBackground(binding.pagerBadge, ifDarkLight(R.color.text_primary_light_only, R.color.text_inverted))
                binding.pagerSpinner.setColor(SpinnerView.Color.DARK)
            }
        }
    }

    /**
     * The spinner and the text are toggled in opposite directions. busy true shows the spinner and
     * hides the badge and label; false reverses this.
     */
    override fun onShowSpinner(busy: Boolean) {
        binding.pagerSpinner.visible(busy)
        binding.pagerBadge.hidden(busy)
        binding.pagerText.hidden(busy)
    }
}
