package com.syrino.android.features.feed.components.polls

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.models.PollCard

/** The steps of a hot-cold poll and who hears a vote. */
class PollHotColdModel : BasePollModel<PollHotColdModel>()
{
    lateinit var poll: PollCard

    val hasPoll: Boolean get() = this::poll.isInitialized

    /** Gets null and the vote (ActionDispatcher 6 of the card). */
    var onVote: MNBiConsumer<Any?, Any?>? = null
}

/**
 * A scale from cold to hot: one step for each choice, ordered by value. A tap on a step votes for
 * it; once the member has voted the scale shows the voters' average step instead.
 */
class PollHotColdComponent(model: PollHotColdModel) : BasePollComponent<PollHotColdComponent, PollHotColdModel>(model)
{
    private var steps: LinearLayout? = null
    private var result: TextView? = null

    override val layoutResource: Int
        get() = R.layout.component_poll_choice

    override fun onInitializeLayout(view: View)
    {
        val column = LinearLayout(view.context).apply { orientation = LinearLayout.VERTICAL }
        val row = LinearLayout(view.context).apply { orientation = LinearLayout.HORIZONTAL }
        val label = TextView(view.context)
        column.addView(row)
        column.addView(label)
        (view as ViewGroup).addView(column)
        steps = row
        result = label
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        val row = steps ?: return
        row.removeAllViews()
        if (!model.hasPoll) return
        val poll = model.poll
        val choices = poll.choices.rawDataList.sortedBy { it.value }
        val answered = User.current().hasAnsweredPoll(poll.postId)
        val average = poll.choices.roundedAverageValue
        val padding = resolveDimen(R.dimen.margin_12)
        val nearest = choices.minByOrNull { kotlin.math.abs(it.value - average) }
        choices.forEach { choice ->
            val step = TextView(viewContext)
            step.text = choice.text.ifBlank { choice.value.toString() }
            step.setPadding(padding, padding, padding, padding)
            // After the vote the step nearest the average stands out.
            val highlighted = answered && choice === nearest
            step.setTextColor((if (highlighted) poll.contextTheme.buttonColor else MNColor.textPrimaryColor).get(viewContext))
            step.isEnabled = !answered
            step.setOnClickListener {
                if (!model.isBusy && !User.current().hasAnsweredPoll(poll.postId)) {
                    val body = ChoiceBodyData()
                    body.id = choice.id
                    body.value = choice.value
                    model.onVote?.accept(null, body)
                }
            }
            row.addView(step, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        result?.apply {
            visibility = if (answered && choices.isNotEmpty()) View.VISIBLE else View.GONE
            text = choices.minByOrNull { kotlin.math.abs(it.value - average) }?.text.orEmpty()
            setTextColor(MNColor.textPrimaryColor.get(viewContext))
        }
    }
}
