package com.syrino.android.features.search.components

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.search.models.SearchResultFlexSpaceModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.utils.sendNavigationCommand

/**
 * A space result row: the result's type (e.g. "Space"), the space's name and its subtitle. A tap
 * opens the space.
 */
class SearchResultFlexSpaceComponent(model: SearchResultFlexSpaceModel) :
    BaseComponent<SearchResultFlexSpaceComponent, SearchResultFlexSpaceModel>(model)
{
    private lateinit var typeView: TextView
    private lateinit var nameView: TextView
    private lateinit var subtitleView: TextView

    override val layoutResource: Int
        get() = R.layout.component_search_result_flex_space

    private fun dp(value: Int): Int = (value * viewContext.resources.displayMetrics.density).toInt()

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(12), dp(16), dp(12))
        }
        typeView = TextView(context).apply { textSize = 12f; isAllCaps = true }
        nameView = TextView(context).apply { textSize = 15f; maxLines = 2; ellipsize = TextUtils.TruncateAt.END }
        subtitleView = TextView(context).apply { textSize = 13f; maxLines = 1; ellipsize = TextUtils.TruncateAt.END }
        column.addView(typeView)
        column.addView(nameView)
        column.addView(subtitleView)
        (view as FrameLayout).addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view.setOnClickListener {
            val spaceId = model.flexSpace.id
            if (spaceId > 0) sendNavigationCommand(NavigateToSpace(spaceId))
        }
    }

    override fun onPopulateView()
    {
        val space = model.flexSpace
        val type = model.tagTypeData.name
        typeView.text = type
        typeView.visibility = if (type.isBlank()) View.GONE else View.VISIBLE
        nameView.text = space.name
        subtitleView.text = space.subtitle
        subtitleView.visibility = if (space.subtitle.isBlank()) View.GONE else View.VISIBLE
    }

    override fun onRenderLayout()
    {
        nameView.setTextColor(ifDarkLight(MNColor.white, MNColor.black).get(viewContext))
        val secondary = MNColor.grey_6.get(viewContext)
        typeView.setTextColor(secondary)
        subtitleView.setTextColor(secondary)
    }
}
