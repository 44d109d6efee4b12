package com.syrino.android.features.calnorex.components

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.AsyncShapeableImageView

/** The members of the members explorer, and the one picked (a placeholder member for "anyone"). */
class CalnoRexComponentModel : BaseComponentModel<CalnoRexComponentModel>()
{
    /** The members shown, as the server ranks them; empty until loaded. */
    var peopleList: List<MemberData> = emptyList()

    /** The member picked; an empty member when none is. */
    var selectedAvatar: MemberData = MemberData()
}

/**
 * The members explorer: a row of the avatars of [CalnoRexComponentModel.peopleList], the picked one
 * ([CalnoRexComponentModel.selectedAvatar]) at full opacity and named under the row. Picking is
 * done by the explorer's click handlers (billing.ActionDispatcher 2 for an avatar,
 * calnorex.MultiClickListener 1 for the placeholder), which set the selection and mark the model
 * dirty.
 */
class CalnoRexComponent(model: CalnoRexComponentModel) : BaseComponent<CalnoRexComponent, CalnoRexComponentModel>(model)
{
    private lateinit var avatarRow: LinearLayout
    private lateinit var selectedName: TextView

    override val layoutResource: Int
        get() = R.layout.component_people_graph

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        avatarRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        selectedName = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(HorizontalScrollView(context).apply { addView(avatarRow) })
            addView(selectedName)
        }
        (view as FrameLayout).addView(column)
    }

    override fun onPopulateView()
    {
        val context = rootView.context
        val size = (AVATAR_SIZE_DP * context.resources.displayMetrics.density).toInt()
        val selected = model.selectedAvatar
        val hasSelection = selected.isNotEmpty() && !selected.placeholder
        avatarRow.removeAllViews()
        for (member in model.peopleList) {
            val avatar = AsyncShapeableImageView(context)
            avatar.loadImage(member.avatarUrl)
            avatar.contentDescription = member.fullName
            avatar.alpha = if (!hasSelection || member.id == selected.id) 1f else DIMMED_ALPHA
            avatarRow.addView(avatar, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 4 })
        }
        selectedName.text = if (hasSelection) selected.fullName else ""
        selectedName.visibility = if (hasSelection) View.VISIBLE else View.GONE
    }

    override fun onRenderLayout() = Unit

    /** A click in the explorer: [objectType] and [objectId] name what was clicked. */
    fun createClickEvent(event: ClickEvent, objectType: ObjectType, objectId: String): ClickAnalyticsEventModel =
        ClickAnalyticsEventModel(event, objectType, objectId)

    companion object
    {
        private const val AVATAR_SIZE_DP = 48
        private const val DIMMED_ALPHA = 0.4f
    }
}
