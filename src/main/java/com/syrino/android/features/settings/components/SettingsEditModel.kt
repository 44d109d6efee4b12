package com.syrino.android.features.settings.components

import app.dispatch2.DispatchingBiConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * An editable settings value: the saved [inputText] and, while the editor is open, the
 * [dirtyText] being typed. Saving hands the dirty text to [onEditSave], which answers whether it
 * was saved.
 */
class SettingsEditModel : BaseComponentModel<SettingsEditModel>()
{
    var title: MNString = MNString.EMPTY
        private set
    var editorHint: MNString = MNString.EMPTY
        private set
    var inputText: String = ""
        private set

    /** The editor's text; equals [inputText] until the user types. */
    var dirtyText: String = ""

    var onEditSave: MNBiConsumer<String, MNConsumer<Boolean>>? = null
        private set

    fun setTitle(title: MNString): SettingsEditModel = apply { this.title = title }

    fun setEditorHint(hint: MNString): SettingsEditModel = apply { editorHint = hint }

    fun setInputText(text: String): SettingsEditModel = apply {
        inputText = text
        dirtyText = text
    }

    fun setOnEditSave(handler: MNBiConsumer<String, MNConsumer<Boolean>>?): SettingsEditModel = apply { onEditSave = handler }

    /** Saves the dirty text; the model is busy until [onComplete] learns whether it was saved. */
    fun signalEditSave(onComplete: MNConsumer<Boolean>)
    {
        val handler = onEditSave
        if (handler == null || isBusy)
        {
            onComplete.accept(false)
            return
        }
        DispatchingBiConsumer(this, handler, 13).accept(this, onComplete)
    }

    /** Drops what was typed since the last save. */
    fun discardEdit()
    {
        dirtyText = inputText
    }
}
