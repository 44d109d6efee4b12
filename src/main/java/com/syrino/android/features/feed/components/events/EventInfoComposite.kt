/*
 * Builds an event's information block inside a card from the event held on the model, in one of
 * two layouts. The detail layout has a status or RSVP row, dates, recurrence, location and a
 * bottom action row. The list layout is one row with dates, the event link and an RSVP or join
 * control. Child components are kept as fields and styled once in onSetupComponents. Each
 * onPopulateView detaches them all and re-adds only what the current event needs, so any per-event
 * state a previous event left on a reused component must be reset. buildActionWithTitle chooses
 * the bottom-row label and click, and clicks are passed on through dispatcher objects that carry
 * numeric codes.
 */
package com.syrino.android.features.feed.components.events

import app.actions.ActionRunnable
import app.billing.ActionDispatcher
import app.callbacks.CallbackDispatcher
import app.callbacks2.DispatchAction
import app.callbacks2.ErrorHandler
import app.callbacks2.UiActionRunner
import app.listeners.ClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.constants.Elevation
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.formatStandardTime
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.measureTextForStyle
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.setElevation
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.playDetailMode
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.views.IconWithTextView
import kotlin.math.roundToInt

/**
 * Every child below is one long-lived instance reused across populates. A given component can sit
 * in different parents for different events, such as statusView as the left part of
 * splitContainer, so nothing here may assume it still holds the settings from an earlier event.
 */
class EventInfoComposite(model: EventInfoModel) : BaseCompositeComponent<EventInfoComposite, EventInfoModel>(model) {
    val imageComponent = ImageComponent(ImageModel())
    val cardContainer: ContainerComponent = ContainerComponent.createCard()

    val splitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    val rsvpComponent = EventRSVPComponent(EventRSVPModel())
    /**
     * These three views are created lazily on first access, which happens in onSetupComponents, so
     * viewContext is read only at that point rather than at construction.
     */
    private val statusView by lazy { ViewComponent(IconWithTextView(viewContext)) }
    private val actionView by lazy { ViewComponent(IconWithTextView(viewContext)) }
    private val secondaryActionView by lazy { ViewComponent(IconWithTextView(viewContext)) }

    val actionButton = LegacyButtonComponent(LegacyButtonModel())

    val startDateLink = LinkComponent(LinkModel())
    val endDateLink = LinkComponent(LinkModel())
    val recurrenceLink = LinkComponent(LinkModel())
    val locationLink = LinkComponent(LinkModel())
    val locationText = TextComponent(TextModel())

    val bottomSplit = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    val detailsText = TextComponent(TextModel())
    val titleText = TextComponent(TextModel())
    val recurrenceText = TextComponent(TextModel())


    /**
     * Runs once to apply layout settings that do not depend on the event. Text, icons, click
     * handlers and per-event colours are left to onPopulateView.
     */
    override fun onSetupComponents() {
        rootView.id = R.id.cypress_org_item
        cardContainer.withHorizontalMarginsRes(2131166217)
        cardContainer.model.setWhiteColorLightBorder(true)

        val splitModel = splitContainer.setVerticalAlignment(1)
            .setHorizontalAlignment(1)
            .model
        splitModel.setStyle(HorizontalSplitContainerModel.Style.CARD_TOP_ONLY)
        splitModel.setInternalPaddingRes(2131167033)
        splitModel.setHeight(resolveDimen(2131165306))
        // The button's top margin is two thirds of the inner padding dimension, rounded. For
        // example, 16px gives 10.56, which rounds to 11.
        val topMargin = (resolveDimen(2131167033) * .66).roundToInt()
        actionButton.withTopMargin(topMargin)
        rsvpComponent
            .withHorizontalMarginsRes(2131167033)
        // The three IconWithTextView setups share the icon size and text position. Only statusView
        // and actionView get the override text colour, balanced breaking is set only on
        // statusView, and autosizing only on actionView.
        val size = IconSize.SIZE_16
        (statusView.wrappedView as IconWithTextView).apply {
            setIconSize(size)
            setTextMaxLines(2)
            setOverrideTextColorRes(ifDarkLight(2131099877, 2131100658))
            setTextPosition(2)
            setBreakStrategyBalanced()
            setTextIconMarginRes(2131166476)
        }
        (actionView.wrappedView as IconWithTextView).apply {
            setIconSize(size)
            setTextMaxLines(2)
            setOverrideTextColorRes(ifDarkLight(2131099877, 2131100658))
            enableAutosizing(true)
            setTextPosition(2)
            setTextIconMarginRes(2131166476)
        }
        (secondaryActionView.wrappedView as IconWithTextView).apply {
            setIconSize(size)
            setTextMaxLines(2)
            setTextPosition(2)
            setTextIconMarginRes(2131166476)
        }
        actionButton.model.setSize(ButtonSize.SMALL)

        // applyDefaultSpacing returns the component typed as itself, so its model can be chained
        // directly. Only startDateLink, recurrenceLink and locationLink get the extra top margin.
        applyDefaultSpacing(startDateLink, spaceAboveForNonXSmall = true).model
            .setTitleMaxLines(1)
            .setSubtitleMaxLines(1)
            .setHasMinHeight(false)
        applyDefaultSpacing(endDateLink).model
            .setTitleMaxLines(1)
            .setSubtitleMaxLines(1)
            .setSubtitleAligment(1)
            .setHasMinHeight(false)
        applyDefaultSpacing(recurrenceLink, true)
        applyDefaultSpacing(locationLink, true).model.apply {
            setAvatarSize(AvatarSize.SIZE_16)
            setTitleMaxLines(2)
            setSubtitleMaxLines(2)
            setSubtitleAligment(0)
            setHasMinHeight(false)
            setAvatarShape(SingleAvatarShape.SQUARE)
        }
        val locationTextMargin = resolveDimen(2131166217)
        // The left margin is the sum of two dimensions, so this text starts past the location
        // row's icon column instead of at the card edge.
        applyDefaultSpacing(locationText)
            .withLeftMargin(resolveDimen(2131165310) + locationTextMargin)
            .model.apply {
                setStyleResourceId(2131952279)
                setColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))
                setMaxLines(2)
            }
        applyDefaultSpacing(bottomSplit)
            .withVerticalMarginRes(2131167033)
            .model.apply {
                setColumnWidth(312)
                setShowDivider(true)
            }
        // The divider margin is set on the model separately because the apply block above already
        // returns the model from setShowDivider.
        bottomSplit.model.setDividerVerticalMarginRes(2131166699)

        detailsText.withHorizontalPaddingRes(2131167033)
            .withVerticalPaddingRes(2131167033)
            .model.apply {
                setStyleResourceId(2131952279)
                setColor(themeContext.textLinkDarkLightModeColor)
                setText(MNString.fromStringRes(2131886144))
            }

        titleText.withHorizontalPaddingRes(2131167033)
            .withVerticalPaddingRes(2131167033)
            .model.apply {
                setStyleResourceId(2131952279)
                setColor(themeContext.textLinkDarkLightModeColor)
            }

        recurrenceText.withHorizontalPaddingRes(2131167033)
            .withVerticalPaddingRes(2131167033)
            .model.apply {
                setStyleResourceId(2131952279)
                setColor(themeContext.textLinkDarkLightModeColor)
                setText(MNString.fromStringRes(2131888137))
            }
    }

    /**
     * Reads through the model on every access and is never cached, so after the model changes it
     * always gives the current event. Only use it after hasEventCard() is true.
     */
    val event: Event
        get() = model.eventCardModel.event

    override fun onPopulateView() {
        // The card creates this block before it hands it the event; it draws once it has one.
        if (!model.hasEventCard()) return
        // All four containers are emptied first. This lets each branch below add just its own
        // children without knowing which layout the previous event used.
        clearAllComponents()
        cardContainer.clearChildren()
        splitContainer.clearComponentAndViews()
        bottomSplit.clearComponentAndViews()

        // The header image is sized to the screen width, with a height of width divided by the HD
        // ratio, truncated. For example, a 1080px screen with a ratio of 1.5 gives 720.
        if (event.hasHeader) {
            val isVideo = event.hasVideo
            imageComponent.model.apply {
                setImageUrl(
                    ImgUtil.generateImagePath(
                        event.headerImageUrl,
                        Config.getScreenWidth(viewContext),
                        (Config.getScreenWidth(viewContext) / AspectRatio.HD.ratio).toInt(),
                        ImageScale.FILL,
                        ImageFillMode.BLUR
                    )
                )
                if (isVideo) {
                    setIconPlay()
                    setOnClickHandler { event.videoSource.playDetailMode() }
                } else {
                    clearIcon()
                    setOnClickHandler { }
                }
                setImageHeight((Config.getScreenWidth(viewContext) / AspectRatio.HD.ratio).toInt())
            }
            cardContainer.withTopMarginRes(2131166308)
            addComponent(imageComponent)
        } else {
            // The top margin is reset to 0 without a header, so the header margin set for an
            // earlier event does not stick.
            cardContainer.withTopMargin(0)
        }
        addComponent(cardContainer)

        cardContainer.withBottomMarginRes(2131166476)
        cardContainer.rootView.setElevation(Elevation.HIGH_ELEVATION)

        splitContainer.setHorizontalAlignment(1).model.apply {
            // The divider is shown only in list mode.
            setShowDivider(!this@EventInfoComposite.model.isDetailMode())
            setBackgroundGrey8()
            // This clears any custom right-column background, which list mode sets only for an
            // answered YES RSVP or for a started event with a link.
            clearCustomRightComponentBgColor()
        }

        // statusView gets left margins, text styles and alignment in several branches below. They
        // are reset here, along with its click handler, before any branch applies its own.
        statusView.apply {
            (wrappedView as IconWithTextView).resetTextStyle()
            withHorizontalMargins(0)
            setHorizontalAlignment(1)
            (model as ViewComponentModel).setOnClickHandler { }
        }

        // actionView's click is routed through CallbackDispatcher with this composite, the view
        // itself and code 27. It is added to the layout only in list mode.
        actionView.apply {
            setHorizontalAlignment(1)
            (this.model as ViewComponentModel).setOnClickHandler { CallbackDispatcher(this@EventInfoComposite, this, 27).accept(it) }
        }

        secondaryActionView.apply {
            setHorizontalAlignment(1)
        }

        actionButton.withRightMargin(0)

        // The subtitle is cleared because the local-location branch sets it only when there are at
        // least two location entries. Without this, a previous event's second line could remain.
        locationLink.model.clearSubtitle()

        if (model.isDetailMode()) {
            // In detail mode the top row depends on the event. A started event gets a status plus
            // an optional action button. A not-yet-started RSVP event gets the RSVP state or
            // controls. Any other event gets no row.
            if (event.hasStarted()) {
                cardContainer.addChild(splitContainer)

                val statusText = when {
                    event.hasEnded() -> resolveString(2131886718)
                    event.isLocalEvent -> resolveString(2131886872)
                    else -> resolveString(2131888537)
                }

                val statusTextColor = when {
                    event.hasEnded() -> ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
                    else -> ifDarkLight(MNColor.black, MNColor.textPrimaryColor)
                }

                // && binds tighter than ||, so the first case is "ended, or restricted without a
                // yes RSVP". Cases are tested in order. A local event shows the external-link
                // label, or else the location label when it has a location. A zoom event shows its
                // own label. Any other event without an external link, unless its type is
                // live_chat, shows nothing.
                val rightComponentText = when {
                    event.hasEnded() || event.isRestricted && !event.isRsvpYes -> ""
                    event.isLocalEvent -> if (event.hasExternalEventLink) resolveString(2131886719) else if (event.hasLocation) resolveString(2131886829) else ""
                    event.isZoomType -> resolveString(2131887400)
                    !event.hasExternalEventLink && event.type != "live_chat" -> ""
                    else -> resolveString(2131887395)
                }

                statusView.apply {
                    withLeftMarginRes(2131167033)
                    (wrappedView as IconWithTextView).setText(statusText)
                    (wrappedView as IconWithTextView).setTextStyle(2131952312)
                    (wrappedView as IconWithTextView).setOverrideTextColor(statusTextColor)
                    setHorizontalAlignment(0)
                }

                val spacedSplitComponent = splitContainer.setLeftComponent(statusView)
                // A blank label means no right component, and the status takes column width 4.
                // Otherwise the width is 0 and actionButton is reconfigured with the label and a
                // CallbackDispatcher(code 28) click.
                val buttonComponent = if (rightComponentText.isBlank()) {
                    splitContainer.model.setColumnWidth(4)
                    null
                } else {
                    splitContainer.model.setColumnWidth(0)
                    actionButton.model
                        .setTitle(rightComponentText)
                        .setOnClickHandler { CallbackDispatcher(actionButton, this@EventInfoComposite, 28).accept(it) }
                    actionButton.setStyle(LegacyButtonStyle.FILL_SPACE_NO_MARGINS)
                    actionButton
                }

                spacedSplitComponent.setRightComponent(buttonComponent)
                    .setHorizontalAlignment(0)
                    .model.markDirty()
            } else if (event.rsvpEnabled) {
                cardContainer.addChild(splitContainer)

                // There are three cases. A yes RSVP shows the status on the left and a secondary
                // action on the right wired to ClickDispatcher code 5. A user who can answer, or
                // has already answered, gets the full rsvpComponent. Anyone else gets a status
                // line alone.
                if (event.isRsvpYes) {
                    val spacedSplitLayout = splitContainer.setVerticalAlignment(1)
                        .setHorizontalAlignment(0)

                    statusView.apply {
                        withLeftMarginRes(2131167033)
                        (wrappedView as IconWithTextView).apply {
                            setText(2131888555)
                            setTextStyle(2131952312)
                            setOverrideTextColor(this@EventInfoComposite.themeContext.textOnButtonColor)
                        }
                    }
                    val leftSplitLayout = spacedSplitLayout.setLeftComponent(statusView)

                    secondaryActionView.apply {
                        withRightMarginRes(2131167033)
                        (wrappedView as IconWithTextView).apply {
                            setText(2131886366)
                            setTextStyle(2131952338)
                            // The secondary action text uses the button text colour converted by
                            // toDisabledColor.
                            setOverrideTextColor(this@EventInfoComposite.themeContext.textOnButtonColor.toDisabledColor())
                            setOnClickListener(ClickDispatcher(this@EventInfoComposite, 5))
                        }
                    }

                    leftSplitLayout.setRightComponent(secondaryActionView)
                        .model.setBackgroundFromTheme(model.themeContext)
                        .setThemeContext(model.themeContext)
                        .setColumnWidth(311)
                        .setStyle(HorizontalSplitContainerModel.Style.CARD_TOP_ONLY)
                        .markDirty()
                } else if (event.canUserRsvp || event.response != RsvpResponse.NONE) {
                    rsvpComponent.apply {
                        // A chosen response goes to event.handleRsvpClick with ActionRunnable code
                        // 17 for follow-up and ErrorHandler code 29 for failures. The component is
                        // then refreshed from the current event card model.
                        rsvpClickListener = MNBiConsumer { _, response ->
                            event.handleRsvpClick(this@EventInfoComposite, response,
                                ActionRunnable(this@EventInfoComposite, 17), ErrorHandler(29))
                        }
                        model.updateFromModel(this@EventInfoComposite.model.eventCardModel)
                    }

                    splitContainer.setLeftComponentOnly(rsvpComponent)
                        .model
                        .setColumnWidth(3)
                        .markDirty()
                } else {
                    statusView.apply {
                        withHorizontalMarginsRes(2131167033)
                        (wrappedView as IconWithTextView).apply {
                            setText(2131888108)
                            setTextStyle(2131952312)
                            setOverrideTextColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))
                        }
                    }
                    splitContainer.setLeftComponentOnly(statusView)
                        .model
                        .setColumnWidth(4)
                        .markDirty()
                }

            } else {
                // Neither started nor RSVP-enabled, so no top row is shown.
                cardContainer.removeChild(splitContainer)
            }

            // A single-day event shows one row: the long date, then the subtitle "start time - end
            // time". A multi-day event shows separate start and end rows with medium dates, and
            // each time is formatted into its own string resource.
            if (event.isSingleDay) {
                startDateLink.apply {
                    model.apply {
                        if (event.isRecurring) {
                            // When the event recurs, its date row becomes a previous/next instance
                            // navigator through styleNavigationIcons. Otherwise the plain date
                            // icon is restored and the right arrow removed.
                            styleNavigationIcons(this)
                        } else {
                            setLeftIconResId(2131230980)
                            resetLeftIconColor()
                            clearRightIcon()
                        }
                        setTitle(event.eventStart.formatSmartDateLong(this@EventInfoComposite.viewContext))
                        setSubtitle("${event.eventStart.formatStandardTime(this@EventInfoComposite.viewContext)} - ${event.eventEnd.formatStandardTime(this@EventInfoComposite.viewContext, true)}")
                        // The subtitle alignment is set on every populate because the multi-day
                        // branch sets 1 on the same startDateLink.
                        setSubtitleAligment(0)
                        markDirty()
                    }
                    cardContainer.addChild(this)
                }
            } else {
                startDateLink.apply {
                    model.apply {
                        if (event.isRecurring) {
                            styleNavigationIcons(this)
                        } else {
                            setLeftIconResId(2131230980)
                            resetLeftIconColor()
                            clearRightIcon()
                        }
                        setTitle(event.eventStart.formatSmartDateMedium(this@EventInfoComposite.viewContext))
                        setSubtitle(this@EventInfoComposite.resolveString(2131888364, event.eventStart.formatStandardTime(this@EventInfoComposite.viewContext)))
                        setSubtitleAligment(1)
                        markDirty()
                    }
                }

                endDateLink.apply {
                    model.apply {
                        setTitle(event.eventEnd.formatSmartDateMedium(this@EventInfoComposite.viewContext))
                        setSubtitle(this@EventInfoComposite.resolveString(2131888363, event.eventEnd.formatStandardTime(this@EventInfoComposite.viewContext, true)))
                        markDirty()
                    }
                }
                cardContainer.addChild(startDateLink)
                cardContainer.addChild(endDateLink)
            }

            if (event.isRecurring) {
                recurrenceLink.apply {
                    model.setLeftIconResId(2131231672)
                        .setTitle(event.recurrenceRuleText)
                    cardContainer.addChild(this)
                }
            }

            // eventLocationData is read by position. Entry 0 is the title and must exist whenever
            // hasLocation is true, since an empty list would throw here. Entry 1 becomes the
            // subtitle. Entry 2 is shown in locationText under the row, and any later entries are
            // not shown.
            if (event.isLocalEvent && event.hasLocation) {
                cardContainer.addChild(locationLink)
                locationLink.apply {
                    model
                        .setLeftIconLocation()
                        .setTitle(event.eventLocationData[0])
                        .setOnClickHandler { EventUtil.clickOnEventAddress(viewContext, event) }
                        .setPaintLeftIcon(true)

                    if (event.eventLocationData.size > 1) {
                        model.setSubtitle(event.eventLocationData[1])
                    }
                    model.markDirty()
                    if (event.eventLocationData.size > 2) {
                        locationText.apply {
                            model.setText(MNString.fromString(event.eventLocationData[2]))
                            cardContainer.addChild(this)
                        }
                    }
                }
            } else {
                // Otherwise the same row shows the event link. It uses the external custom icon as
                // an avatar, or the internal type icon, painted only when shouldPaintEventTypeIcon
                // is true. A tap dispatches code 10 with an empty action, and the row is added
                // even when the event has no link.
                locationLink.apply {
                    model.apply {
                        if (event.hasExternalEventCustomType) {
                            setLeftAvatarUrl(event.externalEventLinkIcon)
                        } else {
                            setLeftIconResId(event.internalEventIcon)
                            setPaintLeftIcon(event.shouldPaintEventTypeIcon)
                        }
                        setTitle(event.eventLinkName)
                        setSubtitle(event.externalEventLinkSubtitle)
                        setOnClickHandler { DispatchAction(10, MNAction { }, this@EventInfoComposite).run() }
                    }
                    cardContainer.addChild(this)
                }
            }

            val leftComponent = detailsText.apply {
                model.setOnClickHandler { UiActionRunner(event, 23).run() }
            }
            val spacedSplitComponent = bottomSplit.setLeftComponent(leftComponent)

            // An empty action is passed, so every action.run() inside buildActionWithTitle does
            // nothing here. Only the returned title and click matter. A blank title leaves the
            // bottom row's centre empty.
            val actionWithTitle = buildActionWithTitle(MNAction { })
            val centerComponent = if (actionWithTitle.title.isNotBlank()) {
                titleText.apply {
                    model.apply {
                        setText(actionWithTitle.title)
                        setOnClickHandler { actionWithTitle.action.run() }
                    }
                }
            } else {
                null
            }

            // The column width of 312 is set again after the centre component is attached,
            // matching the value from onSetupComponents.
            spacedSplitComponent.setCenterComponent(centerComponent)
                .model.setColumnWidth(312)

            cardContainer.addChild(bottomSplit)

            // recurrenceText goes into the right slot only for recurring events. Its click handler
            // is an empty lambda.
            if (event.isRecurring) {
                recurrenceText.apply {
                    model.setOnClickHandler { }
                    bottomSplit.setRightComponent(recurrenceText)
                }
            }
        } else { //list mode
            // The list-mode right component is chosen only for RSVP-enabled events that the user
            // can answer or already has. A started event gets a join button when it has not ended
            // and has an external link. An answered, not-started event shows its response.
            // Otherwise an RSVP button is shown.
            val rightComponent = if (event.rsvpEnabled && (event.canUserRsvp || event.hasUserRsvp())) {
                if (event.hasStarted()) {
                    if (event.hasEnded() || !event.hasExternalEventLink) {
                        null
                    } else {
                        // The button column background is painted with the theme button colour,
                        // and the button title depends on whether the event is local.
                        splitContainer.model.setCustomRightComponentBgColor(model.themeContext.buttonColor.get(viewContext))
                        actionButton.setStyle(LegacyButtonStyle.FILL_WHITE_SPACE_SMALL)
                        actionButton.model
                            .setTitle(if (event.isLocalEvent) 2131886719 else 2131887395)
                            .setOnClickHandler { CallbackDispatcher(actionButton, this@EventInfoComposite, 28).accept(it) }
                        actionButton
                    }
                } else if (event.hasUserRsvp()) {
                    // The style is applied before the text is set below, so the width check
                    // measures the label that the response will show.
                    applyTextStyleForWidth(
                        secondaryActionView.wrappedView as IconWithTextView,
                        when (event.response) {
                            RsvpResponse.YES -> resolveString(2131888555)
                            RsvpResponse.MAYBE -> resolveString(2131887598)
                            RsvpResponse.NO -> resolveString(2131887848)
                            RsvpResponse.NONE -> (secondaryActionView.wrappedView as IconWithTextView).text
                        },
                        true
                    )

                    // Only YES paints the right column and uses the theme's on-button text colour.
                    // MAYBE and NO set their own icon and text colours by theme, overwriting the
                    // colour that applyTextStyleForWidth just set. NONE leaves the view as it was.
                    when (event.response) {
                        RsvpResponse.YES -> {
                            splitContainer.model.setCustomRightComponentBgColor((secondaryActionView.model as ViewComponentModel).themeContext.buttonColor.get(viewContext))
                            (secondaryActionView.wrappedView as IconWithTextView).setIcon(2131231010)
                            (secondaryActionView.wrappedView as IconWithTextView).setText(2131888555)
                            (secondaryActionView.wrappedView as IconWithTextView).setColor((secondaryActionView.model as ViewComponentModel).themeContext.textOnButtonColor)
                        }
                        RsvpResponse.MAYBE -> {
                            (secondaryActionView.wrappedView as IconWithTextView).setIcon(2131231656)
                            (secondaryActionView.wrappedView as IconWithTextView).setText(2131887598)
                            (secondaryActionView.wrappedView as IconWithTextView).setIconColorRes(ifDarkLight(2131099891, 2131100661))
                            (secondaryActionView.wrappedView as IconWithTextView).setOverrideTextColorRes(ifDarkLight(2131099877, 2131100658))
                        }
                        RsvpResponse.NO -> {
                            (secondaryActionView.wrappedView as IconWithTextView).setIcon(2131231050)
                            (secondaryActionView.wrappedView as IconWithTextView).setText(2131887848)
                            (secondaryActionView.wrappedView as IconWithTextView).setIconColorRes(ifDarkLight(2131099891, 2131099913))
                            (secondaryActionView.wrappedView as IconWithTextView).setOverrideTextColorRes(ifDarkLight(2131099890, 2131100661))
                        }
                        RsvpResponse.NONE -> Unit
                    }
                    (secondaryActionView.model as ViewComponentModel).setOnClickHandler { ClickDispatcher(this@EventInfoComposite, 5).onClick(secondaryActionView.rootView) }
                    secondaryActionView
                } else {
                    actionButton.setStyle(LegacyButtonStyle.FILL_SPACE_NO_MARGINS)
                    // The card's RSVP button answers "going" (ActionDispatcher 5, as the RSVP row does).
                    actionButton.model
                        .setTitle(2131888107)
                        .setOnClickHandler { ActionDispatcher(this@EventInfoComposite, 5).accept(actionButton, RsvpResponse.YES) }
                    actionButton
                }
            } else {
                null
            }

            // The right component must be attached before the width checks below, since they test
            // splitContainer.rightComponent to choose between three and two columns.
            val spacedSplitLayout = splitContainer.setRightComponent(rightComponent)

            val statusWrappedView = statusView.wrappedView as IconWithTextView
            // The status icon differs for recurring and non-recurring events.
            statusWrappedView.setIcon(if (event.isRecurring) 2131231671 else 2131230979)

            // A single-day event shows only its start date. A multi-day event formats the start
            // and end dates into one string resource.
            val leftComponentText = if (event.isSingleDay) {
                event.eventStart.formatSmartDateMedium(viewContext)
            } else {
                statusWrappedView.resolveString(
                    2131886528,
                    event.eventStart.formatSmartDateMedium(viewContext),
                    event.eventEnd.formatSmartDateMedium(viewContext)
                )
            }

            statusWrappedView.setText(leftComponentText)
            // applyTextStyleForWidth ends by setting the override text colour, and the next two
            // lines then set both colours again by theme resource. The order decides which colour
            // wins.
            applyTextStyleForWidth(statusWrappedView, leftComponentText, splitContainer.rightComponent != null)
            statusWrappedView.setIconColorRes(ifDarkLight(2131099891, 2131099913))
            statusWrappedView.setOverrideTextColorRes(ifDarkLight(2131099877, 2131100658))

            val leftSplitLayout = spacedSplitLayout.setLeftComponent(statusView)

            // The event-link cell uses the external custom icon with no tint, or the internal
            // icon. The internal icon is tinted only when shouldPaintEventTypeIcon is true. Its
            // width check measures the resolved link name.
            actionView.apply {
                if (event.hasExternalEventCustomType) {
                    (wrappedView as IconWithTextView).setIcon(event.externalEventLinkIcon)
                    (wrappedView as IconWithTextView).clearIconColor()
                } else {
                    (wrappedView as IconWithTextView).setIcon(event.internalEventIcon)
                    when {
                        event.shouldPaintEventTypeIcon -> (wrappedView as IconWithTextView).setIconColorRes(ifDarkLight(2131099891, 2131099913))
                        else -> (wrappedView as IconWithTextView).clearIconColor()
                    }
                }
                val eventLinkName = event.eventLinkName
                (wrappedView as IconWithTextView).setText(eventLinkName)
                applyTextStyleForWidth(
                    wrappedView as IconWithTextView,
                    eventLinkName.get((wrappedView as IconWithTextView).context),
                    splitContainer.rightComponent != null
                )
            }

            // The centre column width depends on whether a right component was set (1 with none,
            // 300 with one). The style is switched to CARD for list mode.
            leftSplitLayout.setCenterComponent(actionView)
                .model.setStyle(HorizontalSplitContainerModel.Style.CARD)
                .setColumnWidth(if (splitContainer.rightComponent == null) 1 else 300)

            cardContainer.addChild(splitContainer)
        }
    }

    /** The bottom row's action as the card's tap handlers ask for it (see [buildActionWithTitle]). */
    fun buildActionItem(action: MNAction): ActionWithTitle = buildActionWithTitle(action)

    /**
     * Returns the bottom-row label and click. The caller's action is run right away during the
     * build in these cases: restricted without a yes RSVP, local with a location and no link,
     * live_chat, zoom, the video-call types, and non-local without a link. When the event has an
     * external link, it is instead deferred into the returned click. A local event with neither a
     * link nor a location gets a blank title and a click that only runs the action.
     */
    fun buildActionWithTitle(
        action: MNAction,
    ): ActionWithTitle {
        var title = ""
        // This is the default click. It only forwards to the caller's action and stays in place
        // for every branch that does not replace it.
        var onClick = MNAction { action.run() }

        fun clickWithExternalLink() {
            EventUtil.clickOnExternalLink(viewContext, event)
        }

        if (event.isRestricted && !event.isRsvpYes) {
            action.run()
        } else if (event.isLocalEvent) {
            // A local event with a location but no external link returns early with the directions
            // label and address click. The final event-pass check is skipped, which makes no
            // difference here because that check needs a link.
            if (!event.hasExternalEventLink && event.hasLocation) {
                val directionsTitle = resolveString(2131886829)
                val directionsAction = MNAction {
                    EventUtil.clickOnEventAddress(
                        viewContext,
                        event
                    )
                }
                action.run()
                return ActionWithTitle(directionsTitle, directionsAction)
            }
            if (event.hasExternalEventLink) {
                title = resolveString(2131886719)
                onClick = MNAction {
                    clickWithExternalLink()
                    action.run()
                }
            }
        } else {
            // live_chat is checked by type before the zoom and link checks. It returns early with
            // a chat label and a click that navigates with this composite and its model.
            if (event.type == "live_chat") {
                val liveChatTitle = resolveString(2131886843)
                val liveChatAction = MNAction {
                    EventUtil.navigateToLiveChat(
                        this@EventInfoComposite,
                        model
                    )
                }
                action.run()
                return ActionWithTitle(liveChatTitle, liveChatAction)
            }
            if (event.isZoomType) {
                title = resolveString(2131888580)
                onClick = MNAction {
                    EventUtil.clickOnJoinMeeting(
                        viewContext,
                        event
                    )
                }
                action.run()
            } else if (event.type.isEqualAny("online_meeting", "webinar", "live_video") &&
                event.hasExternalEventCustomType
            ) {
                title = viewContext.resolveString(2131886522, event.eventLinkName)
                onClick = MNAction {
                    EventUtil.clickOnStartVideoCall(
                        viewContext,
                        event
                    )
                }
                action.run()
            } else if (event.hasExternalEventLink) {
                // A live_video event with a link but no custom type gets its own label, and every
                // other type gets the general one. Both open the external link before running the
                // caller's action.
                title = resolveString(if (event.type == "live_video") 2131888492 else 2131887610)
                onClick = MNAction {
                    clickWithExternalLink()
                    action.run()
                }
            } else {
                action.run()
            }
        }

        // This check runs after the branch choice, so it can replace a click chosen above while
        // keeping that branch's title. For example, a zoom event with an external link and no
        // event pass keeps the join-meeting label, but its click opens the external link and then
        // runs the action.
        if (!event.hasEventPass && event.hasExternalEventLink) {
            // This is the same restricted, no-yes-RSVP condition as at the top; the passed action
            // already ran there, so onClick is left forwarding to it.
            if (!(event.isRestricted && !event.isRsvpYes)) {
                onClick = MNAction {
                    clickWithExternalLink()
                    action.run()
                }
            }
        }

        return ActionWithTitle(title, onClick)
    }

    /**
     * Both arrows get fetch listeners whether or not an instance exists in that direction.
     * Availability is only reflected in colour: normal icon colours when hasPreviousInstance or
     * hasNextInstance is true, muted ones when false. Each fetch reports through ActionRunnable
     * code 17 and ErrorHandler code 29.
     */
    fun styleNavigationIcons(baseLinkModel: LinkModel) {
        baseLinkModel.setLeftIconClickListener { event.fetchPreviousInstance(this, ActionRunnable(this, 17), ErrorHandler(29)) }
        baseLinkModel.setRightIconClickListener { event.fetchNextInstance(this, ActionRunnable(this, 17), ErrorHandler(29)) }

        baseLinkModel.setLeftIconArrowTipBackward()
        baseLinkModel.setLeftIconColor(
            if (event.hasPreviousInstance) {
                ifDarkLight(MNColor.grey_5, MNColor.iconColor)
            } else {
                ifDarkLight(MNColor.grey_7, MNColor.iconMutedColor)
            }
        )
        baseLinkModel.setRightIconArrowTipForward()
        baseLinkModel.setRightIconColor(
            if (event.hasNextInstance) {
                ifDarkLight(MNColor.grey_5, MNColor.iconColor)
            } else {
                ifDarkLight(MNColor.grey_7, MNColor.iconMutedColor)
            }
        )
    }

    /**
     * Nothing is laid out here, because all placement is done through the containers in
     * onPopulateView.
     */
    override fun onRenderLayout() {}

    // Switches to the smaller text style when the text does not fit its column
    fun applyTextStyleForWidth(view: IconWithTextView, textToSplit: String, hasOneInRow: Boolean) {
        // The usable text width is the screen width minus twice the margin dimension, divided by
        // the item count, minus twice the inset. For example, with a 1080px screen and both
        // dimensions at 16px, true gives (1080 - 32) / 3 - 32 ≈ 317.3px and false gives 492px. The
        // text is measured in the default style and switched to the other style only when it is
        // wider than this.
        val numberOfItemsPerRow = if (hasOneInRow) 3 else 2
        val totalMarginPerRow = resolveDimen(2131166217) * 2
        val insetMargin = resolveDimen(2131167033) * 2
        val textWidth = (Config.getScreenWidth(viewContext) - totalMarginPerRow).toFloat() / numberOfItemsPerRow - insetMargin
        if (textToSplit.measureTextForStyle(2131952325) > textWidth) {
            view.setTextStyle(2131952348)
        } else {
            view.setTextStyle(2131952325)
        }
        // The override text colour is always set here, so callers wanting another colour must set
        // it after this call.
        view.setOverrideTextColor(ifDarkLight(MNColor.black, MNColor.textPrimaryColor))
    }

    /**
     * Adds the shared horizontal margins, and a top margin only when spaceAboveForNonXSmall is
     * set. The result is cast back to C so callers keep the concrete component type for chaining
     * into its model. This relies on withHorizontalMarginsRes returning the same instance.
     */
    fun <C : BaseComponent<*, *>> applyDefaultSpacing(
        baseComponent: C,
        spaceAboveForNonXSmall: Boolean = false
    ): C {
        if (spaceAboveForNonXSmall) {
            baseComponent.withTopMarginRes(2131166217)
        }
        @Suppress("UNCHECKED_CAST")
        return baseComponent.withHorizontalMarginsRes(2131166217) as C
    }

    companion object
}
