/*
 * Renders one reply row from a CommentReplyModel: an avatar loaded from avatarUrl, the reply text,
 * and an indentation strip. onPopulateView fills in the content and shows the strip only for
 * nested replies. onRenderLayout colors the strip, the text and the text background according to
 * the model's style, with the text background also depending on depth.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class CommentReplyComponent(model: CommentReplyModel) :
    BaseComponent<CommentReplyComponent, CommentReplyModel>(model) {
    val binding: ComponentCommentReplyBinding by AutoComponentViewBinding(this) {
        ComponentCommentReplyBinding.bind(it)
    }

    override val layoutResource: Int
        get() = R.layout.component_comment_reply

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
        binding.replyAvatar.load(model.avatarUrl)
        binding.replyText.text = model.text
        // A depth of 0 hides the indentation strip; any other depth, including a negative one,
        // shows it.
        binding.indentation.visible(model.depth != 0)
    }

    override fun onRenderLayout() {
        // In every style the text background is chosen by depth. Depth 0 gets
        // reply_background_top_level. Nested replies get reply_background_dark under DARK and
        // THEME, and state_pressed_light_only otherwise.
        when (model.style) {
            ContrastStyle.DARK -> {
                binding.indentation.setBackgroundColorRes(ifDarkLight(R.color.indentation_dark, R.color.text_inverted))
                binding.replyText.setTextColorRes(ifDarkLight(R.color.text_primary, R.color.text_inverted))
                ColorPainter.paintBackground(binding.replyText, iff(model.depth == 0, R.color.reply_background_top_level, R.color.reply_background_dark))
            }
            ContrastStyle.THEME -> {
                // The strip uses a half-transparent copy of textOnButtonColor, while the text
                // below uses the same color unchanged.
                binding.indentation.setBackgroundColor(themeContext.textOnButtonColor.toHalfTransparent())
                binding.replyText.setTextColor(themeContext.textOnButtonColor)
                ColorPainter.paintBackground(binding.replyText, iff(model.depth == 0, R.color.reply_background_top_level, R.color.reply_background_dark))
            }
            else -> {
                binding.indentation.setBackgroundColorRes(ifDarkLight(R.color.indentation_light, R.color.text_inverted))
                binding.replyText.setTextColorRes(ifDarkLight(R.color.text_primary_dark_only, R.color.text_inverted))
                ColorPainter.paintBackground(binding.replyText, iff(model.depth == 0, R.color.reply_background_top_level, R.color.state_pressed_light_only))
            }
        }
    }
}
