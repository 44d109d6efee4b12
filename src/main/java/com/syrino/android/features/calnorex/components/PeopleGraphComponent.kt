package com.syrino.android.features.calnorex.components

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.calnorex.MultiClickListener
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.AsyncShapeableImageView
import timber.log.Timber

/** Whose people graph is shown, the members like them, and the one picked. */
class PeopleGraphModel : BaseComponentModel<PeopleGraphModel>()
{
    var person: Person = Person.create()

    /** The members most like [person], as the server ranks them; empty until loaded. */
    var people: List<MemberData> = emptyList()

    /** The member picked in the graph; an empty member when none is. */
    var selectedPerson: MemberData = MemberData()

    val hasSelection: Boolean get() = selectedPerson.isNotEmpty()
}

/**
 * A member's people graph: a row of the avatars of the members most like them; a tap on one
 * (calnorex MultiClickListener 2) picks it and shows its name under the row, with a click event.
 */
class PeopleGraphComponent(model: PeopleGraphModel) : BaseComponent<PeopleGraphComponent, PeopleGraphModel>(model)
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
        avatarRow.removeAllViews()
        for (member in model.people) {
            val avatar = AsyncShapeableImageView(context)
            avatar.loadImage(member.avatarUrl)
            avatar.contentDescription = member.fullName
            avatar.alpha = if (!model.hasSelection || member.id == model.selectedPerson.id) 1f else DIMMED_ALPHA
            avatar.setOnClickListener(MultiClickListener(member, this, 2))
            avatarRow.addView(avatar, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 4 })
        }
        selectedName.text = if (model.hasSelection) model.selectedPerson.fullName else ""
        selectedName.visibility = if (model.hasSelection) View.VISIBLE else View.GONE
    }

    override fun onRenderLayout() = Unit

    /** Loads the members most like the graph's person, then redraws. */
    fun loadPeople()
    {
        NetworkPresenter.getSimilarMembers(
            this,
            model.person.id,
            1,
            MAX_PEOPLE,
            MNConsumer<ListData<MemberData>> { data ->
                model.people = data.items.toList()
                model.markDirty()
            },
            MNConsumer<CommandError> { error -> Timber.w("People graph of %d failed: %s", model.person.id, error.message) }
        )
    }

    /** A click on a member of the graph, [objectId] being the member's id. */
    fun createClickEvent(event: ClickEvent, objectId: String): ClickAnalyticsEventModel =
        ClickAnalyticsEventModel(event, ObjectType.USER, objectId)

    companion object
    {
        private const val AVATAR_SIZE_DP = 48
        private const val DIMMED_ALPHA = 0.4f
        private const val MAX_PEOPLE = 12

        /** The graph of [person]; the members like them load as soon as it is made. */
        @JvmStatic
        fun create(person: Person): PeopleGraphComponent =
            PeopleGraphComponent(PeopleGraphModel().apply { this.person = person }).also { it.loadPeople() }
    }
}
