package com.syrino.android.features.search.components

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A poll result row: the result's type (e.g. "Poll"), the poll's question, and who asked it in
 * which space. A tap opens the poll.
 */
class SearchResultPollComponent(model: SearchResultPollModel) :
    BaseComponent<SearchResultPollComponent, SearchResultPollModel>(model)
{
    private lateinit var typeView: TextView
    private lateinit var questionView: TextView
    private lateinit var supportView: TextView

    override val layoutResource: Int
        get() = R.layout.component_search_result_poll

    private fun dp(value: Int): Int = (value * viewContext.resources.displayMetrics.density).toInt()

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(12), dp(16), dp(12))
        }
        typeView = TextView(context).apply { textSize = 12f; isAllCaps = true }
        questionView = TextView(context).apply {
            textSize = 15f
            maxLines = 3
            ellipsize = TextUtils.TruncateAt.END
        }
        supportView = TextView(context).apply {
            textSize = 13f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        column.addView(typeView)
        column.addView(questionView)
        column.addView(supportView)
        (view as FrameLayout).addView(
            column,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        view.setOnClickListener {
            val postId = model.pollData.getId()
            if (postId >= 0) ContentController.selectPostId(postId).withSpinner(true).go()
        }
    }

    override fun onPopulateView()
    {
        val poll: PostData = model.pollData
        val type = model.tagTypeData.name
        typeView.text = type
        typeView.visibility = if (type.isBlank()) View.GONE else View.VISIBLE
        questionView.text = HtmlUtil.stripHtml(poll.title)
        val space = poll.spaceTag.name.get(viewContext)
        val author = poll.creator.fullName
        supportView.text = if (space.isBlank()) author else "$author · $space"
    }

    override fun onRenderLayout()
    {
        questionView.setTextColor(ifDarkLight(MNColor.white, MNColor.black).get(viewContext))
        val secondary = ifDarkLight(MNColor.grey_6, MNColor.textSecondaryColor).get(viewContext)
        typeView.setTextColor(secondary)
        supportView.setTextColor(secondary)
    }
}
