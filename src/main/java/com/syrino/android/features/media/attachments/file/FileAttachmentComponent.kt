package com.syrino.android.features.media.attachments.file

import android.view.View
import app.consumers.ActionRouter
import com.syrino.android.R
import com.syrino.android.features.media.views.FileView
import com.syrino.android.features.media.views.setWithFileAttachment
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows a [FileAttachmentModel] in the [FileView] its layout holds: the file's name and its
 * subtitle (type or upload state). A tap goes through [ActionRouter] kind 2: the model's click
 * handler, else a download of the file.
 */
class FileAttachmentComponent(model: FileAttachmentModel) :
    BaseComponent<FileAttachmentComponent, FileAttachmentModel>(model)
{
    /** The file's view, held by the component's layout. */
    lateinit var fileView: FileView
        private set

    override val layoutResource: Int
        get() = R.layout.component_file_attachment

    override fun onInitializeLayout(view: View)
    {
        fileView = view.findViewById<FileView>(R.id.file_view)!!
        view.setOnClickListener { ActionRouter(this, 2).run() }
    }

    override fun onPopulateView()
    {
        rootView.visibility = if (model.hasAttachment) View.VISIBLE else View.GONE
        fileView.setWithFileAttachment(model.fileAttachment, model.onRemoveHandler)
    }

    override fun onRenderLayout() = Unit
}
