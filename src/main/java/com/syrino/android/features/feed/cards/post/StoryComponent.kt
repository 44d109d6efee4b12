package com.syrino.android.features.feed.cards.post

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a [StoryModel]: the post's story as plain text, in the card's information colour, cut
 * with an ellipsis after [StoryModel.maxLines] lines. Gone when there is no story.
 */
class StoryComponent(model: StoryModel) : BaseComponent<StoryComponent, StoryModel>(model)
{
    private lateinit var storyView: TextView

    override val layoutResource: Int
        get() = R.layout.component_story

    /** Pads the story by four dimension resources (left, top, right, bottom). */
    fun withPaddingRes(
        @DimenRes left: Int,
        @DimenRes top: Int,
        @DimenRes right: Int,
        @DimenRes bottom: Int
    ): StoryComponent = withPaddingsRes(left, top, right, bottom)

    override fun onInitializeLayout(view: View)
    {
        storyView = TextView(view.context).apply {
            ellipsize = TextUtils.TruncateAt.END
            textSize = 15f
        }
        (view as FrameLayout).addView(
            storyView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    override fun onPopulateView()
    {
        val text = HtmlUtil.stripHtml(model.storyText)
        storyView.text = text
        rootView.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    }

    override fun onRenderLayout()
    {
        storyView.maxLines = model.maxLines
        model.postCard?.let { storyView.setTextColor(it.getNonFillableItemsColor().get(viewContext)) }
    }
}
