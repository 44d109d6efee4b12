package com.syrino.android.features.feed.components.polls

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.calnorex.MultiClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.feed.models.PollCard
import kotlin.math.roundToInt

/** The listed options of a multiple-choice poll and whether the member has voted on it. */
class PollMultipleChoiceModel : BasePollModel<PollMultipleChoiceModel>()
{
    lateinit var poll: PollCard

    val hasPoll: Boolean get() = this::poll.isInitialized
}

/**
 * The options of a list poll, one row each. Before the member votes a row only names its option;
 * after, it also shows the option's share of the votes. A tap on a row goes to [onChoiceClick]
 * (MultiClickListener 6 drops it while a vote is in flight).
 */
class PollMultipleChoiceComponent(model: PollMultipleChoiceModel) :
    BasePollComponent<PollMultipleChoiceComponent, PollMultipleChoiceModel>(model)
{
    /** Gets this component and the option tapped. */
    var onChoiceClick: MNBiConsumer<Any?, Any?>? = null

    private var rows: LinearLayout? = null

    override val layoutResource: Int
        get() = R.layout.component_poll_choice

    override fun onInitializeLayout(view: View)
    {
        val list = LinearLayout(view.context).apply { orientation = LinearLayout.VERTICAL }
        rows = list
        (view as android.view.ViewGroup).addView(list)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        val list = rows ?: return
        list.removeAllViews()
        if (!model.hasPoll) return
        val poll = model.poll
        val answered = User.current().hasAnsweredPoll(poll.postId)
        val total = poll.choices.totalTally
        val padding = resolveDimen(R.dimen.margin_12)
        poll.choices.rawDataList.forEach { choice ->
            val row = TextView(viewContext)
            row.text = if (answered) "${choice.text}  ${share(choice, total)}%" else choice.text
            row.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor).get(viewContext))
            row.setPadding(padding, padding, padding, padding)
            row.setOnClickListener(MultiClickListener(this, choice, 6))
            list.addView(row)
        }
    }

    private fun share(choice: ChoiceData, total: Int): Int =
        if (total == 0) 0 else (choice.tally * 100f / total).roundToInt()
}
