package com.syrino.android.features.calnorex.components

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView
import java.io.Serializable

/** A member picked in the members explorer, with what they have in common with the viewer once it is known. */
class AvatarDetail(val member: MemberData) : Serializable
{
    /** What the member shares with the viewer; blank until the similarities request answers. */
    var similarities: String = ""

    val hasSimilarities: Boolean
        get() = similarities.isNotBlank()
}

class AvatarDetailModel : BaseComponentModel<AvatarDetailModel>()
{
    var avatar: AvatarDetail = AvatarDetail(MemberData())
        private set

    fun setAvatar(member: MemberData): AvatarDetailModel = apply { avatar = AvatarDetail(member) }

    /** The space whose referral link the card's invite button shares (the network by default). */
    var owningSpace: OwnableSpace = Network.current()

    /** Logged when the invite button shares the link; none is logged when null. */
    var inviteButtonShareAnalyticsEventModel: ClickAnalyticsEventModel? = null
}

/**
 * The detail card of the member picked in the members explorer: their name, then what they have in
 * common with the viewer, with a spinner until that is known. The layout is an empty frame; the
 * card's views are built into it once.
 */
class AvatarDetailComponent(model: AvatarDetailModel) : BaseComponent<AvatarDetailComponent, AvatarDetailModel>(model)
{
    private lateinit var nameText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var spinner: SpinnerView

    override val layoutResource: Int
        get() = R.layout.component_avatar_detail

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        nameText = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f) }
        descriptionText = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f) }
        spinner = SpinnerView(context)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameText)
            addView(descriptionText)
            addView(spinner)
        }
        (view as android.view.ViewGroup).addView(column)
    }

    override fun onPopulateView()
    {
        val avatar = model.avatar
        nameText.text = avatar.member.fullName
        descriptionText.text = avatar.similarities
        descriptionText.visibility = if (avatar.hasSimilarities) View.VISIBLE else View.GONE
        spinner.visibility = if (avatar.hasSimilarities) View.GONE else View.VISIBLE
    }

    override fun onRenderLayout() = Unit
}
