/*
 * Builds an avatar header in code inside the component_avatar_header layout: a square avatar
 * beside a column holding a one-line title and a one-line subtitle. Rendering sets the text
 * colours. Populating fills the views from the model, hiding the avatar or the subtitle when
 * blank. A tap anywhere on the root is passed to the model.
 */
package com.syrino.android.ui.components.headers

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView

/** Renders an [AvatarHeaderModel]: the avatar beside the title and subtitle; a tap goes to the model. */
class AvatarHeaderComponent(model: AvatarHeaderModel) : BaseComponent<AvatarHeaderComponent, AvatarHeaderModel>(model) {

    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView

    override fun getLayoutResource(): Int = R.layout.component_avatar_header

    override fun onInitializeLayout(view: View) {
        val root = ComponentAvatarHeaderBinding.bind(view).root
        val context = view.context
        // The avatar is square, twice the icon_size_24 dimension in pixels.
        val size = resolveDimen(R.dimen.icon_size_24) * 2
        val spacing = resolveDimen(R.dimen.margin_16)
        avatar = AsyncShapeableImageView(context)
        title = TextView(context).apply {
            setTextAppearance(R.style.H2_Bold)
            maxLines = 1
        }
        subtitle = TextView(context).apply { maxLines = 1 }
        val lines = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(subtitle)
        }
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Half the horizontal spacing goes above and below.
            setPadding(spacing, spacing / 2, spacing, spacing / 2)
            addView(avatar, LinearLayout.LayoutParams(size, size).apply { marginEnd = spacing / 2 })
            // Width 0 with weight 1 gives the text column all the width the avatar leaves, so long
            // text is cut at one line instead of widening the row.
            addView(lines, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Set once on the whole root, so a tap anywhere in the header reaches the model.
        root.setOnClickListener { model.signalHeaderClick() }
    }

    override fun onRenderLayout() {
        title.setTextColor(resolveColor(R.color.gray_290))
        subtitle.setTextColor(resolveColor(R.color.gray_910))
    }

    override fun onPopulateView() {
        avatar.visible(model.avatarUrl.isNotBlank())
        // An image is loaded only for a non-blank URL, and the model decides whether it is round.
        if (model.avatarUrl.isNotBlank()) avatar.loadImage(model.avatarUrl, model.isAvatarRound)
        title.text = model.title.get(this)
        subtitle.text = model.subtitle.get(this)
        // The title always shows, even when blank; only the subtitle hides.
        subtitle.visible(model.subtitle.isNotBlank())
    }

    companion object {
        @JvmStatic
        fun create(model: AvatarHeaderModel): AvatarHeaderComponent = AvatarHeaderComponent(model)
    }
}
