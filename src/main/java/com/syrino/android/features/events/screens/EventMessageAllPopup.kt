package com.syrino.android.features.events.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import app.billing.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.util.ArrayList

/**
 * Writes one message to the attendees of an event, picked by their answer (going, maybe, ...).
 * Opened for deleting the event, it deletes it and tells the picked attendees why.
 */
class EventMessageAllPopup : FullComponentFragment(), DisableSpaceContext
{
    val eventCard: EventCard by lazy { requireArguments().getSerializable(ARG_CARD) as EventCard }

    /** For a recurring event: whether the message (or deletion) covers every occurrence. */
    private val allInstances: Boolean by lazy { getArgumentSafe(ARG_ALL_INSTANCES, false) }
    private val isDelete: Boolean by lazy { getArgumentSafe(ARG_DELETE, false) }

    /** The answers whose members get the message. */
    val selectedResponses: MutableSet<RsvpResponse> = linkedSetOf()

    /** Set while the event's space is fetched; no answer can be picked until it is here. */
    var isFetchingSpace: Boolean = false

    /** The space the event belongs to, once known. */
    var owningSpace: OwnableSpace? = null

    private val responseBoxes = mutableMapOf<RsvpResponse, CheckBoxComponent>()
    private var messageField: EditText? = null
    private var sendButton: Button? = null
    private var isSending = false

    /** Picks [response] (or drops it, when [toggle] and it is picked already). */
    fun selectResponse(response: RsvpResponse, toggle: Boolean)
    {
        if (isFetchingSpace) return
        if (toggle && response in selectedResponses) selectedResponses.remove(response) else selectedResponses.add(response)
        responseBoxes[response]?.model?.apply {
            toggleChecked(response in selectedResponses)
            markDirty()
        }
        updateSendButtonState()
    }

    /** Sending needs at least one answer picked and, unless deleting, a message. */
    fun updateSendButtonState()
    {
        val hasMessage = !messageField?.text.isNullOrBlank()
        sendButton?.isEnabled = !isSending && selectedResponses.isNotEmpty() && (isDelete || hasMessage)
    }

    override fun onSetupComponents()
    {
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable(ARG_RESPONSES) as? ArrayList<RsvpResponse>)?.let { selectedResponses.addAll(it) }

        RsvpResponse.values().forEach { response ->
            val box = CheckBoxComponent(CheckBoxModel().apply {
                setText(response.name.lowercase().replaceFirstChar { it.uppercase() })
                toggleChecked(response in selectedResponses)
                setOnClickHandler { selectResponse(response, true) }
            }).withDefaultHorizontalMargins()
            responseBoxes[response] = box
            addBodyComponent(box)
        }

        val field = EditText(requireContext()).apply {
            setHint(R.string.event_message_all_hint)
            setTextColor(MNColor.textPrimaryColor.get(context))
            setHintTextColor(MNColor.textTertiaryColor.get(context))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = ActionDispatcher(this@EventMessageAllPopup, 23).accept(null, s)
            })
        }
        messageField = field
        addBodyComponent(ViewComponent(field).withDefaultHorizontalMargins())

        val button = Button(requireContext()).apply {
            setText(if (isDelete) R.string.event_message_all_delete else R.string.event_message_all_send)
            setOnClickListener { send() }
        }
        sendButton = button
        addBodyComponent(ViewComponent(button).withDefaultHorizontalMargins())
        updateSendButtonState()
    }

    private fun send()
    {
        val eventId = eventCard.event.id
        val instanceIndex = if (allInstances) null else eventCard.instanceIndex.toString()
        val message = messageField?.text?.toString().orEmpty().trim()
        val responses = selectedResponses.map { it.value }
        isSending = true
        updateSendButtonState()
        val onError = MNConsumer<CommandError> { error ->
            isSending = false
            updateSendButtonState()
            DialogUtil.showError(error)
        }
        val command = Command("Message Attendees of Event $eventId") {
            EventsService.instance.messageAttendees(EventsService.auth(), eventId, instanceIndex, responses, message)
        }
        val messageAll = MNAction { CommandExecutor.executeAction(this, command, MNAction { popThis() }, onError) }
        // A deletion: the card deletes its occurrence (or, for all of them, the event) and leaves
        // the feeds; a message written for it goes to the attendees first.
        val delete = MNAction { eventCard.delete(this, !allInstances, MNAction { popThis() }, onError) }
        if (!isDelete) messageAll.run()
        else if (message.isEmpty()) delete.run()
        else CommandExecutor.executeAction(this, command, delete, onError)
    }

    companion object
    {
        private const val ARG_CARD = "card"
        private const val ARG_ALL_INSTANCES = "all_instances"
        private const val ARG_RESPONSES = "responses"
        private const val ARG_DELETE = "delete"

        private fun build(card: EventCard, allInstances: Boolean, responses: List<RsvpResponse>, delete: Boolean) =
            EventMessageAllPopup().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARG_CARD, card)
                    putBoolean(ARG_ALL_INSTANCES, allInstances)
                    putSerializable(ARG_RESPONSES, ArrayList(responses))
                    putBoolean(ARG_DELETE, delete)
                }
            }

        /**
         * Messages the attendees of [card] who answered one of [responses] (going by default), of
         * its current occurrence when [singleInstance], else of every occurrence.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            card: EventCard,
            singleInstance: Boolean = false,
            responses: ArrayList<RsvpResponse> = arrayListOf(RsvpResponse.YES),
        ): EventMessageAllPopup = build(card, !singleInstance, responses, false)

        /** Deletes [card]'s current occurrence when [singleInstance], else the event, and tells its attendees. */
        @JvmStatic
        @JvmOverloads
        fun createForDelete(card: EventCard, singleInstance: Boolean = false): EventMessageAllPopup =
            build(card, !singleInstance, listOf(RsvpResponse.YES, RsvpResponse.MAYBE), true)
    }
}
