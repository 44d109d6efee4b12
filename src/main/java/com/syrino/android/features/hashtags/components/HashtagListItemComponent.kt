package com.syrino.android.features.hashtags.components

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One hashtag row: "#text"; a tap hands "#text" to the model's click handler. The layout is an
 * empty frame and the row's text view is built into it once.
 */
class HashtagListItemComponent(model: HashtagListItemModel) :
    BaseComponent<HashtagListItemComponent, HashtagListItemModel>(model)
{
    private lateinit var textView: TextView

    override val layoutResource: Int
        get() = R.layout.component_hashtag_list_item

    override fun onInitializeLayout(view: View)
    {
        val padding = (12 * view.resources.displayMetrics.density).toInt()
        textView = TextView(view.context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(MNColor.textPrimaryColor.get(view))
            maxLines = 1
            setPadding(padding, padding, padding, padding)
        }
        (view as FrameLayout).addView(textView)
    }

    override fun onPopulateView()
    {
        textView.text = "#${model.hashtagText}"
    }

    override fun onRenderLayout()
    {
        rootView.setOnClickListener { model.onHashtagListItemClickedHandler?.accept("#${model.hashtagText}") }
    }
}
