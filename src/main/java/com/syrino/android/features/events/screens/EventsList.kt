package com.syrino.android.features.events.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.EventListType
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.data.json.EventData
import com.syrino.android.data.models.Event
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The occurrences of a space's events for one filter ("upcoming", "past" ...), page by page. */
class EventsList : FullComponentFragment()
{
    val spaceId: Long by lazy { getArgumentSafe(ARG_SPACE_ID, -1L) }
    val filter: String by lazy { getArgumentSafe(ARG_FILTER, DEFAULT_FILTER) }

    val instances: MutableList<EventInstanceData> = mutableListOf()

    private val listComponent = ContainerComponent(ContainerModel())
    private var hasMore = true
    private var isLoading = false
    private var requestGeneration = 0

    override fun onSetupComponents()
    {
        addBodyComponent(listComponent)
        refreshList(false)
    }

    /** Loads the next page; [onSuccess] gets how many occurrences came, [onError] the failure. */
    fun fetchEvents(onSuccess: MNConsumer<Any?>?, onError: MNConsumer<Any?>?)
    {
        if (isLoading || !hasMore) {
            onSuccess?.accept(0)
            return
        }
        isLoading = true
        val generation = requestGeneration
        val after = instances.lastOrNull()?.index?.takeIf { it >= 0 }
        NetworkPresenter.getSpaceEventInstances(this, spaceId, filter, after, PER_PAGE,
            MNConsumer<ListData<EventInstanceData>> { data ->
                if (generation != requestGeneration) {
                    onSuccess?.accept(0)
                    return@MNConsumer
                }
                isLoading = false
                hasMore = data.hasMoreItems()
                instances.addAll(data.items)
                render()
                onSuccess?.accept(data.items.size)
            },
            MNConsumer<CommandError> { error ->
                if (generation != requestGeneration) return@MNConsumer
                isLoading = false
                onError?.accept(error)
            })
    }

    /** The list was scrolled to its end: its next page. */
    override fun onBodyScrolledToEnd() = fetchEvents(null, null)

    /** Starts over; [force] also drops what is shown before the first page is back. */
    fun refreshList(force: Boolean)
    {
        requestGeneration++
        isLoading = false
        hasMore = true
        instances.clear()
        if (force) render()
        fetchEvents(null, null)
    }

    /** Takes an occurrence out of the list (after it was deleted). */
    fun removeItem(instance: EventInstanceData)
    {
        if (instances.removeAll { it.eventId == instance.eventId && it.index == instance.index }) render()
    }

    private fun render()
    {
        listComponent.clearChildren()
        // Each occurrence as the event's small card (its date and title); a tap opens that occurrence.
        instances.forEach { instance ->
            val event = Event(EventData.createFromInstance(instance))
            listComponent.addChild(MiniEventCardComponent.create(event).apply {
                model.onClickHandler = MNConsumer<Event> {
                    ContentController.selectPostId(it.id).withInstanceIndex(it.instanceIndex).withSpinner(true).go()
                }
            })
        }
        // None left to load: the list kind's empty text ("No upcoming events" ...).
        if (instances.isEmpty() && !hasMore) listComponent.addChild(TextComponent(TextModel().setText(MNString.fromStringRes(EventListType.getEmptyResultDisplayString(filter)))
            .setStyleResourceId(R.style.BodyBoldTypography)).withMarginsRes(R.dimen.margin_16, R.dimen.margin_16, R.dimen.margin_16))
        listComponent.renderAndPopulate()
    }

    companion object
    {
        const val DEFAULT_FILTER = "upcoming"
        private const val PER_PAGE = 20
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_FILTER = "filter"

        @JvmStatic
        fun create(spaceId: Long, filter: String): EventsList = EventsList().apply {
            arguments = (arguments ?: Bundle()).apply {
                putLong(ARG_SPACE_ID, spaceId)
                putString(ARG_FILTER, filter)
            }
        }
    }
}
