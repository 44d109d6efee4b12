package com.syrino.android.features.content.shared

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.bindings3.MemberListClickListener
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.IconView
import kotlin.reflect.KProperty

/**
 * A row of a member list: avatar, name, a follow / following button ([MemberListClickListener]
 * mode 1 toggles the follow) and a more button for the member's options (mode 0). Only one follow
 * request runs at a time ([followRequestPending]).
 */
class MemberListComponent(model: MemberListModel) : BaseComponent<MemberListComponent, MemberListModel>(model) {

    val binding: ComponentMemberListItemBinding by lazy { ComponentMemberListItemBinding.bind(rootView) }

    /** Set while a follow or unfollow request runs; taps on the follow button wait for it. */
    @JvmField
    var followRequestPending: Boolean = false

    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var name: TextView
    private lateinit var follow: TextView
    private lateinit var more: IconView

    override fun getLayoutResource(): Int = R.layout.component_member_list_item

    override fun onInitializeLayout(view: View) {
        val context = view.context
        val spacing = resolveDimen(R.dimen.margin_16)
        val size = resolveDimen(R.dimen.icon_size_24) * 3 / 2
        avatar = AsyncShapeableImageView(context)
        name = TextView(context).apply { maxLines = 1 }
        follow = TextView(context).apply {
            setTextAppearance(R.style.Body1_SemiBold)
            setPadding(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
        }
        more = IconView(context).apply { setImageResource(R.drawable.ic_more_menu) }
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(spacing, spacing / 2, spacing, spacing / 2)
            addView(avatar, LinearLayout.LayoutParams(size, size).apply { marginEnd = spacing / 2 })
            addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(follow)
            addView(more, LinearLayout.LayoutParams(resolveDimen(R.dimen.icon_size_24), resolveDimen(R.dimen.icon_size_24)))
        }
        binding.root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onRenderLayout() {
        name.setTextColor(resolveColor(R.color.gray_910))
        follow.setTextColor(resolveColor(R.color.gray_910))
    }

    override fun onPopulateView() {
        val member = model.member
        avatar.loadImage(member.avatarUrl)
        name.text = member.fullName
        val isMe = User.hasCurrent() && User.current().id == member.id
        follow.visible(!isMe)
        val followed = User.hasCurrent() && User.current().hasFollowedMember(member)
        follow.setText(if (followed) R.string.member_list_following else R.string.profile_follow)
        follow.setOnClickListener(MemberListClickListener(this, member))
        more.setOnClickListener(MemberListClickListener(member, this))
    }

    /** Redraws the row from the model (e.g. after the member's private-chat setting changed). */
    fun updateViews() {
        renderAndPopulate()
    }

    companion object {
        /** The delegated properties of the component, for the click and refresh callbacks. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(MemberListComponent::binding)
    }
}
