/*
 * Binds a StackedAvatarModel to a stacked avatar view in two passes. Populate hands the view the
 * avatar list, the item counts and an optional leading avatar. Render applies gravity, size,
 * spacing, layout, mirroring, shape and an optional separator icon color. Horizontal alignment is
 * stored on the component itself through the fluent setter and is read only at render time.
 */
package com.syrino.android.features.content.shared

import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent

class StackedAvatarComponent(model: StackedAvatarModel) :
    BaseComponent<StackedAvatarComponent, StackedAvatarModel>(model),
    HorizontalAlignableComponent<StackedAvatarComponent> {

    private val binding by AutoComponentViewBinding(this) {
        ComponentStackedAvatarBinding.bind(rootView)
    }

    /**
     * Defaults to 0, which the render step maps to left gravity.
     */
    internal var horizontalAlignment: Int = 0

    override fun getLayoutResource(): Int = R.layout.component_stacked_avatar

    /**
     * Returns this so the call can be chained; the stored value is only read in onRenderLayout.
     */
    override fun setHorizontalAlignment(alignment: Int): StackedAvatarComponent {
        horizontalAlignment = alignment
        return this
    }

    override fun onInitializeLayout(view: View) {
        //        Nothing to do
    }

    override fun onPopulateView() {
        with(binding.stackedAvatar) {
            setMaxItemCount(model.getMaxItemCount())
            setOriginalAvatarCount(model.getOriginalAvatarCount())
            setAvatars(model.getAvatars())
            model.getLeadingAvatar()
                ?.let {
                    // An invalid leading avatar is skipped, and because the when has no else
                    // branch, any subtype other than the three matched below loads nothing.
                    if (it.isValid()) {
                        when (it) {
                            is AvatarUrlItem -> loadLeadingAvatar(it.avatarUrl)
                            is AvatarDrawableResItem -> loadLeadingAvatar(
                                it.avatarDrawableRes,
                                it.tintColor)
                            is AvatarBitmapItem -> loadLeadingAvatar(it.avatarBitmap)
                        }
                    }
                }
        }
    }

    override fun onRenderLayout() {
        val stackedAvatarView = binding.stackedAvatar
        // Alignment 1 centers, 2 aligns right, anything else aligns left
        stackedAvatarView.setLayoutParamsGravity(
            when (horizontalAlignment) {
                1 -> Gravity.CENTER
                2 -> Gravity.RIGHT
                else -> Gravity.LEFT
            })
        stackedAvatarView.setSize(model.getSize())
        stackedAvatarView.setSpacing(model.getSpacing())
        stackedAvatarView.setLayout(model.layout)
        stackedAvatarView.setMirrorLayout(model.getMirrorLayout())
        stackedAvatarView.shape = model.getShape()
        // The separator color is only pushed when the model's color is non-empty; otherwise the
        // view keeps whatever separator color it already has.
        if (model.getSeparatorIconColor()
                .isNotEmpty()
        ) {
            stackedAvatarView.setSeparatorIconColor(model.getSeparatorIconColor()
                .get(stackedAvatarView))
        }
    }

}
