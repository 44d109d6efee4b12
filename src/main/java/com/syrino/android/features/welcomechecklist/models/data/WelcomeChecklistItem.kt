package com.syrino.android.features.welcomechecklist.models.data

import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PostData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/** One step of the welcome checklist. */
class WelcomeChecklistItem(val data: WelcomeChecklistData.ItemData) : Serializable
{
    val id: Long
        get() = data.id

    val isComplete: Boolean
        get() = data.isComplete

    /** The post a post step is about. */
    val postData: PostData
        get() = data.post

    /** Where a suggestion step leads. */
    val actionUrl: String
        get() = data.actionUrl

    /**
     * Marks the step done without opening anything (the row's own tap handler does that): the row
     * redraws and the checklist's listeners hear of the progress.
     */
    fun markComplete(model: BaseComponentModel<*>)
    {
        if (data.isComplete) return
        data.isComplete = true
        model.markDirty()
        MBApplication.eventBus.send(WelcomeChecklistProgressUpdatedEvent(), MBApplication.scope)
    }

    /**
     * Marks the step done (or not) as the member acted on it from [component]: the row redraws,
     * the checklist's listeners hear of the progress, and a step that is a post opens the post.
     */
    fun updateProgress(component: ChecklistItemComponent, complete: Boolean)
    {
        if (data.isComplete == complete) return
        data.isComplete = complete
        component.model.markDirty()
        MBApplication.eventBus.send(WelcomeChecklistProgressUpdatedEvent(), MBApplication.scope)
        if (complete && data.post.id >= 0) {
            ContentController.selectPostId(data.post.id).withSpinner(true).withLoggingErrorHandler().go()
        }
    }
}
