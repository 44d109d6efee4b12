package com.syrino.android.features.media.attachments.file

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.consumers.ActionRouter
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows a [FileAttachmentModel]: the file's name and its subtitle (type or upload state). A tap
 * goes through [ActionRouter] kind 2: the model's click handler, else a download of the file.
 */
class FileAttachmentComponent(model: FileAttachmentModel) :
    BaseComponent<FileAttachmentComponent, FileAttachmentModel>(model)
{
    private lateinit var nameView: TextView
    private lateinit var subtitleView: TextView

    override val layoutResource: Int
        get() = R.layout.component_file_attachment

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        nameView = TextView(context).apply {
            textSize = 15f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.MIDDLE
        }
        subtitleView = TextView(context).apply { textSize = 13f }
        column.addView(nameView)
        column.addView(subtitleView)
        (view as FrameLayout).addView(
            column,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        view.setOnClickListener { ActionRouter(this, 2).run() }
    }

    override fun onPopulateView()
    {
        val file = model.fileAttachment
        rootView.visibility = if (model.hasAttachment) View.VISIBLE else View.GONE
        nameView.text = file.fileName
        val subtitle = file.subtitle.get(viewContext)
        subtitleView.text = subtitle
        subtitleView.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onRenderLayout() = Unit
}
