/*
 * Wraps a server EventData record and derives what event screens show from it: the type and its
 * icon, location lines, start and end times in a display zone, live and ended state from server
 * time, badges, date tile styling and calendar links. Most properties read straight from data or
 * from its current instance, so replacing data through setData or currentInstance changes every
 * property that reads it at once. RSVP counts live on the current instance and are adjusted
 * locally by the response setter, while the shown response itself is read from User.current().
 * Moving between instances of a recurring event and RSVPing go through NetworkPresenter, and their
 * success callbacks call setData or the response setter before handing control back to the caller.
 */
package com.syrino.android.data.models

import android.text.TextUtils
import androidx.annotation.DrawableRes
import app.callbacks2.SwitchingConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.Duration
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.EventType
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceThinData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isSameDay
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.api.RsvpResponse.MAYBE
import com.syrino.android.features.events.api.RsvpResponse.NO
import com.syrino.android.features.events.api.RsvpResponse.NONE
import com.syrino.android.features.events.api.RsvpResponse.YES
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.DateTileView
import java.io.Serializable
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Represents an event and all that comes with it.
 */
class Event(private var data: EventData) : Serializable
{
    // Holds the response last applied locally. The response setter reads it to know which count to
    // take back before adding to the new one, and setData resets it from the new instance's rsvp
    // value.
    private var rsvpResponse: RsvpResponse = RsvpResponse.fromValue(data.eventInstance.rsvp)

    // A blank event type counts as online_meeting, so every check on type below (icon,
    // isLocalEvent, isZoomType) treats a blank type as an online meeting.
    val type: String get() = data.eventType.ifBlank { "online_meeting" }
    val title get() = data.title
    val headerImageUrl get() = data.headerImageUrl
    val imageThumbnail: String get() = getIfNotBlank(data.mainImageUrl, data.headerImageUrl)
    val hasHeader get() = headerImageUrl.isNotBlankOrNull()
    val videoHeader get() = data.headerVideo
    val postType: String get() = data.type.ifBlank { "" }
    val recurrenceRuleText: String
        get()
        {
            // Only recurring events with rule texts get a text; otherwise, or when no rule covers
            // the offset, the result is an empty string.
            if (isRecurring && data.recurrenceRuleTexts.isNotEmpty())
            {
                // Pick the rule text that matches the event's UTC offset in hours
                val offsetHours = Duration.secondsToHours(eventStart.offset.totalSeconds)

                for (rule in data.recurrenceRuleTexts)
                {
                    // Both bounds are inclusive and the first matching rule wins. For example, an
                    // offset of -18000 seconds is -5 hours, which matches a rule with min -6 and
                    // max -4 but not one with min -4 and max 0.
                    if (offsetHours <= rule.max && rule.min <= offsetHours)
                    {
                        return rule.text
                    }
                }
            }

            return ""
        }
    val timezone get() = data.timeZone
    val hasVideoThumbnail get() = data.isVideo
    val spaceTag get() = data.spaceTag
    val rsvpEnabled get() = data.rsvpEnabled
    // Both lock checks require rsvpEnabled, so when RSVPs are disabled, areRsvpsLocked and
    // canUserRsvp are both false.
    val areRsvpsLocked get() = rsvpEnabled && this.currentInstance.effectiveLocksRsvps
    val canUserRsvp get() = rsvpEnabled && this.currentInstance.effectiveLocksRsvps.not()
    // Series-wide RSVP is allowed for non-recurring events, and for recurring ones only when locks
    // are not set per instance.
    val canRsvpEntireSeries get() = isRecurring.not() || data.lockRsvpsPerInstance.not()
    // True when the three counts of the current instance add up to exactly one.
    val creatorOnlyRsvp get() = this.totalRsvpCount == 1
    val yesCount get() = this.currentInstance.rsvpYesCount
    val maybeCount get() = this.currentInstance.rsvpMaybeCount
    val noCount get() = this.currentInstance.rsvpNoCount
    val creator get() = data.creator
    val startISO8601 get() = this.currentInstance.startsAt
    val endISO8601 get() = this.currentInstance.endsAt

    // Parsed in zoneIdForDisplay, so local events come out in their own zone and others in the
    // device zone. For local events, ZoneId.of throws on a zone id it does not recognise, and so
    // do these getters. The raw strings come from the current instance, so switching instances
    // moves these times too.
    val eventStart: ZonedDateTime
        get() = parseAsISO8601(startISO8601, zoneIdForDisplay)

    val eventEnd: ZonedDateTime
        get() = parseAsISO8601(endISO8601, zoneIdForDisplay)

    val isLiveIndicatorEnabled: Boolean
        get() = data.enabledFeatures.showEventsLiveIndicator

    val instanceIndex get() = this.currentInstance.index
    val isRecurring get() = data.isRecurring
    val hasPreviousInstance get() = this.currentInstance.hasPrevious
    val hasNextInstance get() = this.currentInstance.hasNext
    // A non-negative external asset id takes precedence over the header video, and the attachment
    // is tagged with this event's id and its space's id.
    val videoSource: VideoSource
        get() = if (hasExternalVideoId) {
            val attachment = VideoAttachment()

            attachment.videoId = mainVideoExternalAssetId
            attachment.postId = id
            attachment.spaceId = spaceTag.id

            VideoSource.createFromVideoAttachment(attachment)
        }
        else {
            VideoSource.createFromHeader(videoHeader)
        }

    // An id of -1 or below means no external video; zero already counts as one.
    val hasExternalVideoId get() = data.mainVideoExternalAssetId > -1
    val hasVideoHeader get() = data.headerVideo.isNotEmpty()
    val hasVideo get() = hasVideoHeader || hasExternalVideoId
    // Collects the venue name, street and city/zip in that order, skipping blank parts. An event
    // with all three blank yields an empty list, which makes hasLocation false.
    val eventLocationData: List<String>
        get() {
            val location = ArrayList<String>()

            if (data.location.isNotBlank()) {
                location.add(data.location)
            }

            if (data.street.isNotBlank()) {
                location.add(data.street)
            }

            if (data.cityAndZip.isNotBlank()) {
                location.add(data.cityAndZip)
            }

            return location
        }

    val hasLocation get() = eventLocationData.isNotEmpty()

    // Unknown types fall back to the video camera icon, the same as online_meeting and a blank
    // type.
    @get:DrawableRes
    val internalEventIcon: Int
        get() = when (this.type) {
            "online_meeting" -> R.drawable.ic_video_camera
            "local"          -> R.drawable.ic_location
            "live_chat"      -> R.drawable.ic_chat_bubble
            "live_video"     -> R.drawable.ic_video
            "zoom_meeting", "zoom_webinar" -> R.drawable.zoom_logo
            "webinar"    -> R.drawable.ic_webinar_board
            else                 -> R.drawable.ic_video_camera
        }

    // The type icon is painted only for events without a configured external link type, and never
    // for the two Zoom types.
    val shouldPaintEventTypeIcon get() = hasExternalEventCustomType.not() && internalEventIcon != R.drawable.zoom_logo

    val externalEventLinkIcon get() = AppConfig.getIconUrlForExternalEventType(data.externalEventLinkType)
    // Cases are tried in order: a live chat names its space, a local event without any location
    // gets the generic local text, a custom external link that is not Zoom gets the type label,
    // and everything else is empty.
    val externalEventLinkSubtitle: MNString
        get() = when {
            this.type == "live_chat" -> MNString.fromStringRes(R.string.event_format_online_chat, data.spaceTag.name)
            isLocalEvent && hasLocation.not() -> MNString.fromStringRes(R.string.event_format_local)
            hasExternalEventCustomType && isZoomType.not() -> EventType.toUserFacingString(this.type)
            else -> MNString.EMPTY
        }

    // Local events never count as custom; other events do when AppConfig has either an icon URL or
    // a name for their link type.
    val hasExternalEventCustomType get() = isLocalEvent.not() && (externalEventLinkIcon.isNotBlank() || AppConfig.getNameForExternalEventType(data.externalEventLinkType).isNotBlank())
    val hasExternalEventLink get() = data.hasExternalEventLink
    val mainVideoExternalAssetId get() = data.mainVideoExternalAssetId
    // Local events show their venue name, or the generic local label when it is blank. Other
    // events use the configured name for the link type, unless that name is blank or the event is
    // a Zoom type, in which case the type label is used.
    val eventLinkName: MNString
        get() {
            val externalEventLinkTitle = AppConfig.getNameForExternalEventType(data.externalEventLinkType)

            return when {
                isLocalEvent -> when {
                    data.location.isBlank().not() -> MNString.fromString(data.location)
                    else                          -> EventType.toUserFacingString(
                        "local")
                }
                externalEventLinkTitle.isBlank() || isZoomType -> EventType.toUserFacingString(this.type)
                else                            -> MNString.fromString(externalEventLinkTitle)
            }
        }

    @Deprecated("This property will disappear soon, it should ONLY be used in FlexSpaces-OFF Networks.")
    val textChatLink get() = data.textChatLink
    val isLocalEvent: Boolean get() = this.type == "local"
    val isZoomType: Boolean get() = this.type.isEqualAny("zoom_webinar", "zoom_meeting")

    /**
     * Badge codes: 11 happening now, 10 live, 20 past RSVP'ed, 40 RSVPs closed, 30 going, 0 none
     */
    val eventBadgeType: Int
        get() = when {
            // Order matters. A local event that is live gets 11 before the live-indicator check,
            // so it never shows 10. A past event with a YES gets 20 even if RSVPs were locked. A
            // locked event that has ended and has no YES falls through to 0, and so does a live
            // non-local YES event without the live indicator.
            isLocalEvent && isLive() -> 11
            isLiveIndicatorEnabled && isLive() -> 10
            hasEnded() && isRsvpYes -> 20
            areRsvpsLocked && hasEnded().not() -> 40
            isRsvpYes && isLive().not() -> 30
            else -> 0
        }

    val hasEventPass: Boolean
        get() = this.eventPass.isNotEmpty()

    // Changed only from applyEventPassResult; setData does not clear it.
    var eventPass: EventPassData = EventPassData()
        private set

    // Writes go into data itself, so RSVP counts, start and end times and the index read
    // afterwards all come from the new instance. Unlike setData, the locally held response is not
    // reset here.
    var currentInstance: EventInstanceThinData
        get() = data.eventInstance
        set(instanceData)
        {
            data.eventInstance = instanceData
        }

    val isEmpty get() = data.isEmpty()
    val isNotEmpty get() = data.isNotEmpty()
    val isRestricted get() = data.restrictedEvent
    val isRsvpYes get() = this.response == YES
    val isRsvpNo get() = this.response == NO
    val id get() = data.id
    val upcomingInstances: List<EventInstanceThinData> get() = data.upcomingEventInstances
    // Street and city/zip are joined by a plus whatever their content, and the venue name is left
    // out.
    val googleMapAddress get() = data.street + "+" + data.cityAndZip

    // Joins the non-blank parts with a comma and a space: parts A, B and C give "A, B, C", and
    // with a blank street, "A, C".
    val fullLocation: String
        get() = TextUtils.join(", ", eventLocationData)


///////////////////////////////////////////////////////////////////////////
// Public Methods
///////////////////////////////////////////////////////////////////////////

    var onDataChangedListener: MNConsumer<EventData>? = null

    // The getter asks User.current() for this event's status, while the setter only moves counts
    // and the local rsvpResponse. That is why handleRsvpClick stores the user's status first, so
    // both agree.
    var response: RsvpResponse
        get() = User.current().getRsvpStatus(this)
        set(value)
        {
            //Subtract count for old response
            when (rsvpResponse)
            {
                // The old count is lowered but clamped at zero. For example, a yes count of 5 with
                // a stored YES switched to MAYBE leaves yes at 4 and maybe one higher.
                YES   -> this.currentInstance.rsvpYesCount = (this.yesCount - 1).coerceAtLeast(0)
                MAYBE -> this.currentInstance.rsvpMaybeCount = (this.maybeCount - 1).coerceAtLeast(0)
                NO    -> this.currentInstance.rsvpNoCount = (this.noCount - 1).coerceAtLeast(0)
                NONE  -> {}
            }

            //Put new Rsvp Response
            rsvpResponse = value

            //Add to count for new response
            when (value)
            {
                // New counts are raised without an upper bound. Setting NONE only takes the old
                // count away, and setting the same value again takes one and adds one back,
                // leaving a count above zero unchanged.
                YES   -> this.currentInstance.rsvpYesCount = (this.yesCount + 1)
                MAYBE -> this.currentInstance.rsvpMaybeCount = (this.maybeCount + 1)
                NO    -> this.currentInstance.rsvpNoCount = (this.noCount + 1)
                NONE  -> {}
            }
        }

    // Compares the two times in the display zone, so a local event is judged by its own calendar
    // day.
    val isSingleDay: Boolean get() = isSameDay(eventEnd, eventStart)

    // Replaces the whole record and resyncs the local response from the new instance's rsvp. Only
    // then is the listener notified, so it sees a consistent event.
    fun setData(eventData: EventData)
    {
        data = eventData
        rsvpResponse = RsvpResponse.fromValue(eventData.eventInstance.rsvp)
        onDataChangedListener?.accept(eventData)
    }


    /**
     * Local events are shown in the event's own time zone, all others in the device's time zone
     */
    val zoneIdForDisplay: ZoneId
        get() = if (isLocalEvent) ZoneId.of(data.timeZone) else ZoneId.systemDefault()

    // Matches zoneIdForDisplay: the zone is shown only when times are not in the device's own
    // zone.
    fun shouldShowTimezone(): Boolean
    {
        return isLocalEvent
    }


    // Any type other than zoom_webinar, including non-Zoom types, gets the meeting strings.
    fun getZoomSubtype(plural: Boolean = false): MNString = when (type) {
        "zoom_webinar" -> if (plural) MNString.fromStringRes(R.string.event_attendees_type_webinars) else MNString.fromStringRes(R.string.event_attendees_type_webinar)
        else -> if (plural) MNString.fromStringRes(R.string.event_attendees_type_meetings) else MNString.fromStringRes(R.string.event_attendees_type_meeting)
    }


    // Only a YES on an event that has not ended gets the DEFAULT style with the SPACE color. NO,
    // MAYBE, NONE and an ended YES all share one choice: isDarkBg picks DARK/DEFAULT or
    // BORDER/SPACE, and ifDarkLight picks between that pair and DEFAULT/DEFAULT.
    fun getDateTileModel(isDarkBg: Boolean): DateTileView.DateTileModel
    {
        val style: DateTileView.Style
        val color: DateTileView.Color

        when (this.response)
        {
            NO ->
            {
                val styleColorPair = ifDarkLight(if (isDarkBg) Pair(DateTileView.Style.DARK, DateTileView.Color.DEFAULT) else Pair(DateTileView.Style.BORDER, DateTileView.Color.SPACE), Pair(DateTileView.Style.DEFAULT, DateTileView.Color.DEFAULT))

                style = styleColorPair.first
                color = styleColorPair.second
            }
            YES  ->
            {
                if (hasEnded())
                {

                    val styleColorPair = ifDarkLight(if (isDarkBg) Pair(DateTileView.Style.DARK, DateTileView.Color.DEFAULT) else Pair(DateTileView.Style.BORDER, DateTileView.Color.SPACE), Pair(DateTileView.Style.DEFAULT, DateTileView.Color.DEFAULT))
                    style = styleColorPair.first
                    color = styleColorPair.second
                }
                else
                {
                    style = DateTileView.Style.DEFAULT
                    color = DateTileView.Color.SPACE
                }
            }
            else ->
            {
                val styleColorPair = ifDarkLight(if (isDarkBg) Pair(DateTileView.Style.DARK, DateTileView.Color.DEFAULT) else Pair(DateTileView.Style.BORDER, DateTileView.Color.SPACE), Pair(DateTileView.Style.DEFAULT, DateTileView.Color.DEFAULT))
                style = styleColorPair.first
                color = styleColorPair.second
            }
        }

        // The tile shows eventStart, so it follows the display zone, and it uses the space's theme
        // override.
        return DateTileView.DateTileModel(style, eventStart, spaceTag.overrideTheme, color)
    }



    /**
     * Happening Now Event
     */
    fun isLive(): Boolean
    {
        // Both checks use server time with strict greater-than. An event is therefore live from
        // just after its start millisecond through its end millisecond.
        return hasStarted() && !hasEnded()
    }

    /**
     * Started Event
     */
    fun hasStarted(): Boolean
    {
        // Compares server time, not the device clock, and parses the start string again on every
        // call.
        return TimeKeeper.getInstance().serverTimeMillis > TimeKeeper.parseISO8601(startISO8601, false).time
    }

    /**
     * Ended Event
     */
    fun hasEnded(): Boolean
    {
        return TimeKeeper.getInstance().serverTimeMillis > TimeKeeper.parseISO8601(endISO8601, false).time
    }
    /**
     * @return A color that should be used for event dates
     */
    fun getEventDateDisplayColor(): MNColor
    {
        return ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
    }

    fun buildCalendarLink(): String
    {
        // For a recurring event, the current instance index is appended first and the id
        // placeholder filled afterwards, so the link targets the shown instance. Non-recurring
        // links only get the id filled in.
        var calendarLink = this.data.calendarLink

        if(this.isRecurring)
        {
            calendarLink = UrlUtil.appendInstanceIndexToUrl(calendarLink, this.data.eventInstance.index)
        }

        return UrlUtil.fillPlaceholderId(calendarLink, this.data.id)
    }

    /**
     * Event Badge
     */
    fun getEventBadge(size: BadgeSize = BadgeSize.SMALL): BadgeModel?
    {
        // Codes without a badge, including 0, give null.
        return when (this.eventBadgeType)
        {
            11 -> BadgeModel.createHappeningNowBadge(size)
            20 -> BadgeModel.createPastRsvpedEventBadge(size)
            40 -> BadgeModel.createRsvpClosedBadge(size)
            30 -> BadgeModel.createYouAreGoingBadge(size)
            10 -> BadgeModel.createLiveBadge(size)
            else ->
            {
                null
            }
        }
    }

    fun getRsvpCount(response: RsvpResponse): Int
    {
        return when (response)
        {
            YES  -> this.yesCount
            MAYBE-> this.maybeCount
            NO   -> this.noCount
            // NONE has no count of its own and always gives 0.
            NONE -> 0
        }
    }

    // Looks at everyone's counts, unlike hasUserRsvp, which looks at the current user's response.
    fun hasAnyRsvp(): Boolean = this.yesCount > 0 || this.maybeCount > 0 || this.noCount > 0
    fun hasUserRsvp(): Boolean = this.response != NONE

    /**
     * Total amount of people included RSVP'ed
     * Yes, Maybe, No
     */
    val totalRsvpCount get() = this.noCount + this.maybeCount + this.yesCount

    fun rsvpCountForResponse(response: RsvpResponse): Int
    {
        return when (response)
        {
            YES  -> this.yesCount
            MAYBE-> this.maybeCount
            NO   -> this.noCount
            NONE -> 0
        }
    }

    /**
     * Add an event to the user's phone calendar
     */
    fun addToCalendar(subscriptionHandler: SubscriptionHandler)
    {
        val addToCalendarAction = MNAction { UrlUtil.openCalendarLink(subscriptionHandler, buildCalendarLink()) }

        if(!this.isRecurring)
        {
            addToCalendarAction.run()

            return
        }

        // Both dialog choices run the same action, so the opened link carries the current instance
        // index either way.
        DialogUtil.showSingleVsAllInstanceDialog(2, true, addToCalendarAction, addToCalendarAction)
    }

    fun fetchInstance(
        handler: SubscriptionHandler,
        instanceIndex: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>)
    {
        // A non-recurring event has only one instance, so success is reported at once, with no
        // request and data left as is.
        if (!this.isRecurring)
        {
            onSuccess.run()
            return
        }

        // setData runs before onSuccess, so the callback already sees the fetched instance and the
        // listener has fired.
        val consumer = MNConsumer<EventData> { eventData ->
            setData(eventData)
            onSuccess.run()
        }

        NetworkPresenter.getEventInstance(
            handler,
            this.id,
            instanceIndex,
            consumer,
            onError)
    }

    fun fetchNextInstance(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>)
    {

        if (!this.isRecurring)
        {
            onSuccess.run()
            return
        }

        val consumer = MNConsumer<EventData> { eventData ->
            setData(eventData)
            onSuccess.run()
        }

        // Asks for the instance after the current index; on success, consumer replaces data just
        // as in fetchInstance.
        NetworkPresenter.getNextEventInstance(
            handler,
            this.id,
            this.currentInstance.index,
            consumer,
            onError)
    }

    fun fetchPreviousInstance(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>)
    {

        if (!this.isRecurring)
        {
            onSuccess.run()
            return
        }

        val consumer = MNConsumer<EventData> { eventData ->
            setData(eventData)
            onSuccess.run()
        }

        // Asks for the instance before the current index, with the same setData-then-onSuccess
        // order.
        NetworkPresenter.getPreviousEventInstance(
            handler,
            this.id,
            this.currentInstance.index,
            consumer,
            onError)
    }

    /**
     * Fetch the event pass; restricted events require a YES RSVP
     */
    fun fetchEventPass(subscriptionHandler: SubscriptionHandler, onSuccess: MNConsumer<EventPassData>, onError: MNConsumer<CommandError>)
    {
        if(this.isRestricted && !isRsvpYes)
        {
            // No request is made in this case; the caller gets the generic unknown-error message
            // resolved through the handler.
            onError.accept(CommandError.genericClientError(subscriptionHandler.resolveString(R.string.error_message_unknown)))
        } else {
            // The pass is requested for the current instance index, so for recurring events it
            // follows whichever instance is loaded.
            NetworkPresenter.getEventPassData(
                subscriptionHandler,
                this.id,
                this.instanceIndex,
                SwitchingConsumer(this, onSuccess, onError, subscriptionHandler),
                onError
            )
        }
    }

    fun handleRsvpClick(
        handler: SubscriptionHandler,
        clickedResponse: RsvpResponse,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>)
    {
        // A mutable holder shared by the two closures below. rsvpAction fills it and hands it to
        // SwitchingConsumer, and sendRsvp reads whatever it holds when it finally runs.
        val selectedResponse = kotlin.jvm.internal.Ref.ObjectRef<RsvpResponse>()

        //if user is clicking on the same response they already have reply with success immediately
        if(clickedResponse == this.response && this.response.isValidRsvp)
        {
            // Skips the request only when the clicked response matches the held one and that
            // response passes isValidRsvp.
            onSuccess.run()
            return
        }

        // Sends the selected response and applies it locally once the server accepts it
        val sendRsvp = MNConsumer<Boolean> { allInstances ->
            NetworkPresenter.rsvpToEvent(handler, this.id, this.instanceIndex, selectedResponse.element, allInstances, {
                // The user's status is stored before the response setter runs, so the getter
                // already returns the new value while counts move away from the old locally held
                // response.
                User.current().setRsvpStatus(this, selectedResponse.element)
                this.response = selectedResponse.element
                onSuccess.run()
            }, onError)
        }

        // selectedResponse is reset to the clicked response before sending, and the local response
        // and counts are only updated in the success callback after the server accepts.
        // An answer already given and "none" clicked: SwitchingConsumer 21 asks which answer instead.
        val rsvpAction = MNConsumer<Boolean> { allInstances ->
            selectedResponse.element = clickedResponse
            SwitchingConsumer(21, this, clickedResponse, sendRsvp, selectedResponse).accept(allInstances)
        }

        // canUserRsvp is also false when RSVPs are disabled. A click is absorbed as success, with
        // no request or local change, when the user holds NO or clicks YES or MAYBE. For example,
        // if the user holds YES on a locked event and clicks NONE, the click still goes on to be
        // sent.
        if ((!this.canUserRsvp) && (this.isRsvpNo || isEqualAny(clickedResponse, YES, MAYBE)))
        {
            //If admin has locked rsvps from our side, do not send server request change rsvp
            onSuccess.run()
        }
        else if (User.current().isMemberOf(this.spaceTag))
        {
            if (isRecurring && canRsvpEntireSeries)
            {
                // The first dialog choice sends for this instance only, and the second for the
                // whole series.
                DialogUtil.showSingleVsAllInstanceDialog(1, true, { rsvpAction.accept(false) }, { rsvpAction.accept(true) })
            }
            else
            {
                // Without the dialog, a non-recurring event sends true, and a recurring event
                // whose locks are per instance sends false.
                rsvpAction.accept(this.isRecurring.not())
            }
        }
        else
        {
            // Non-members get a join dialog instead of a request. With this flag, both dialog
            // callbacks are empty, so nothing is retried after joining.
            if(Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) ){
                DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                    spaceTag.id,
                    spaceTag.name,
                    spaceTag.isAccessGated,
                    spaceTag.isJoinable,
                    Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.CTA_NAVIGATION_FLOWS) && spaceTag.hasSpaceAboutPlanAccess.not(),
                    {},
                    {}
                )
            }
            else{
                // The legacy dialog's callback runs handleRsvpClick again with the same arguments,
                // so the membership check is repeated and the RSVP can go through after a join.
                DialogUtil.legacyShowJoinOwningSpaceDialog(spaceTag) {
                    handleRsvpClick(handler, clickedResponse, onSuccess, onError)
                }
            }
        }
    }

    companion object {
        /**
         * One shared instance built from default EventData; a setData call or response change on
         * it is seen by every holder of EMPTY.
         */
        val EMPTY = Event(EventData())

        /** A fetched [pass] is kept on [event] and passed on; an empty one is an error. */
        @JvmStatic
        fun applyEventPassResult(event: Event, onSuccess: MNConsumer<in EventPassData>, onError: MNConsumer<CommandError>, subscriptionHandler: SubscriptionHandler, pass: EventPassData)
        {
            // Companion members can use the private eventPass setter. The error message is
            // resolved through the handler, just as in fetchEventPass.
            if (pass.isNotEmpty())
            {
                event.eventPass = pass

                onSuccess.accept(pass)
            }
            else
            {
                onError.accept(CommandError.genericClientError(subscriptionHandler.resolveString(R.string.error_message_unknown)))
            }
        }
    }
}
