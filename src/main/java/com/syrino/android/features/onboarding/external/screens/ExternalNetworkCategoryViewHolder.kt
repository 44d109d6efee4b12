package com.syrino.android.features.onboarding.external.screens

import android.text.InputFilter
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView

/**
 * A row of the network category list: the category's name, and for the custom category a field
 * for the user's own text with the characters left.
 */
class ExternalNetworkCategoryViewHolder(
    root: LinearLayout,
    val nameTextView: CustomTextView,
    val customEditText: CustomEditText,
    val remainingCharCountTextView: CustomTextView
) : RecyclerView.ViewHolder(root)
{
    init
    {
        customEditText.filters = arrayOf(InputFilter.LengthFilter(MAX_CUSTOM_LENGTH))
    }

    /** Shows or hides the custom text field and its counter. */
    fun showCustomField(show: Boolean)
    {
        val visibility = if (show) View.VISIBLE else View.GONE
        customEditText.visibility = visibility
        remainingCharCountTextView.visibility = visibility
    }

    companion object
    {
        const val MAX_CUSTOM_LENGTH = 150

        fun create(parent: android.view.ViewGroup): ExternalNetworkCategoryViewHolder
        {
            val context = parent.context
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
            val name = CustomTextView(context)
            val edit = CustomEditText(context)
            val count = CustomTextView(context)
            root.addView(name)
            root.addView(edit)
            root.addView(count)
            return ExternalNetworkCategoryViewHolder(root, name, edit, count)
        }
    }
}
