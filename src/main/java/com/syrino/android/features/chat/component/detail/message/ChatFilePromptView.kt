package com.syrino.android.features.chat.component.detail.message

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.AssetHandler

/**
 * A file shown as a row: a file icon, the file's name and, for a file being attached, a button to
 * take it off ([onRemoveClicked]). A tap downloads the file ([setDefaultClickListener]).
 */
class ChatFilePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)
{
    private val dp = context.resources.displayMetrics.density

    private val iconView = ImageView(context).apply {
        setImageResource(R.drawable.s7_chat_file_icon)
    }

    private val nameView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        maxLines = 1
        ellipsize = android.text.TextUtils.TruncateAt.MIDDLE
    }

    private val removeButton = ImageView(context).apply {
        setImageResource(R.drawable.ic_remove_small)
        contentDescription = context.getString(R.string.s7_chat_remove_file)
    }

    /** What a tap on the remove button does; null leaves the button without effect. */
    var onRemoveClicked: (() -> Unit)? = null

    init
    {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (12 * dp).toInt()
        setPadding(padding, padding, padding, padding)
        val iconSize = (24 * dp).toInt()
        addView(iconView, LayoutParams(iconSize, iconSize).apply { marginEnd = (8 * dp).toInt() })
        addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(removeButton, LayoutParams(iconSize, iconSize).apply { marginStart = (8 * dp).toInt() })
        removeButton.setOnClickListener { onRemoveClicked?.invoke() }
    }

    fun setFileName(name: String)
    {
        nameView.text = name
    }

    fun setFileNameTextColorRes(@ColorRes colorRes: Int)
    {
        nameView.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    /** Shows (true) or hides the button that takes the file off. */
    fun toggleRemoveButton(show: Boolean)
    {
        removeButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** A tap downloads [asset] in the background. */
    fun setDefaultClickListener(asset: AssetData)
    {
        setOnClickListener { AssetHandler.downloadFileInBackground(asset) }
    }

    /** Tints the file icon [color]; by default the link colour of the current network's theme. */
    fun setIconColor(@ColorInt color: Int = Network.current().theme.linkColor.get(context))
    {
        iconView.imageTintList = ColorStateList.valueOf(color)
    }
}
