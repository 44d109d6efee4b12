/*
 * The component inflates its layout, whose root must be a FrameLayout because initialization casts
 * it. Initialization builds the button row in code and wires the clicks once. Populate sets what
 * is visible and the comment count. Render paints the colors. Populate and render both do nothing
 * until the model has a card, so a card set later needs both to run again. Comment and more taps
 * prefer the model's lambdas and fall back to ActionBarClickListener; the react tap always uses
 * the listener.
 */
package com.syrino.android.features.feed.components

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import feed.actionbar.ActionBarClickListener

/**
 * Draws an [ActionBarModel]: react, comment (with the comment count) and more buttons. Each tap
 * goes to the model's matching handler.
 */
class ActionBarComponent(model: ActionBarModel) : BaseComponent<ActionBarComponent, ActionBarModel>(model)
{
    private lateinit var reactButton: ImageView
    private lateinit var commentButton: ImageView
    private lateinit var commentCount: TextView
    private lateinit var moreButton: ImageView

    override val layoutResource: Int
        get() = R.layout.component_action_bar

    /**
     * Converts dp to pixels and truncates the result. For example, 36 dp at density 2.625 gives
     * 94.5, which becomes 94 px.
     */
    private fun dp(value: Int): Int = (value * viewContext.resources.displayMetrics.density).toInt()

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        val size = dp(36)
        reactButton = ImageView(context).apply { setImageResource(R.drawable.ic_add) }
        commentButton = ImageView(context).apply { setImageResource(R.drawable.ic_comment) }
        commentCount = TextView(context).apply { textSize = 13f }
        moreButton = ImageView(context).apply { setImageResource(R.drawable.ic_more_vert) }
        row.addView(reactButton, LinearLayout.LayoutParams(size, size))
        row.addView(commentButton, LinearLayout.LayoutParams(size, size).apply { marginStart = dp(12) })
        // Width 0 with weight 1 makes the count take all leftover width, which pushes the more
        // button to the row's end.
        row.addView(commentCount, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(moreButton, LinearLayout.LayoutParams(size, size))
        (view as FrameLayout).addView(
            row,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // The react button ignores model.onAddReactionClick and always goes to listener index 0.
        reactButton.setOnClickListener(ActionBarClickListener(this, 0))
        // When the lambda is set, invoke returns Unit, which is non-null, so the fallback is
        // skipped. When the lambda is null, the tap goes to listener index 1.
        commentButton.setOnClickListener { v -> model.onCommentClick?.invoke() ?: ActionBarClickListener(this, 1).onClick(v) }
        // The count text is a second tap target with the same routing as the comment button.
        commentCount.setOnClickListener { v -> model.onCommentClick?.invoke() ?: ActionBarClickListener(this, 1).onClick(v) }
        moreButton.setOnClickListener { v -> model.onMoreClick?.invoke() ?: ActionBarClickListener(this, 2).onClick(v) }
    }

    override fun onPopulateView()
    {
        if (!model.hasCard()) return
        val card = model.postCardModel
        reactButton.visibility = if (card.reactingEnabled) View.VISIBLE else View.GONE
        val commentsShown = card.commentsEnabled
        commentButton.visibility = if (commentsShown) View.VISIBLE else View.GONE
        // INVISIBLE keeps the count's space, unlike GONE. For example, comments on with 0 comments
        // shows the button and hides the number.
        commentCount.visibility = if (commentsShown && card.commentCount > 0) View.VISIBLE else View.INVISIBLE
        // The text is set even when hidden, so it is current once it shows.
        commentCount.text = card.commentCount.toString()
    }

    override fun onRenderLayout()
    {
        if (!model.hasCard()) return
        val card = model.postCardModel
        val color = card.getNonFillableItemsColor()
        reactButton.paintColor(color)
        // The comment icon's tint follows whether the current user has commented; react and more
        // share the card's other color.
        commentButton.paintColor(card.getFillableItemsColor(card.hasCurrentUserCommented))
        moreButton.paintColor(color)
        // DARK style forces white text. Any other style resolves the same color used for react and
        // more.
        commentCount.setTextColor(if (model.style == ContrastStyle.DARK) Color.WHITE else color.get(viewContext))
    }
}
