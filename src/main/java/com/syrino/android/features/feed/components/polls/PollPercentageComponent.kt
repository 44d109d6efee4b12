/*
 * Shows a percentage poll as a label, a slider from 0 to 100 and a send button, built in code and
 * added to the bound layout's root. The model holds the poll card and the vote callback, which the
 * card sets. Each populate asks whether the current user has answered the poll. If they have, the
 * slider and button hide and the label shows the voters' rounded average. If not, the label shows
 * the slider's position, and sending passes a choice body to onVote. onInitializeLayout must run
 * before onPopulateView or vote, because it sets the lateinit views they read.
 */
package com.syrino.android.features.feed.components.polls

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.callbacks2.LazyValueSupplier
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPollPercentageLayoutBinding
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding

/** A percentage poll and who hears a vote. */
class PollPercentageModel : BasePollModel<PollPercentageModel>()
{
    lateinit var poll: PollCard

    /**
     * onPopulateView and vote both return early while this is false, so neither reads the lateinit
     * poll before the card sets it.
     */
    val hasPoll: Boolean get() = this::poll.isInitialized

    /** Gets null and the vote (ActionDispatcher 8 of the card). */
    var onVote: MNBiConsumer<Any?, Any?>? = null
}

/**
 * A percentage poll: the member slides to a value from 0 to 100 and sends it; after voting the
 * voters' average percentage shows instead of the slider.
 */
class PollPercentageComponent(model: PollPercentageModel) :
    BasePollComponent<PollPercentageComponent, PollPercentageModel>(model)
{
    /** LazyValueSupplier 25 binds the layout. */
    val binding: ComponentPollPercentageLayoutBinding by AutoComponentViewBinding(this) {
        LazyValueSupplier(this, 25).invoke() as ComponentPollPercentageLayoutBinding
    }

    /**
     * These three views are set only in onInitializeLayout; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var valueLabel: TextView
    private lateinit var slider: SeekBar
    private lateinit var submit: Button

    override val layoutResource: Int
        get() = R.layout.component_poll_percentage_layout

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        valueLabel = TextView(context)
        slider = SeekBar(context).apply { max = 100 }
        submit = Button(context).apply { text = "%" }
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The label follows the slider on every change, whether from the user or from code;
            // dragging to 42 shows "42%".
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) { showValue(progress) }
            override fun onStartTrackingTouch(bar: SeekBar) = Unit
            override fun onStopTrackingTouch(bar: SeekBar) = Unit
        })
        submit.setOnClickListener { vote(slider.progress) }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(valueLabel)
            addView(slider)
            addView(submit)
        }
        binding.root.addView(column)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        if (!model.hasPoll) return
        val poll = model.poll
        val answered = User.current().hasAnsweredPoll(poll.postId)
        valueLabel.setTextColor(MNColor.textPrimaryColor.get(viewContext))
        slider.visibility = if (answered) View.GONE else View.VISIBLE
        // The button copies the slider's visibility, so both hide together once the user has
        // answered.
        submit.visibility = slider.visibility
        // For example, an answered poll whose rounded average is 37 shows "37%"; an unanswered one
        // repeats the slider's current position.
        if (answered) showValue(poll.choices.roundedAverageValue) else showValue(slider.progress)
    }

    private fun showValue(percent: Int)
    {
        valueLabel.text = "$percent%"
    }

    /** Sends [percent] as the member's value (the server counts each value voted as a choice). */
    private fun vote(percent: Int)
    {
        // Taps are dropped while the model is busy, so only one vote is sent per request.
        if (!model.hasPoll || model.isBusy) return
        // Every vote carries the first choice's id, and only the value changes with the slider; a
        // poll without choices sends an empty id.
        val choice = model.poll.choices.rawDataList.firstOrNull()
        val body = ChoiceBodyData()
        body.id = choice?.id.orEmpty()
        body.value = percent
        model.onVote?.accept(null, body)
    }
}
