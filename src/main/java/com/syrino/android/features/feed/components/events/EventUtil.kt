package com.syrino.android.features.feed.components.events

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.models.Event
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * What the actions of an event's information block do: open the event's external link (a
 * meeting, a webinar, a stream), give directions to its address, and open its live chat. The
 * external link comes with the event pass, fetched on first use (restricted events need a YES
 * RSVP for it).
 */
object EventUtil
{
    private tailrec fun Context.findSubscriptionHandler(): SubscriptionHandler? = when (this)
    {
        is SubscriptionHandler -> this
        is Activity -> null
        is ContextWrapper -> baseContext.findSubscriptionHandler()
        else -> null
    }

    private fun openUrl(url: String)
    {
        if (url.isBlank()) return
        WebUiNavigator.external(url).show()
    }

    /** Opens the event pass's external link, fetching the pass first when it is not known yet. */
    private fun openEventPassLink(context: Context, event: Event)
    {
        val known = event.eventPass.externalEventLink
        if (known.isNotBlank())
        {
            openUrl(known)
            return
        }
        val handler = context.findSubscriptionHandler()
        if (handler == null)
        {
            Timber.w("EventUtil: no screen to fetch the pass of event ${event.id} with")
            return
        }
        event.fetchEventPass(
            handler,
            MNConsumer<EventPassData> { pass -> openUrl(pass.externalEventLink) },
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) }
        )
    }

    /** The event's external page (its ticketing or info page). */
    @JvmStatic
    fun clickOnExternalLink(context: Context, event: Event) = openEventPassLink(context, event)

    /** Joins the event's Zoom meeting or webinar. */
    @JvmStatic
    fun clickOnJoinMeeting(context: Context, event: Event) = openEventPassLink(context, event)

    /** Starts the event's video call on its external service. */
    @JvmStatic
    fun clickOnStartVideoCall(context: Context, event: Event) = openEventPassLink(context, event)

    /** Shows the event's address in a maps app. */
    @JvmStatic
    fun clickOnEventAddress(context: Context, event: Event)
    {
        val address = event.fullLocation.ifBlank { event.googleMapAddress }
        if (address.isBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try
        {
            context.startActivity(intent)
        }
        catch (e: ActivityNotFoundException)
        {
            Timber.w(e, "EventUtil: no maps app for $address")
            openUrl("https://maps.google.com/?q=" + Uri.encode(address))
        }
    }

    /** Opens the live chat of the event shown by [composite]. */
    @JvmStatic
    fun navigateToLiveChat(composite: EventInfoComposite, model: EventInfoModel)
    {
        if (!model.hasEventCard()) return
        val link = model.eventCardModel.event.textChatLink
        if (link.isBlank())
        {
            Timber.w("EventUtil: event ${model.eventCardModel.event.id} has no chat link")
            return
        }
        Timber.d("EventUtil: opening the live chat of ${composite.javaClass.simpleName}'s event")
        DeepLinkManager.handleLink(link, showSpinner = true)
    }
}
