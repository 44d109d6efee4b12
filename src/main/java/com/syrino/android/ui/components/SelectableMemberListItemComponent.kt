/*
 * Builds a member row in code at init: an avatar, a one-line name and a check box are placed in a
 * row and added to the root of the bound layout. Selection lives in the model. A tap anywhere on
 * the root asks the model to toggle, and populate redraws the avatar, name and check state from
 * the model. Render only sets the name colour.
 */
package com.syrino.android.ui.components

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView

/** Renders a [SelectableMemberListItemModel]: avatar, name and a check box that follows the model. */
class SelectableMemberListItemComponent(model: SelectableMemberListItemModel) :
    BaseComponent<SelectableMemberListItemComponent, SelectableMemberListItemModel>(model) {

    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var name: TextView
    private lateinit var check: CheckBox

    override fun getLayoutResource(): Int = R.layout.component_selectable_member_list_item

    override fun onInitializeLayout(view: View) {
        val root = ComponentSelectableMemberListItemBinding.bind(view).root
        val context = view.context
        val spacing = resolveDimen(R.dimen.margin_16)
        // Multiplying before dividing keeps the half in integer maths: a 25 px icon size gives 37
        // px, where 25 / 2 * 3 would give 36.
        val size = resolveDimen(R.dimen.icon_size_24) * 3 / 2
        avatar = AsyncShapeableImageView(context)
        name = TextView(context).apply { maxLines = 1 }
        // The model owns the state: a tap is passed on and the box redrawn from the model.
        check = CheckBox(context).apply {
            isClickable = false
            isFocusable = false
        }
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(spacing, spacing / 2, spacing, spacing / 2)
            addView(avatar, LinearLayout.LayoutParams(size, size).apply { marginEnd = spacing / 2 })
            // A width of 0 with weight 1 gives the name whatever width the avatar and check box
            // leave, so a long name is cut to its one line instead of pushing the box off the row.
            addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(check)
        }
        root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The model ignores the toggle while it is disabled or busy, and the box shows the new
        // state only once the view is populated again.
        root.setOnClickListener { model.toggleSelected() }
    }

    override fun onRenderLayout() {
        name.setTextColor(resolveColor(R.color.gray_910))
    }

    override fun onPopulateView() {
        avatar.loadImage(model.member.avatarUrl)
        name.text = model.member.fullName
        check.isChecked = model.isSelected
        // The box takes the model's enabled state, so a disabled row looks greyed out.
        check.isEnabled = model.isEnabled
    }
}
