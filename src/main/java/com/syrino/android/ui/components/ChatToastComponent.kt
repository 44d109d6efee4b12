/*
 * Inflates its layout, then adds in code a padded row to the layout's root: an avatar and two
 * stacked one-line texts. Taps on the root go to the model. Rendering colours the two texts.
 * Populating loads the avatar only for a non-blank URL and writes the title and message. The views
 * are created in onInitializeLayout, so render and populate can only run after it.
 */
package com.syrino.android.ui.components

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView

/** Renders a [ChatToastModel]: avatar, sender and a one-line message; a tap goes to the model. */
class ChatToastComponent(model: ChatToastModel) : BaseComponent<ChatToastComponent, ChatToastModel>(model) {

    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var title: TextView
    private lateinit var message: TextView

    override fun getLayoutResource(): Int = R.layout.component_chat_toast

    override fun onInitializeLayout(view: View) {
        val root = ComponentChatToastBinding.bind(view).root
        val context = view.context
        val spacing = resolveDimen(R.dimen.margin_16)
        // The avatar side is one and a half times icon_size_24, in integer maths: 24px gives 36px,
        // and 25px gives 37px (75 / 2).
        val size = resolveDimen(R.dimen.icon_size_24) * 3 / 2
        avatar = AsyncShapeableImageView(context)
        title = TextView(context).apply {
            setTextAppearance(R.style.Body1_SemiBold)
            maxLines = 1
        }
        message = TextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        val lines = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(message)
        }
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Full spacing at the sides and half at the top and bottom. If margin_16 resolved to
            // 32px, that is 32px left and right and 16px top and bottom.
            setPadding(spacing, spacing / 2, spacing, spacing / 2)
            addView(avatar, LinearLayout.LayoutParams(size, size).apply { marginEnd = spacing / 2 })
            // Weight 1 with zero width gives the texts the rest of the row, so the message's END
            // ellipsis cuts at the row's edge.
            addView(lines, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Goes to the model's onComponentClicked, which runs onToastClick only while the model is
        // enabled.
        root.setOnClickListener { model.onComponentClicked() }
    }

    override fun onRenderLayout() {
        title.setTextColor(resolveColor(R.color.gray_290))
        message.setTextColor(resolveColor(R.color.gray_910))
    }

    override fun onPopulateView() {
        // A blank URL hides the avatar and makes no loadImage call.
        avatar.visible(model.avatarUrl.isNotBlank())
        if (model.avatarUrl.isNotBlank()) avatar.loadImage(model.avatarUrl)
        // Title and message are resolved anew on every populate.
        title.text = model.title.get(this)
        message.text = model.message.get(this)
    }
}
