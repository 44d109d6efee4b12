package com.syrino.android.features.welcomechecklist.models.data

import app.actions2.ErrorConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import java.io.Serializable

/** The steps a new member of a network is asked to take, and how many are done. */
class WelcomeChecklist : Serializable
{
    var items: List<WelcomeChecklistItem> = emptyList()
        private set

    var isHidden: Boolean = false
        private set

    var isLoaded: Boolean = false
        private set

    val completedCount: Int
        get() = items.count { it.isComplete }

    val totalCount: Int
        get() = items.size

    /** Whole percent done; 0 for a checklist without steps. */
    val percentComplete: Int
        get() = if (totalCount > 0) completedCount * 100 / totalCount else 0

    /** True while no checklist has been taken in yet (a loaded one without steps is not empty). */
    fun isEmpty(): Boolean = !isLoaded && items.isEmpty()

    /** True once every step is done; a checklist without steps is never complete. */
    fun isComplete(): Boolean = items.isNotEmpty() && items.all { it.isComplete }

    /** Fetches the current network's checklist for the user into this one (errors are shown). */
    fun triggerFetch(handler: SubscriptionHandler)
    {
        NetworkPresenter.getWelcomeChecklist(handler, Network.current().id,
            MNConsumer<WelcomeChecklistData> { data -> update(data) }, ErrorConsumer(5))
    }

    fun update(data: WelcomeChecklistData)
    {
        items = data.items.map(::WelcomeChecklistItem)
        isHidden = data.isHidden
        isLoaded = true
        MBApplication.eventBus.send(WelcomeChecklistProgressUpdatedEvent(), MBApplication.scope)
    }

    companion object
    {
        /** Takes in a fetched checklist and hands the updated one to [onDone]. */
        @JvmStatic
        fun onChecklistFetched(checklist: WelcomeChecklist, onDone: MNConsumer<Any?>, data: WelcomeChecklistData)
        {
            checklist.update(data)
            onDone.accept(checklist)
        }
    }
}
