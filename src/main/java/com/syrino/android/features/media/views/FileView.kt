/*
 * Lays out the file name and subtitle in a vertical column that fills the width, with a remove
 * icon over its top end corner. The icon starts hidden. setFile fills both texts.
 * setWithFileAttachment ties the icon's visibility and click listener to whether a remove action
 * is given.
 */
package com.syrino.android.features.media.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners.AttachmentClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.attachments.file.FileAttachment

/** A file attachment's view: the file's name, its subtitle (type or upload state) and a remove button. */
class FileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{
    private val nameView = TextView(context).apply {
        textSize = 15f
        maxLines = 1
        // Cutting in the middle keeps both the start and the end of a long name, such as its
        // extension, on one line.
        ellipsize = TextUtils.TruncateAt.MIDDLE
    }
    private val subtitleView = TextView(context).apply { textSize = 13f }
    private val removeButton = ImageView(context).apply {
        setImageResource(R.drawable.ic_remove)
        contentDescription = context.getString(R.string.s5_post_remove_attachment)
    }

    init
    {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(nameView)
        column.addView(subtitleView)
        addView(column, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Both children sit in this FrameLayout, so the button overlaps the full-width column
        // instead of taking space of its own.
        addView(removeButton, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        // It stays hidden until toggleRemoveFile(true) is called.
        removeButton.visible(false)
    }

    fun setFile(file: FileAttachment)
    {
        nameView.text = file.fileName
        // The subtitle is resolved with the view's context. An empty result sets the line to GONE,
        // so it takes no height.
        val subtitle = file.subtitle.get(context)
        subtitleView.text = subtitle
        subtitleView.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
    }

    /** A null action still installs a listener, so tapping remove does nothing. */
    fun setOnRemoveListener(onClose: MNAction?) = removeButton.setOnClickListener(AttachmentClickListener(2, onClose))
    fun toggleRemoveFile(show: Boolean) = removeButton.visible(show)
}

/** Shows [file]; the remove button shows while there is an [onRemove]. */
fun FileView.setWithFileAttachment(file: FileAttachment, onRemove: MNAction?)
{
    // The button shows only when onRemove is non-null, but the listener is installed either way,
    // so a null action leaves a hidden button with a listener.
    setFile(file)
    toggleRemoveFile(onRemove != null)
    setOnRemoveListener(onRemove)
}
