/*
 * Renders a row of tinted, equally sized icons from an IconGroupModel, rebuilding the row's image
 * views on each render. Size and color live on the component, and each of their setters triggers a
 * fresh render. The click listener is only stored and looked up later. The root view takes no
 * clicks; instead each icon gets its own listener carrying its resource id and position.
 */
package com.syrino.android.ui.components

import app.ui.bindings.IconGroupClickListener
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.databinding.ComponentIconGroupBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class IconGroupComponent(model: IconGroupModel) : BaseComponent<IconGroupComponent, IconGroupModel>(model) {
    private val viewBinding = AutoComponentViewBinding(this) { ComponentIconGroupBinding.bind(rootView) }

    override val layoutResource = R.layout.component_icon_group

    val binding: ComponentIconGroupBinding get() = viewBinding.getValue(this, this::binding)

    /**
     * Defaults used until setSize or setColor is called: SIZE_25 and WHITE.
     */
    private var size = Size.SIZE_25
    private var color = Color.WHITE
    
    private var iconClickListener: MNTriConsumer<IconGroupComponent, Int, Int>? = null

    override fun onInitializeLayout(view: View) {
        // Taps on the group's background go nowhere; only the icons built in onRenderLayout
        // respond.
        this.detachRootViewClickListener()
    }
    
    override fun onPopulateView() {}

    override fun onRenderLayout() {
        // With no icons nothing runs, so views from an earlier render are not removed.
        if (model.hasIcons()) {
            // The chosen Size's dimension becomes both width and height of every icon, so icons
            // are square.
            val size = resolveDimen(this.size.sizeResId)
            // One icon gets no margin; with three, all three get the margin, the outer ones
            // included.
            val hasMoreThanOneIcon = model.iconCount > 1

            // Clearing first keeps repeated renders, such as those from setSize and setColor, from
            // stacking duplicate icons.
            binding.iconGroup.removeAllViews()

            model.iconsResIds.forEachIndexed { index, iconId ->
                val imageView = ImageView(binding.iconGroup.context)
                imageView.setImageResource(iconId)
                ColorPainter.paint(imageView, color.colorResId)
                imageView.layoutParams =
                    LinearLayout.LayoutParams(size, size)
                if (hasMoreThanOneIcon) {
                    // Space icons apart only when there is more than one
                    imageView.setMarginsRes(R.dimen.spacing_medium_large)
                }

                // The listener is read at click time, so one set after rendering still applies. It
                // receives the icon's resource id and its position; the second icon reports index
                // 1. A disabled group takes no clicks (IconGroupClickListener).
                imageView.setOnClickListener(IconGroupClickListener(this, iconId, index))

                binding.iconGroup.addView(imageView)
                binding.iconGroup.gravity = model.iconGravity
            }
        }
    }

    fun setSize(size: Size): IconGroupComponent {
        this.size = size
        // Re-rendering applies the new size to icons already shown; setColor does the same for the
        // tint.
        renderLayout()
        return this
    }

    fun setColor(color: Color): IconGroupComponent {
        this.color = color
        renderLayout()
        return this
    }

    fun setIconClickListener(handler: MNTriConsumer<IconGroupComponent, Int, Int>?): IconGroupComponent {
        this.iconClickListener = handler
        return this
    }

    fun getIconClickListener(): MNTriConsumer<IconGroupComponent, Int, Int>? = iconClickListener

    enum class Size(@DimenRes val sizeResId: Int) {
        SIZE_16(R.dimen.icon_16),
        /**
         * SIZE_20 shares its dimension with the margin used between icons.
         */
        SIZE_20(R.dimen.spacing_medium_large),
        SIZE_25(R.dimen.icon_button_size),
        SIZE_32(R.dimen.icon_size_32);
    }

    enum class Color(@ColorRes val colorResId: Int) {
        WHITE(R.color.white),
        GREY_4(R.color.grey_4),
        DEFAULT(R.color.default_color);
    }
    
}
